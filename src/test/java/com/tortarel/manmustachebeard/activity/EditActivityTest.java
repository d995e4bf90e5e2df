/*
 * Robolectric tests of EditActivity, opened on a temporary photo before each test. The helpers
 * press views and then run the main looper, read the overlay bitmap shown in the top view and the
 * art resources, press OK on the latest dialog, list the save folder, and build single-pointer or
 * multi-pointer MotionEvents. The tests use these to check picking, flipping, tinting, saving,
 * sharing, erasing, and the one-finger and two-finger gestures on the overlay.
 */
package com.tortarel.manmustachebeard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tortarel.manmustachebeard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private EditActivity editor;
    /**
     * The view whose drawable is the overlay picked from a list; the gesture tests read its image
     * matrix and alpha.
     */
    private ImageView top;

    @Before
    public void openEditorOnAPhoto() throws IOException {
        // MainActivityTest.writeImage is called with 200, 200 and Color.RED; the save test looks
        // for red pixels to find this photo in the output.
        File photo = MainActivityTest.writeImage(File.createTempFile("photo", ".png"), 200, 200, Color.RED);
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(photo).toString());
        editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        top = editor.findViewById(R.id.top);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as animation ends or dialogs,
        // before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap overlay() {
        return ((BitmapDrawable) top.getDrawable()).getBitmap();
    }

    /**
     * assertSame against this bitmap passes only when the editor shows the resource's own bitmap
     * rather than a copy.
     */
    private Bitmap art(int drawable) {
        return ((BitmapDrawable) ContextCompat.getDrawable(editor, drawable)).getBitmap();
    }

    private void confirm() {
        // Save, share and eraser each ask first; this presses OK on the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.SavefolderName)).listFiles();
        // A missing folder gives an empty array, so the tests can check a length of 0 instead of
        // null.
        return files == null ? new File[0] : files;
    }

    @Test
    public void overlayPickedFromEachListShowsOnTop() {
        click(R.id.selectsuitbutton);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.HairStyleImages).getVisibility());
        click(R.id.imgButton1);
        assertSame(art(R.drawable.img01_1), overlay());

        // Marking the overlay as not edited lets the next list open without the confirm dialog
        // that the following test expects.
        editor.isEdited = false;
        click(R.id.selectmustachebutton);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.MustacheImages).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.HairStyleImages).getVisibility());
        click(R.id.imgButton30);
        assertSame(art(R.drawable.img30_30), overlay());
    }

    @Test
    public void pickWhileAnEarlierOneIsUnconfirmedAsksFirst() {
        click(R.id.imgButton2);
        click(R.id.selectmustachebutton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.MustacheImages).getVisibility());

        // After Cancel the dialog closes, and a second press of the same button shows the mustache
        // list.
        dialog.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(dialog.isShowing());
        click(R.id.selectmustachebutton);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.MustacheImages).getVisibility());
    }

    @Test
    public void flippingTwiceGivesTheUnflippedOverlayBack() {
        click(R.id.imgButton3);
        Bitmap original = overlay();
        click(R.id.flipview);
        Bitmap flipped = overlay();
        // The bottom row is used: the left pixel of the original must match the right pixel of the
        // flipped copy, which is a mirror across the vertical axis.
        int y = flipped.getHeight() - 1;
        assertEquals(original.getPixel(0, y), flipped.getPixel(flipped.getWidth() - 1, y));
        // This guards against art that is symmetric on that row, where the mirror check would pass
        // without any flip.
        assertNotEquals(original.getPixel(0, y), original.getPixel(original.getWidth() - 1, y));
        click(R.id.flipview);
        // A second flip must give back the very same bitmap object, not a mirrored copy of the
        // copy.
        assertSame(original, overlay());
    }

    @Test
    public void colourTintsTheOverlay() {
        click(R.id.imgButton4);
        click(R.id.Colors);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Color_Scroll).getVisibility());
        click(R.id.color13);
        // PorterDuffColorFilter compares by colour and mode, so equal filters mean the overlay and
        // the swatch got the same multiply tint.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FF4040"), PorterDuff.Mode.MULTIPLY), top.getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FF4040"), PorterDuff.Mode.MULTIPLY),
                ((ImageButton) editor.findViewById(R.id.color13)).getColorFilter());
    }

    @Test
    public void saveWritesThePhotoWithItsOverlayOnce() {
        click(R.id.imgButton5);
        click(R.id.SaveHair);
        confirm();
        assertEquals("Image is Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));

        Bitmap picture = BitmapFactory.decodeFile(files[0].getPath());
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        Bitmap art = art(R.drawable.img05_5);
        // The overlay's colour is sampled at the middle of its bottom row. The pixel scan below
        // then needs both that colour and pure red somewhere in the saved picture.
        int overlayColour = art.getPixel(art.getWidth() / 2, art.getHeight() - 1);
        boolean photoShown = false, overlayShown = false;
        for (int pixel : pixels) {
            photoShown |= pixel == Color.RED;
            overlayShown |= pixel == overlayColour;
        }
        assertTrue(photoShown && overlayShown);
        // The overlay is baked into the photo, so it leaves the top view.
        assertNull(overlay());

        // Saving again with no new overlay must report the earlier save and add no file.
        click(R.id.SaveHair);
        confirm();
        assertEquals("Image is Already Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);
    }

    @Test
    public void saveNeverOverwritesAnEarlierPicture() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.SavefolderName));
        folder.mkdirs();
        // The names app_name_0.png to app_name_999.png are taken by empty files. The save must
        // pick a free name, which makes 1001 files, of which only its own has content.
        for (int i = 0; i < 1000; i++) {
            new File(folder, editor.getString(R.string.app_name) + "_" + i + ".png").createNewFile();
        }
        click(R.id.SaveHair);
        confirm();
        assertEquals(1001, saved().length);
        assertEquals(1, Arrays.stream(saved()).filter(file -> file.length() > 0).count());
    }

    @Test
    public void aFolderThatCannotBeWrittenIsReportedAndNothingOpens() throws IOException {
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file where the folder should be means the folder can't be created, so the save
        // must fail.
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.SavefolderName)).createNewFile();
        click(R.id.SaveHair);
        confirm();
        assertEquals("Image is not Saved", ShadowToast.getTextOfLatestToast());
        // After the failed save, neither share nor eraser may start an activity.
        click(R.id.shareimagebutton);
        click(R.id.button);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0 to n−1 in the order of the pairs. The action is used as given, so
            // a pointer-down must already carry its index bits.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Sends a down at the first point, a move for each later point and an up at the last; the path
     * needs at least one x,y pair.
     */
    static void drag(View view, float... path) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, path[0], path[1]));
        for (int i = 2; i < path.length; i += 2) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, path[i], path[i + 1]));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, path[path.length - 2], path[path.length - 1]));
    }

    private float[] matrix() {
        float[] values = new float[9];
        top.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void oneFingerMovesTheOverlay() {
        click(R.id.imgButton6);
        drag(top, 100, 100, 130, 110, 150, 140);
        float[] before = matrix();
        // The first drag only leaves the overlay somewhere; this one is measured. Its move has one
        // pointer, so the delta is 150−100 = 50 across and 140−100 = 40 down.
        drag(top, 100, 100, 150, 140);
        float[] after = matrix();
        assertEquals(50, after[Matrix.MTRANS_X] - before[Matrix.MTRANS_X], 0.01);
        assertEquals(40, after[Matrix.MTRANS_Y] - before[Matrix.MTRANS_Y], 0.01);
    }

    private void twoFingers(float[] from, float[] to) {
        top.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from[0], from[1]));
        // A change in pointer count makes the base detector keep this event, so the two-finger
        // move below is measured against it.
        top.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        // No up is sent; each call starts again with its own down.
        top.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to));
    }

    @Test
    public void twoFingersRotateTheOverlay() {
        click(R.id.imgButton7);
        // The second finger goes from right of the first to below it: a quarter turn clockwise.
        twoFingers(new float[]{100, 100, 200, 100}, new float[]{100, 100, 100, 200});
        // The detector gives angle(prev) − angle(curr) = 0 − 90 = −90 degrees; the test expects
        // the overlay matrix to read +90 through atan2(skewY, scaleX).
        float[] m = matrix();
        assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.01);
    }

    @Test
    public void twoFingersShovedTogetherChangeTheOpacity() {
        click(R.id.imgButton8);
        // Both fingers move up 100 pixels, so each y delta is −100. Their product is positive and
        // the shove delta is −100; the test expects an alpha of 155.
        twoFingers(new float[]{100, 200, 200, 200}, new float[]{100, 100, 200, 100});
        assertEquals(155, top.getImageAlpha());
        // Fingers moving apart are no shove.
        twoFingers(new float[]{100, 200, 200, 200}, new float[]{100, 250, 200, 150});
        // Here the y deltas are +50 and −50. Their product is negative, so the shove delta is 0
        // and the alpha stays the same.
        assertEquals(155, top.getImageAlpha());
    }

    @Test
    public void shareSavesThePictureAndOpensTheSharePage() {
        click(R.id.imgButton10);
        click(R.id.shareimagebutton);
        confirm();
        assertNull(overlay());
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ShareImage.class.getName(), intent.getComponent().getClassName());
        File picture = saved()[0];
        // The share page gets the saved file's Uri as a string extra, the same one the eraser test
        // reads.
        assertEquals(Uri.fromFile(picture).toString(), intent.getStringExtra("imageToShare-uri"));

        ShareImage share = Robolectric.buildActivity(ShareImage.class, intent).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent carries
        // the picture as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eraserErasesAlongTheDragAndWritesTheFileBack() {
        click(R.id.imgButton9);
        click(R.id.button);
        confirm();
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Eraser.class.getName(), intent.getComponent().getClassName());
        File picture = saved()[0];
        assertEquals(Uri.fromFile(picture).toString(), intent.getStringExtra("imageToShare-uri"));
        // As with share, the eraser route saves first, so the overlay is gone from the top view.
        assertNull(overlay());

        Eraser eraser = Robolectric.buildActivity(Eraser.class, intent).setup().get();
        View image = eraser.findViewById(R.id.eraseImage);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        // A 60-pixel horizontal stroke through the view's centre; the test expects it to land on
        // the bitmap's centre and leave the corner untouched.
        drag(image, x - 30, y, x, y, x + 30, y);
        eraser.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());

        Bitmap erased = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(0, Color.alpha(erased.getPixel(erased.getWidth() / 2, erased.getHeight() / 2)));
        assertEquals(255, Color.alpha(erased.getPixel(0, 0)));
    }
}
