package com.tortarel.manmustachebeard.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.activity.MainActivity;
import com.tortarel.manmustachebeard.activity.setting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Handles the launcher screen's buttons. Start opens MainActivity and finishes the launcher.
 * Settings shows a loaded AdMob interstitial first and opens the settings screen once it closes,
 * or opens it at once. mInterstitialAd_admob must be assigned before load_admobInterstitial runs.
 */
public class LauncherPresenter {

    private final AppCompatActivity mActivity;
    public InterstitialAd mInterstitialAd_admob;
    /**
     * Set just before the ad is shown and cleared by the close callback, so settings open once per
     * shown ad.
     */
    private boolean FLAG_OPEN_SETTING_PAGE=false;

    public LauncherPresenter(AppCompatActivity launcherActivity) {

        this.mActivity=launcherActivity;
    }

    public void load_admobInterstitial() {
        // The listener is attached without a null check, so the caller must create the ad object
        // first.
        mInterstitialAd_admob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                loadAdmobAd();
                // Another ad is requested after each close, so a later tap can show one.
                if(FLAG_OPEN_SETTING_PAGE){
                    FLAG_OPEN_SETTING_PAGE = false;

                    Intent in=new Intent(mActivity, setting.class);
                    mActivity.startActivity(in);
                }
            }
        });

        loadAdmobAd();

    }

    private void loadAdmobAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Skips loading quietly when no ad object has been assigned.
        if(mInterstitialAd_admob != null)
            mInterstitialAd_admob.loadAd(adRequest);
    }

    public View.OnClickListener btnStartClickListner=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Animation animMoveDown = AnimationUtils.loadAnimation(mActivity, R.anim.fadein);
            v.startAnimation(animMoveDown);

            Intent intent = new Intent(mActivity, MainActivity.class);

            mActivity.startActivity(intent);

            // Finishing the launcher removes it from the back stack, so Back from MainActivity
            // does not return here.
            mActivity.finish();
        }
    };

    public View.OnClickListener btnSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No ad, or one still loading, sends the user straight to settings without waiting.
            if (mInterstitialAd_admob != null && mInterstitialAd_admob.isLoaded()) {
                FLAG_OPEN_SETTING_PAGE = true;
                mInterstitialAd_admob.show();

            }else {
                Intent in=new Intent(mActivity, setting.class);
                mActivity.startActivity(in);
            }
        }
    };
}
