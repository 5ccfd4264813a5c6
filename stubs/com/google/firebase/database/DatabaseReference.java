/* Stand-in for Firebase Realtime Database's reference: a slash path in FirebaseDatabase's tree. */
package com.google.firebase.database;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    private DataSnapshot snapshot() {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), database.get(path));
    }

    /** Listens for children: onChildAdded(child, previous key) for each child there now, and for each one added later. */
    public void addChildEventListener(final ChildEventListener listener) {
        final Set<String> known = new HashSet<>();
        database.watchChildren(new Runnable() {
            @Override
            public void run() {
                String previousKey = null;
                for (DataSnapshot child : snapshot().getChildren()) {
                    if (known.add(child.key)) {
                        listener.onChildAdded(child, previousKey);
                    }
                    previousKey = child.key;
                }
            }
        });
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot());
            }
        });
    }

    /** Sets each value at its slash path below this node. */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.set(child(entry.getKey()).path, entry.getValue());
        }
        database.saved();
    }
}
