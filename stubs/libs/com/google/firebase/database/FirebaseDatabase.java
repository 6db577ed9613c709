/*
 * Stand-in for the Firebase Realtime Database's FirebaseDatabase: the entry point to one in-memory
 * tree that lives as long as the process. Nothing is sent to a server or kept across runs.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final StandInTree tree = new StandInTree();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, new String[0]);
    }
}
