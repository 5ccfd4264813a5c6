/* Stand-in for Firebase Realtime Database's child listener; this stand-in calls only c, for each child added. */
package com.google.firebase.database;

public interface ChildEventListener {
    /** A child changed. */
    void a(DataSnapshot snapshot, String previousChildName);

    /** A child moved. */
    void b(DataSnapshot snapshot, String previousChildName);

    /** A child was added. */
    void c(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
