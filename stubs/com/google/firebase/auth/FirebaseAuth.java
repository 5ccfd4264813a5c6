/* Stand-in for Firebase Auth, a sign-in service, not rebuilt: the signed-in user's uid is system property firebase.uid. */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The user of uid firebase.uid, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}
