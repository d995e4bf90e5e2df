package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener of play-services-ads (see InterstitialAd).
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
