/*
 * Shows the picture whose Uri string arrives as the extra "imageToShare-uri". On the share button
 * it offers that same Uri to other apps through a chooser.
 */
package com.tortarel.manmustachebeard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.tortarel.manmustachebeard.R;

/**
 * Shows the picture the editor saved (extra "imageToShare-uri") and shares it to other apps.
 */
public class ShareImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        // The Uri is final so that the click listener can use this same value.
        final Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.shareImage)).setImageURI(imageUri);

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                // The picture goes as the stream and the app's name as text; the chooser asks for
                // a target app each time instead of using a default.
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });
    }
}
