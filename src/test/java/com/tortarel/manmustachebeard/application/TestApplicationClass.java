package com.tortarel.manmustachebeard.application;

import android.content.Intent;
import android.content.ServiceConnection;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Robolectric's test Application: what the JVM needs that a phone doesn't, then ApplicationClass.
 */
public class TestApplicationClass extends ApplicationClass {

    private static final File EXTERNAL_STORAGE = new File(System.getProperty("java.io.tmpdir"), "manmustachebeard-external");

    @Override
    public void onCreate() {
        // FileProvider keeps the external storage folder it first saw, so every test gets the same
        // one, emptied.
        deleteTree(EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE.toPath());
        // Fresco's SoLoader finds no native library folder on the JVM.
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * The ad SDK binds the advertising-id service from its own threads, through this object, and
     * Robolectric would answer with a null binder, also in a later test; here there is no such service.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return !"com.google.android.gms.ads.identifier.service.START".equals(service.getAction())
                && super.bindService(service, conn, flags);
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
