/*
 * Stand-in for Firebase Storage's FirebaseStorage: the entry point to one in-memory store of
 * uploaded files that lives as long as the process. Nothing is sent to a server.
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private final StandInBlobStore store = new StandInBlobStore();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(store, "");
    }
}
