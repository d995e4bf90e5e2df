/*
 * Initializes Fresco once at process start, before any SimpleDraweeView in the app loads an image.
 */
package com.tortarel.manmustachebeard.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ApplicationClass extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
