/*
 * Runs under Robolectric to show what the app's launcher screen holds. It resolves the launcher
 * activity from the package manager and starts it through its lifecycle. It then walks the
 * window's view tree, printing text views and clickable views. Last, it draws the window into a
 * bitmap and saves it as a PNG.
 */
package com.tortarel.manmustachebeard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launcher activity, prints the texts and
 * controls of its screen and writes a PNG of its window to target/launcher.png. The README's start
 * command runs it; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLauncher {

    @Test
    public void show() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent's component, so the activity started is whichever
        // one the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running the main looper's pending work lets posted layout and setup settle before the
        // tree is read and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + launcher.getSimpleName() + " of " + app.getClass().getSuperclass().getSimpleName());
        View window = activity.getWindow().getDecorView();
        print(window);

        // The picture takes the decor view's size after setup; ARGB_8888 keeps transparency.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File("target/launcher.png");
        FileOutputStream out = new FileOutputStream(png);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Window written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so they print with both their text and the control tag.
        if (view instanceof TextView || view.isClickable()) {
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + view.getClass().getSimpleName() + id + text + (view.isClickable() ? " (control)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
