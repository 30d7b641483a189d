/*
 * Stand-in for the ad network's interstitial, which is a service not rebuilt here: no ad network
 * is linked, no ad ever loads, displayAd reports false and canRetry false, so every action runs
 * through InterstitialHelperBase's rules for a failed display.
 */
package com.garnezo.lovelyzlyrics;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isAvailable(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean canRetry() {
        return false;
    }

    @Override
    protected boolean displayAd(Activity activity) {
        return false;
    }

    @Override
    protected DisplayMode getDisplayMode() {
        return DisplayMode.RUN_ON_CLOSED;
    }
}
