/*
 * Holds the static path list shared by My Creations and a network check.
 */
package com.tortarel.manmustachebeard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

public class Glob {

    /**
     * Paths of the saved pictures that My Creations shows, filled by MyCreationActivity.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the call gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
