/* Stand-in for Firebase Realtime Database's snapshot: one node of FirebaseDatabase's tree. */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String name) {
        // Takes name as one key, not a slash path as Firebase does.
        return new DataSnapshot(name, value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    /** The children, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            List<String> names = new ArrayList<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                names.add(keys.next());
            }
            Collections.sort(names);
            for (String name : names) {
                children.add(child(name));
            }
        }
        return children;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value here, or null. */
    public Object getValue() {
        // Inner nodes come back as JSONObject, not Firebase's Map.
        return value;
    }
}
