/* Stand-in for Firebase Realtime Database's child listener; this stand-in calls only onChildAdded. */
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
