// Stand-in for Firebase Cloud Storage (com.google.firebase:firebase-storage), which no registry here
// serves: the app's bucket is the folder "storage" of the local server folder (see
// com.google.firebase.standin.ServerFolder); references name paths in it.
package com.google.firebase.storage;

public final class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
