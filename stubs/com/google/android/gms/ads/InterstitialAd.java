package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial of play-services-ads, which no registry here serves. It
 * shows no ad: loadAd reports the ad loaded at once, and show() reports it closed at once, so the
 * app's paths after an ad run.
 */
public class InterstitialAd {

    private AdListener mAdListener = new AdListener();
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
        mAdListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        mAdListener.onAdClosed();
    }
}
