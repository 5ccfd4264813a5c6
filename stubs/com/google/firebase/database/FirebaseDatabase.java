/*
 * Stand-in for Firebase Realtime Database, a server that can't be had here. One JSON tree in memory, read at
 * first use from the file named by system property firebase.database (none, or no such file yet: an empty tree) and written back
 * to it after each update. Listeners hear of it on the main looper, never inside the call that asked.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final String file = System.getProperty("firebase.database");
    private final JSONObject root;
    private final Handler mainLooper = new Handler(Looper.getMainLooper());
    private final List<Runnable> childWatchers = new ArrayList<>();

    private FirebaseDatabase() {
        try {
            root = file == null || !Files.exists(Paths.get(file)) ? new JSONObject()
                    : new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read the database " + file, e);
        }
    }

    /** The database of the file that firebase.database names now. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || !Objects.equals(instance.file, System.getProperty("firebase.database"))) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    void post(Runnable callback) {
        mainLooper.post(callback);
    }

    void watchChildren(Runnable watcher) {
        childWatchers.add(watcher);
        post(watcher);
    }

    Object get(String path) {
        Object node = root;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
        }
        return node;
    }

    void set(String path, Object value) {
        String[] names = path.split("/");
        JSONObject node = root;
        try {
            for (int i = 0; i < names.length - 1; i++) {
                JSONObject next = node.optJSONObject(names[i]);
                if (next == null) {
                    next = new JSONObject();
                    node.put(names[i], next);
                }
                node = next;
            }
            node.put(names[names.length - 1], value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    void saved() {
        if (file != null) {
            try {
                Files.write(Paths.get(file), root.toString(2).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Can't write the database " + file, e);
            }
        }
        for (Runnable watcher : childWatchers) {
            post(watcher);
        }
    }
}
