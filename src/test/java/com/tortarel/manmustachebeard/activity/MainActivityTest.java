/*
 * Robolectric tests of the main screen. A camera or gallery photo, each behind a runtime
 * permission, goes through uCrop into the editor, and settings and My Creations open from their
 * views. Four more-apps slots are filled from the Firebase database and storage stubs. Each test
 * builds the activity through start and taps through tap. It fakes other apps' answers by calling
 * onActivityResult or onRequestPermissionsResult directly.
 */
package com.tortarel.manmustachebeard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortarel.manmustachebeard.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * setup runs create, start and resume; idling the main looper then runs what was posted
     * meanwhile, such as the database stub's listener calls, so the more-apps slots are filled
     * before any assertion.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearSetting() {
        // A test that points the database stub at another JSON file sets this property, so it is
        // cleared to give later tests the default sample data again.
        System.clearProperty("firebase.database");
    }

    /** Taps a view and lets its rotate animation end; returns what was started for a result. */
    private IntentForResult tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** On a new main screen, taps a view whose job needs a permission, which is asked for and refused. */
    private void tapAndRefuse(int id, String permission, int requestCode) {
        start();
        // Robolectric records requestPermissions as an activity started for a result with this
        // action, so a permission not yet granted shows up here instead of the camera or gallery
        // intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(id).intent.getAction());
        assertEquals(permission, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(requestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        // The refusal is delivered by hand for the request code the activity used, as the system
        // would after the dialog.
        main.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    static File writeImage(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One flat color lets a test tell which picture ended up where by reading a single pixel.
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** uCrop's screen answers with a crop written over the decoded photo; the editor gets it. */
    private void cropOpensEditor(int decodedWidth) throws IOException {
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri photo = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop reads and writes the same file, so the input and output URIs must be equal.
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(decodedWidth, BitmapFactory.decodeFile(photo.getPath()).getWidth());

        // Writing a 90 by 60 image to the output file plays uCrop's part, so the editor's file can
        // be told apart from the scaled photo by its width.
        writeImage(new File(photo.getPath()), 90, 60, Color.BLUE);
        main.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, photo));
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(photo.toString(), edit.intent.getStringExtra("image_Uri"));
        assertEquals(90, BitmapFactory.decodeFile(Uri.parse(edit.intent.getStringExtra("image_Uri")).getPath()).getWidth());
    }

    @Test
    public void cameraPhotoIsScaledCroppedAndEdited() throws IOException {
        start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IntentForResult camera = tap(R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1888, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a content URI for the photo file, not a file URI.
        assertEquals("content", output.getScheme());

        // 2400 px is halved until it fits 1024.
        writeImage(new File(main.mainPresenter.mCurrentPhotoPath), 2400, 1600, Color.RED);
        // Null data, since the camera writes to the URI it was given and the activity reads the
        // path its presenter kept.
        main.onActivityResult(1888, Activity.RESULT_OK, null);
        // Traced: 2400 is over 1024, halved to 1200, still over, halved to 600, so uCrop gets a
        // 600 by 400 photo.
        cropOpensEditor(600);
    }

    @Test
    public void galleryPhotoIsCroppedAndEdited() throws IOException {
        start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        IntentForResult pick = tap(R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(20, pick.requestCode);

        File picked = writeImage(new File(main.getCacheDir(), "picked.png"), 500, 400, Color.GREEN);
        // The picked image comes back as the result's data URI; at 500 px it already fits 1024, so
        // it reaches uCrop unscaled.
        main.onActivityResult(20, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropOpensEditor(500);
    }

    @Test
    public void refusedPermissionStartsNothingAndGrantedOneStartsTheCamera() {
        tapAndRefuse(R.id.camera, Manifest.permission.CAMERA, 1);
        tapAndRefuse(R.id.gallery, Manifest.permission.READ_EXTERNAL_STORAGE, main.mainPresenter.REQUEST_PERMISSON_READ_STORAGE_GALLERY);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the camera permission is granted and reported for request 1, the camera intent with
        // code 1888 must start.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1888, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cameraPathSurvivesRecreation() throws IOException {
        start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(R.id.camera);
        String path = main.mainPresenter.mCurrentPhotoPath;
        // recreate destroys the activity and builds a new one through a saved-state cycle, so the
        // new presenter must get the photo path back before the camera's result arrives.
        controller.recreate();
        main = controller.get();
        assertEquals(path, main.mainPresenter.mCurrentPhotoPath);

        writeImage(new File(path), 300, 200, Color.RED);
        main.onActivityResult(1888, Activity.RESULT_OK, null);
        // 300 px fits 1024, so the photo is cropped at its own width.
        cropOpensEditor(300);
    }

    @Test
    public void settingsAndMyCreationsOpenTheirPages() {
        start();
        tap(R.id.setting);
        // Settings and My Creations are started without a result, so they are read from
        // getNextStartedActivity, not from what tap returns.
        assertEquals(setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.myGallery);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsComeFromTheServerAndOpenTheAppOrItsLink() {
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.example.moreapps.app1";
        installed.activityInfo.name = "com.example.moreapps.app1.Main";
        // Registering a launcher activity for app1's package makes app1 look installed; app2 has
        // none, so its slot must fall back to the store page.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.moreapps.app1"), installed);
        start();

        int[] names = {R.id.txt_app1, R.id.txt_app2, R.id.txt_app3, R.id.txt_app4};
        int[] icons = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        // Names and icon colors match the sample data that the database and storage stubs read by
        // default; pixel 10,10 of each icon tells which file filled which slot.
        String[] expected = {"Photo Frames", "Face Stickers", "Hair Styler", "Collage Maker"};
        int[] colors = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((TextView) main.findViewById(names[i])).getText().toString());
            Bitmap icon = ((BitmapDrawable) ((ImageView) main.findViewById(icons[i])).getDrawable()).getBitmap();
            assertEquals(colors[i], icon.getPixel(10, 10));
        }

        main.findViewById(R.id.app1).performClick();
        assertEquals("com.example.moreapps.app1", shadowOf(main).getNextStartedActivity().getPackage());
        main.findViewById(R.id.app2).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.moreapps.app2", link.getDataString());
    }

    @Test
    public void missingNodeLeavesDefaultsAndSlotsOpenTheStorePage() throws IOException {
        File empty = File.createTempFile("database", ".json");
        FileOutputStream out = new FileOutputStream(empty);
        // An empty JSON object makes every path the activity reads resolve to null.
        out.write("{}".getBytes("UTF-8"));
        out.close();
        System.setProperty("firebase.database", empty.getPath());
        start();

        // With no node the slot keeps the text it started with.
        assertEquals("App 1", ((TextView) main.findViewById(R.id.txt_app1)).getText().toString());
        assertTrue(((ImageView) main.findViewById(R.id.app4)).getDrawable() instanceof BitmapDrawable);
        main.findViewById(R.id.app3).performClick();
        // The link still names app3's package, so a slot's package does not depend on the node.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.moreapps.app3",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
