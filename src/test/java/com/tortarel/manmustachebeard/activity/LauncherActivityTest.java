/*
 * Robolectric tests of the launcher's two buttons. Start opens MainActivity and finishes the
 * launcher. Settings go through the presenter's interstitial, whose stub reports it loaded at once
 * and closed as soon as it is shown.
 */
package com.tortarel.manmustachebeard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private final LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);

    private String nextStarted() {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Each call takes the next started intent off the shadow's queue, so a second call returns
        // null when only one activity was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startOpensMainScreenAndFinishesLauncher() {
        launcher.findViewById(com.tortarel.manmustachebeard.R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void settingsOpenAfterTheLoadedAdCloses() {
        assertTrue(launcher.mLauncherPresenter.mInterstitialAd_admob.isLoaded());
        launcher.findViewById(com.tortarel.manmustachebeard.R.id.btnSetting).performClick();
        assertEquals(setting.class.getName(), nextStarted());
        // onAdClosed loaded the next ad.
        assertTrue(launcher.mLauncherPresenter.mInterstitialAd_admob.isLoaded());
    }

    @Test
    public void settingsOpenAtOnceWithoutAnAd() {
        // A fresh ad never got loadAd, so isLoaded is false and the settings page must open
        // without show being called.
        launcher.mLauncherPresenter.mInterstitialAd_admob = new InterstitialAd(launcher);
        launcher.findViewById(com.tortarel.manmustachebeard.R.id.btnSetting).performClick();
        assertEquals(setting.class.getName(), nextStarted());
        assertEquals(null, nextStarted());
    }
}
