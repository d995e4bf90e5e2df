/*
 * Reads a JSON file on each call, walks the key path through it and posts the converted value or
 * the error to the listener on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Part of the Firebase Realtime Database replacement (see FirebaseDatabase): a path in the tree
 * of the JSON file. Like Firebase, a read gives JSON lists as ArrayList, objects as HashMap and
 * null for a missing node, and calls its listener on the main thread.
 */
public class DatabaseReference {

    private final String[] mPath;

    DatabaseReference(String[] path) {
        mPath = path;
    }

    /**
     * Unlike Firebase, where child("a/b") goes two levels down, this stub adds the whole string as
     * one key.
     */
    public DatabaseReference child(String pathString) {
        String[] path = Arrays.copyOf(mPath, mPath.length + 1);
        path[mPath.length] = pathString;
        return new DatabaseReference(path);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            File file = new File(System.getProperty("firebase.database", "stubs/firebase/database.json"));
            Object node = new JSONTokener(new String(Files.readAllBytes(file.toPath()), "UTF-8")).nextValue();
            for (String key : mPath) {
                if (node instanceof JSONObject) {
                    node = ((JSONObject) node).opt(key);
                } else if (node instanceof JSONArray && key.matches("\\d+")) {
                    node = ((JSONArray) node).opt(Integer.parseInt(key));
                } else {
                    node = null;
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(toValue(node));
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (final Exception e) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError(e.toString()));
                }
            });
        }
    }

    private static Object toValue(Object node) {
        if (node instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) node).opt(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                list.add(toValue(((JSONArray) node).opt(i)));
            }
            return list;
        }
        if (node instanceof Integer) {
            return ((Integer) node).longValue();
        }
        return node == JSONObject.NULL ? null : node;
    }
}
