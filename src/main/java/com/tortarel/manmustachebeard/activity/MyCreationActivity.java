/*
 * Lists the files in the save folder under external storage into the shared Glob list, then shows
 * that list in a grid through CreationAdapter.
 */
package com.tortarel.manmustachebeard.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.adapter.CreationAdapter;
import com.tortarel.manmustachebeard.utils.Glob;

import java.io.File;

/**
 * My Creations: a grid of the pictures in the folder the editor saves to.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // The list is static and outlives this screen, so it is emptied first; otherwise each
        // visit would add the same paths again.
        Glob.IMAGEALLARY.clear();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.SavefolderName)).listFiles();
        // listFiles gives null when the folder is missing or is not a directory, which leaves the
        // grid empty.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    Glob.IMAGEALLARY.add(file.getAbsolutePath());
                }
            }
        }
        ((GridView) findViewById(R.id.gridView)).setAdapter(new CreationAdapter(this, Glob.IMAGEALLARY));
    }
}
