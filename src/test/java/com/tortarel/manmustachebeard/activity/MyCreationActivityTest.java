/*
 * Robolectric tests of the My Creations grid. Three single-color PNGs are saved in the app's save
 * folder under external storage before the activity starts. Each test taps a cell to open a
 * full-screen dialog whose buttons share the picture, set it as wallpaper or delete it. A
 * picture's cell is found through its index in Glob.IMAGEALLARY.
 */
package com.tortarel.manmustachebeard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.adapter.CreationAdapter;
import com.tortarel.manmustachebeard.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    private final File[] pictures = new File[3];
    private MyCreationActivity creations;
    private GridView grid;

    @Before
    public void saveThreePicturesAndOpenMyCreations() throws IOException {
        // The test application empties the external storage folder when it is created, so only
        // these three files are in the save folder, and they are written before the activity is
        // set up so the grid can list them.
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.SavefolderName));
        folder.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            pictures[i] = MainActivityTest.writeImage(new File(folder, "creation" + i + ".png"), 60, 40, colors[i]);
        }
        creations = Robolectric.setupActivity(MyCreationActivity.class);
        grid = creations.findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid cell of the picture at index and returns the full-screen dialog. */
    private Dialog open(int index) {
        // Glob.IMAGEALLARY need not follow the order the files were written in, so the cell's
        // position is looked up by path; with all three cells laid out, child index equals
        // position.
        int position = Glob.IMAGEALLARY.indexOf(pictures[index].getAbsolutePath());
        grid.getChildAt(position).findViewById(R.id.imgIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void gridHoldsOneCellForEachSavedPictureAndOpensItFullScreen() {
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, grid.getChildCount());
        Dialog dialog = open(1);
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgDisplay)).getDrawable());
    }

    @Test
    public void aRecycledCellOpensThePictureItNowShows() {
        CreationAdapter adapter = (CreationAdapter) grid.getAdapter();
        // Passing a cell built for position 0 back as convertView for position 1 reuses it as a
        // scrolled grid would, so the tap must act on picture 1, not picture 0.
        View cell = adapter.getView(0, null, grid);
        adapter.getView(1, cell, grid).findViewById(R.id.imgIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgShare).performClick();
        // Sharing starts a chooser, so the ACTION_SEND intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Glob.IMAGEALLARY.get(1))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareSendsThatFile() {
        open(2).findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(pictures[2]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperHandsItsBitmapToTheWallpaperManager() {
        open(1).findViewById(R.id.imgSetAs).performClick();
        assertEquals(Color.GREEN, shadowOf(WallpaperManager.getInstance(creations))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));

        // Once its file is gone, picture 2 cannot be set: a toast reports it and the wallpaper
        // stays the green of picture 1.
        pictures[2].delete();
        open(2).findViewById(R.id.imgSetAs).performClick();
        assertEquals("Wallpaper not Set", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GREEN, shadowOf(WallpaperManager.getInstance(creations))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesTheFileAndItsCell() {
        open(0).findViewById(R.id.imgDelete).performClick();
        // Answering no must keep both the file and its cell.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_no).performClick();
        assertTrue(pictures[0].exists());
        assertEquals(3, grid.getAdapter().getCount());

        open(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        // Idling lets the grid lay out again after the adapter changes, so childCount drops as
        // well.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pictures[0].exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getChildCount());
        assertFalse(Glob.IMAGEALLARY.contains(pictures[0].getAbsolutePath()));
    }
}
