/*
 * Runs the home screen of a photo-editing app, where the user takes a camera photo or picks a
 * gallery image, crops it with UCrop and then moves on to EditActivity. The activity works hand in
 * hand with MainPresenter, which owns the shared state it reads and writes: the camera file path,
 * the chosen image Uri, the page flag that decides which screen opens after the rotate animation,
 * and the AdMob interstitial. In onCreate, the views are bound, fonts and animations are set up
 * and click listeners are attached. After that, four promoted apps are read once from the Firebase
 * database, with their icons coming from Firebase Storage. Picked images come back through
 * onActivityResult. Each one is decoded, cropped in place and handed to the editor, or an
 * interstitial is shown first when one is loaded.
 */
package com.tortarel.manmustachebeard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.presenter.MainPresenter;
import com.tortarel.manmustachebeard.support.FroyoAlbumDirFactory;
import com.tortarel.manmustachebeard.utils.CommonMethod;
import com.tortarel.manmustachebeard.utils.Glob;
import com.tortarel.manmustachebeard.utils.TypefaceHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Holds the decoded image Uri from the camera or gallery result until the crop result arrives,
     * since the crop writes back to this same Uri.
     */
    private Uri uri1 = null;
    MainPresenter mainPresenter;
    int currentapiVersion;
    RelativeLayout adViewContainer;
    private TextView txt_gallery, txt_camera, txt_adsby, txt_app1, txt_app2, txt_app3, txt_app4;
    private AdView adView;
    ImageView img_sBanner1, img_sBanner2, img_sBanner3, img_sBanner4;
    private ImageView app1, app2, app3, app4;
    private DatabaseReference reference;
    private StorageReference storageRef;
    private String appStoreLink1, appStoreLink2, appStoreLink3, appStoreLink4;
    private String app1pkgName, app2pkgName, app3pkgName, app4pkgName;
    ImageView setting, myGallery, camera, gallery;


    /**
     * The order matters: views must be bound before fonts and listeners are applied, and
     * animRotate must exist before any settings or gallery click starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainPresenter = new MainPresenter(MainActivity.this);
        currentapiVersion = Build.VERSION.SDK_INT;
        CommonMethod.mAlbumStorageDirFactory = new FroyoAlbumDirFactory();

        initViewsById();
        initViewsFontStyles();
        loadAnimations();
        setListenersOnViews();

        reference = FirebaseDatabase.getInstance().getReference();
        // The storage root has to be set before getServerApps, because its callback ends in
        // displayRefImage, which builds child paths from storageRef.
        storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");

        getServerApps();

        img_sBanner1.startAnimation(mainPresenter.anim_blink());
        img_sBanner2.startAnimation(mainPresenter.anim_blink());
        img_sBanner3.startAnimation(mainPresenter.anim_blink());
        img_sBanner4.startAnimation(mainPresenter.anim_blink());


        // The interstitial is only created when a network is present. Otherwise
        // mInterstitialAd_admob stays as the presenter left it, and onActivityResult checks it for
        // null before use.
        if (Glob.isNetworkConnected(this)) {
            showFbBanner();

            mainPresenter.mInterstitialAd_admob = new InterstitialAd(this);
            mainPresenter.mInterstitialAd_admob.setAdUnitId(getResources().getString(R.string.Admob_interstitial));
            mainPresenter.load_admobInterstitial();
        }
    }

    public void showFbBanner() {
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        // The banner is created with the unit id from the facebook_banner string resource and a
        // fixed 320x50 size, then added to the adViewContainer layout before it loads.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Only RESULT_OK results are handled. Because of this outer check, the UCrop.RESULT_ERROR
     * branch below is never reached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri compressedImage = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result. On SDK 20 and above, the photo is read from the file path the
                // presenter recorded before launching the camera. On older versions it comes from
                // the Uri in the result Intent. Any error while decoding leaves compressedImage
                // null, and then no crop is started.
                case 1888:
                    try {
                        if (Build.VERSION.SDK_INT > 19) {
                            compressedImage = mainPresenter.decodeUri(Uri.parse("file://" + mainPresenter.mCurrentPhotoPath));
                        } else {
                            compressedImage = mainPresenter.decodeUri(data.getData());

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    uri1 = compressedImage;
                    if (uri1 != null) {
                        // Source and destination are the same Uri, so the cropped image overwrites
                        // the decoded one and uri1 still points at the final image when
                        // REQUEST_CROP returns.
                        UCrop.of(uri1, uri1).start(MainActivity.this);
                    }
                    break;
                // Gallery result: the picked Uri comes from the result Intent, and it follows the
                // same decode-then-crop path as the camera case.
                case 20:
                    Uri compressedImage1 = null;
                    try {
                        compressedImage1 = mainPresenter.decodeUri(data.getData());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    uri1 = compressedImage1;
                    if (uri1 != null) {
                        UCrop.of(uri1, uri1).start(MainActivity.this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        mainPresenter.common_imagePathUri = uri1;

                        // When an interstitial is ready, FLAG_OPEN_MAIN_PAGE is set before show(),
                        // so the flag is already true by the time any ad callback runs;
                        // EditActivity is not started here in that case.
                        if (mainPresenter.mInterstitialAd_admob != null && mainPresenter.mInterstitialAd_admob.isLoaded()) {

                            mainPresenter.FLAG_OPEN_MAIN_PAGE = true;
                            mainPresenter.mInterstitialAd_admob.show();
                        } else {

                            Intent editIntent = new Intent(MainActivity.this, EditActivity.class);
                            // The editor receives the cropped image as a string extra under the
                            // key "image_Uri".
                            editIntent.putExtra("image_Uri", mainPresenter.common_imagePathUri.toString());
                            startActivityForResult(editIntent, 0);
                        }


                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        Throwable cropError = UCrop.getError(data);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy().
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is the camera permission path and leads to the camera with request code
        // 1888. Only the first grant result is checked, so an empty or denied result does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mainPresenter.dispatchTakePictureIntent(1888);
            }
        } else if (requestCode == mainPresenter.REQUEST_PERMISSON_READ_STORAGE_GALLERY) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mainPresenter.openGallery();
            }

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The camera file path is restored here so that the SDK 20+ branch of onActivityResult can
        // still find the photo after the activity is recreated while the camera app is in front.
        mainPresenter.mCurrentPhotoPath = savedInstanceState.getString("picUri");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picUri", mainPresenter.mCurrentPhotoPath);
    }

    private void initViewsById() {
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        setting = findViewById(R.id.setting);

        txt_gallery = findViewById(R.id.gallery_text);
        txt_camera = findViewById(R.id.camera_text);
        txt_adsby = findViewById(R.id.txt_adsby);

        txt_app1 = findViewById(R.id.txt_app1);
        txt_app2 = findViewById(R.id.txt_app2);
        txt_app3 = findViewById(R.id.txt_app3);
        txt_app4 = findViewById(R.id.txt_app4);


        myGallery = findViewById(R.id.myGallery);

        app1 = findViewById(R.id.app1);
        app2 = findViewById(R.id.app2);
        app3 = findViewById(R.id.app3);
        app4 = findViewById(R.id.app4);


        img_sBanner1 = findViewById(R.id.image_small_banner);
        img_sBanner2 = findViewById(R.id.image_small_banner1);
        img_sBanner3 = findViewById(R.id.image_small_banner2);
        img_sBanner4 = findViewById(R.id.image_small_banner3);

    }

    private void initViewsFontStyles() {
        // The typefaces are looked up by name through TypefaceHelper: RockoUltraFLF for the two
        // action labels and Roboto-Regular for the promoted-app labels.
        txt_gallery.setTypeface(TypefaceHelper.getTypeface(this, "RockoUltraFLF"));
        txt_camera.setTypeface(TypefaceHelper.getTypeface(this, "RockoUltraFLF"));
        txt_adsby.setTypeface(TypefaceHelper.getTypeface(this, "Roboto-Regular"));
        txt_app1.setTypeface(TypefaceHelper.getTypeface(this, "Roboto-Regular"));
        txt_app2.setTypeface(TypefaceHelper.getTypeface(this, "Roboto-Regular"));
        txt_app3.setTypeface(TypefaceHelper.getTypeface(this, "Roboto-Regular"));
        txt_app4.setTypeface(TypefaceHelper.getTypeface(this, "Roboto-Regular"));
    }

    private void loadAnimations() {
        mainPresenter.animRotate = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_rotate_view);
        // The setting and myGallery listeners set FLAG_PAGE right after starting the animation,
        // and the value is read only here at its end. This means the navigation waits until the
        // rotation finishes.
        mainPresenter.animRotate.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // FLAG_PAGE 1 opens the camera, 2 opens the gallery, and 3 opens the activity
                // class named setting. Any other value, such as the 4 set by myGallery, opens
                // MyCreationActivity.
                if (mainPresenter.FLAG_PAGE == 1) {
                    mainPresenter.dispatchTakePictureIntent(1888);
                } else if (mainPresenter.FLAG_PAGE == 2) {
                    mainPresenter.openGallery();
                }else if(mainPresenter.FLAG_PAGE == 3){
                    Intent intent = new Intent(MainActivity.this, setting.class);
                    startActivity(intent);
                }

                else {

                    startActivity(new Intent(getApplicationContext(), MyCreationActivity.class));
                }
            }
        });
    }

    private void setListenersOnViews() {


        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is read from resources at click time. The store link comes from
                // the server fields, which stay null until getServerApps has filled them.
                app1pkgName = getResources().getString(R.string.app1Link);
                mainPresenter.openServerApps(appStoreLink1, app1pkgName);
            }
        });

        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app2pkgName = getResources().getString(R.string.app2Link);
                mainPresenter.openServerApps(appStoreLink2, app2pkgName);
            }
        });

        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app3pkgName = getResources().getString(R.string.app3Link);
                mainPresenter.openServerApps(appStoreLink3, app3pkgName);
            }
        });

        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app4pkgName = getResources().getString(R.string.app4Link);
                mainPresenter.openServerApps(appStoreLink4, app4pkgName);
            }
        });

        // The camera and gallery listeners come from the presenter, so their behaviour, including
        // any permission request, is defined there.
        camera.setOnClickListener(mainPresenter.mTakePicOnClickListener);

        gallery.setOnClickListener(mainPresenter.mPickGalleryClickListener);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(mainPresenter.animRotate);
               mainPresenter.FLAG_PAGE=3;
            }
        });

        // For open My creation Activity
        myGallery.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                view.startAnimation(mainPresenter.animRotate);
                mainPresenter.FLAG_PAGE = 4;

            }
        });
    }

    private void doAlpha(View v) {
        // A single zoomin Animation instance is loaded and started on both the gallery and camera
        // buttons, whatever view is passed in.
        Animation FadeAni = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        gallery.startAnimation(FadeAni);
        camera.startAnimation(FadeAni);
    }

    protected void onResume() {
        super.onResume();
        // Called on every resume, so the buttons animate each time the screen comes back into
        // view.
        doAlpha(gallery);
        doAlpha(camera);
    }

    /**
     * method to get List of my apps Information from server and setting it on
     * particular view
     */
    private void getServerApps() {
        // This is a fresh list on each call. The cast below expects the node's value to be a list,
        // so a map, or a null from a missing node, throws inside the try and nothing is shown.
        final List<HashMap> listApps = new ArrayList<>();
        reference.child("manmustachebeard").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try{
                listApps.addAll((Collection<? extends HashMap>) dataSnapshot.getValue());
                if (listApps != null && listApps.size() > 0) {

                    Log.e("server", listApps.toString());
                    List<String> imageList = new ArrayList<>();

                    for (int i = 0; i < listApps.size(); i++) {
                        // A missing entry or imageUrl becomes the string "null", which is then used
                        // as a storage path.
                        imageList.add(String.valueOf(listApps.get(i) == null ? null : listApps.get(i).get("imageUrl")));
                    }
                    // Indices 0 to 3 are read without a size check. For example, with only two
                    // entries the labels for apps 1 and 2 are set, get(2) throws, the exception is
                    // swallowed below, and displayRefImage is never called.
                    if (listApps.get(0) != null) {
                        txt_app1.setText(String.valueOf(listApps.get(0).get("appName")));
                        appStoreLink1 = String.valueOf(listApps.get(0).get("appStoreLink"));
                    }
                    if (listApps.get(1) != null) {
                        txt_app2.setText(String.valueOf(listApps.get(1).get("appName")));
                        appStoreLink2 = String.valueOf(listApps.get(1).get("appStoreLink"));
                    }
                    if (listApps.get(2) != null) {
                        txt_app3.setText(String.valueOf(listApps.get(2).get("appName")));
                        appStoreLink3 = String.valueOf(listApps.get(2).get("appStoreLink"));
                    }
                    if (listApps.get(3) != null) {
                        txt_app4.setText(String.valueOf(listApps.get(3).get("appName")));
                        appStoreLink4 = String.valueOf(listApps.get(3).get("appStoreLink"));
                    }

                    displayRefImage(imageList);


                }
                }catch (Exception e){

                }
            }

            // A cancelled read leaves the app labels and icons at their layout defaults.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * method to display image from firebase storage to imageview
     *
     * @param imagePath storage paths of the four app images
     */

    private void displayRefImage(List<String> imagePath) {
        // Each of the four downloads is independent, is capped at 1048576 bytes (1 MiB) and may
        // finish in any order. A larger file or a missing path goes to the empty failure listener,
        // and that icon is left unchanged.
        final StorageReference pathReference = storageRef.child(imagePath.get(0));
        pathReference.getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // decodeByteArray returns null for bytes it cannot decode, and
                // setImageBitmap(null) then clears the icon.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                app1.setImageBitmap(bitmap);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });


        // This second download fills app2 in the same way as the first.
        final StorageReference pathReference1 = storageRef.child(imagePath.get(1));
        pathReference1.getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                app2.setImageBitmap(bitmap);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });

        // The third path fills app3.
        final StorageReference pathReference2 = storageRef.child(imagePath.get(2));
        pathReference2.getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                app3.setImageBitmap(bitmap);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });


        // The fourth path fills app4. imagePath must hold at least four entries, and getServerApps
        // only calls this method after reading four entries.
        final StorageReference pathReference3 = storageRef.child(imagePath.get(3));
        pathReference3.getBytes(1048576L).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                app4.setImageBitmap(bitmap);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }


}
