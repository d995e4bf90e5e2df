/*
 * Shows the launcher layout, hands the Start and Settings taps to a LauncherPresenter, and
 * prepares that presenter's AdMob interstitial.
 */
package com.tortarel.manmustachebeard.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tortarel.manmustachebeard.R;
import com.tortarel.manmustachebeard.presenter.LauncherPresenter;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher screen: a Start and a Settings button, driven by LauncherPresenter.
 */
public class LauncherActivity extends AppCompatActivity {

    LauncherPresenter mLauncherPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        mLauncherPresenter = new LauncherPresenter(this);
        // The presenter's ad field is created and given its unit id from resources before
        // load_admobInterstitial runs; the click listeners are attached last.
        mLauncherPresenter.mInterstitialAd_admob = new InterstitialAd(this);
        mLauncherPresenter.mInterstitialAd_admob.setAdUnitId(getResources().getString(R.string.Admob_interstitial));
        mLauncherPresenter.load_admobInterstitial();

        // Both listeners are fields of the presenter, so the presenter must exist before these
        // lines run.
        findViewById(R.id.btnStart).setOnClickListener(mLauncherPresenter.btnStartClickListner);
        findViewById(R.id.btnSetting).setOnClickListener(mLauncherPresenter.btnSettingClickListener);
    }
}
