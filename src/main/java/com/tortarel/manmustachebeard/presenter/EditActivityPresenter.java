/*
 * Supports an image editing screen with a Facebook interstitial ad and bitmap helpers.
 * loadFbInterstitial must run before showFbInterstitial, and savedImageUri must be set before
 * either opens the share screen. fbAdIsLoaded and FLAG_OPEN_SHARE_PAGE are shared between callers
 * and the ad listener. showFbInterstitial shows a ready ad or opens ShareImage directly. After a
 * dismissed ad, ShareImage opens only if a caller set FLAG_OPEN_SHARE_PAGE. scaleImageBitmap
 * decodes an image URI and enlarges it by the display's scaled density.
 */
package com.tortarel.manmustachebeard.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.activity.ShareImage;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class EditActivityPresenter {

    private AppCompatActivity mActivity;

    /**
     * Set by onAdLoaded and cleared just before showing, so each loaded ad is shown at most once.
     */
    public boolean fbAdIsLoaded=false;
    public InterstitialAd fb_interstitial;
    public boolean FLAG_OPEN_SHARE_PAGE = false,
            FLAG_SAVE_IMAGE = true;
    public Uri savedImageUri;

    public EditActivityPresenter(AppCompatActivity activity) {

        this.mActivity=activity;

    }

    public void loadFbInterstitial() {
        // The placement id comes from a string resource.
        fb_interstitial = new InterstitialAd(this.mActivity, mActivity.getResources().getString(R.string.facebook_interstitial));

        // Set listeners for the Interstitial Ad
        fb_interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (fb_interstitial != null)
                    fb_interstitial.loadAd();

                // A new ad is requested right after dismissal, and the flag is cleared before
                // opening ShareImage so a later dismissal does not open it again.
                if (FLAG_OPEN_SHARE_PAGE) {
                    FLAG_OPEN_SHARE_PAGE = false;

                    Intent i = new Intent(mActivity, ShareImage.class);
                    i.putExtra("imageToShare-uri", savedImageUri.toString());
                    // Request code 2 identifies this launch when the result returns to the
                    // activity's onActivityResult.
                    mActivity.startActivityForResult(i, 2);
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbAdIsLoaded = true;
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });

        fb_interstitial.loadAd();
    }

    public void showFbInterstitial() {
        // Showing the ad does not itself open ShareImage; that happens on dismissal only if a
        // caller set FLAG_OPEN_SHARE_PAGE beforehand.
        if (fbAdIsLoaded) {
            fbAdIsLoaded = false;
            fb_interstitial.show();
        }else {
            // With no ad ready, the share screen opens at once; savedImageUri must be non-null
            // here.
            Intent i = new Intent(mActivity, ShareImage.class);
            i.putExtra("imageToShare-uri", savedImageUri.toString());
            mActivity.startActivityForResult(i, 2);
        }

    }

    public Bitmap scaleImageBitmap(Uri imageUri){

        // Get the display metrics
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The URI must decode, since the result is used without a null check.
        Bitmap bitmapOrg = decodeUriToBitmap(mActivity, imageUri);

        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();

        // Both axes use scaledDensity, so with a factor of 3.0 a 500x400 image becomes 1500x1200,
        // filtered for smoother edges.
        float scaleWidth = metrics.scaledDensity;
        float scaleHeight = metrics.scaledDensity;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);

        return resizedBitmap;

    }

    /**
     * Opens the URI through the content resolver and decodes it; any failure is printed and the
     * method returns null, not an exception.
     */
    public Bitmap decodeUriToBitmap(Context mContext, Uri sendUri) {
        Bitmap getBitmap = null;
        try {
            InputStream image_stream;
            try {
                image_stream = mContext.getContentResolver().openInputStream(sendUri);
                getBitmap = BitmapFactory.decodeStream(image_stream);
                image_stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBitmap;
    }
}
