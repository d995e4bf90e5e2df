package com.tortarel.manmustachebeard.application;

import static org.robolectric.Shadows.shadowOf;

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
        // The ad SDK binds the advertising-id service, which Robolectric answers with a null binder.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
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
