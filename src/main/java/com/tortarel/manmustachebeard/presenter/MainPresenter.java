package com.tortarel.manmustachebeard.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.activity.EditActivity;
import com.tortarel.manmustachebeard.utils.CommonMethod;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Drives the main screen: the camera and gallery taps, the photo they bring, the AdMob
 * interstitial before the editor, and the "more apps" slots.
 */
public class MainPresenter {

    public static final int REQUEST_PERMISSON_READ_STORAGE_GALLERY = 2;
    /**
     * Photos are decoded to at most this many pixels a side before they are cropped.
     */
    private static final int MAX_PHOTO_SIDE = 1024;

    private final AppCompatActivity mActivity;
    public InterstitialAd mInterstitialAd_admob;
    public boolean FLAG_OPEN_MAIN_PAGE = false;
    public Uri common_imagePathUri;
    public String mCurrentPhotoPath;
    public Animation animRotate;
    /**
     * Where the rotate animation leads when it ends: 1 camera, 2 gallery, 3 settings, 4 My
     * Creations.
     */
    public int FLAG_PAGE;

    public MainPresenter(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public View.OnClickListener mTakePicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(animRotate);
            FLAG_PAGE = 1;
        }
    };

    public View.OnClickListener mPickGalleryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.startAnimation(animRotate);
            FLAG_PAGE = 2;
        }
    };

    /**
     * mInterstitialAd_admob must be assigned before this call. Closing the ad opens the editor
     * when the crop path asked for it.
     */
    public void load_admobInterstitial() {
        mInterstitialAd_admob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd_admob.loadAd(new AdRequest.Builder().build());
                if (FLAG_OPEN_MAIN_PAGE) {
                    FLAG_OPEN_MAIN_PAGE = false;

                    Intent editIntent = new Intent(mActivity, EditActivity.class);
                    editIntent.putExtra("image_Uri", common_imagePathUri.toString());
                    mActivity.startActivityForResult(editIntent, 0);
                }
            }
        });

        mInterstitialAd_admob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Without the camera permission it is asked for (request code 1, answered in
     * onRequestPermissionsResult); with it, the camera writes to a new file in the album folder.
     */
    public void dispatchTakePictureIntent(int actionCode) {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        try {
            File albumDir = CommonMethod.mAlbumStorageDirFactory.getAlbumStorageDir(mActivity.getString(R.string.SavefolderName));
            albumDir.mkdirs();
            File photo = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", albumDir);
            mCurrentPhotoPath = photo.getAbsolutePath();

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mActivity, "com.tortarel.manmustachebeard.fileprovider", photo));
            mActivity.startActivityForResult(takePictureIntent, actionCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openGallery() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSON_READ_STORAGE_GALLERY);
            return;
        }
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(pickIntent, 20);
    }

    /**
     * Decodes the photo at selectedImage, scaled down to MAX_PHOTO_SIDE, into a JPEG file of the
     * app, and returns that file's Uri.
     */
    public Uri decodeUri(Uri selectedImage) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = mActivity.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_PHOTO_SIDE || bounds.outHeight / options.inSampleSize > MAX_PHOTO_SIDE) {
            options.inSampleSize *= 2;
        }
        in = mActivity.getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        File photo = new File(mActivity.getFilesDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(photo);
    }

    public Animation anim_blink() {
        return AnimationUtils.loadAnimation(mActivity, R.anim.blink);
    }

    /**
     * Opens the app when packageName is installed, else its store link; while no link has come
     * from the server (null, or the text "null") the store page of packageName.
     */
    public void openServerApps(String appStoreLink, String packageName) {
        Intent launch = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            mActivity.startActivity(launch);
            return;
        }
        if (appStoreLink == null || appStoreLink.equals("null")) {
            appStoreLink = "https://play.google.com/store/apps/details?id=" + packageName;
        }
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreLink)));
    }
}
