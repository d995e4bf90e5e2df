package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad request of play-services-ads (see InterstitialAd): it carries nothing.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
