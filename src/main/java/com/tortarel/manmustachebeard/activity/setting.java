package com.tortarel.manmustachebeard.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The settings page that the launcher and the main screen open; its action bar carries the app's
 * name (the manifest's label).
 */
public class setting extends AppCompatActivity {
}
