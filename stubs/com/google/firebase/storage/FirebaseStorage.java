package com.google.firebase.storage;

import java.io.File;

/**
 * Small working replacement for the Firebase Storage client, which no registry here serves. The
 * bucket is the folder named by the system property "firebase.storage" (by default the sample
 * icons in stubs/firebase/storage), whatever bucket the URL names.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        return new StorageReference(new File(System.getProperty("firebase.storage", "stubs/firebase/storage")));
    }
}
