package com.tortarel.manmustachebeard.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompatActivity that the app's main screen extends.
 */
public class BaseActivity extends AppCompatActivity {
}
