package com.google.firebase.database;

/**
 * Small working replacement for the Firebase Realtime Database client, which no registry here
 * serves. The database tree is read from the JSON file named by the system property
 * "firebase.database" (by default the sample data in stubs/firebase/database.json).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
