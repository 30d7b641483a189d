/*
 * Stand-in for the ad service, which is not rebuilt here: no ad network is linked, so no ad is
 * ever placed and interstitial reports only go to the log.
 */
package com.garnezo.lovelyzlyrics;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    /** Places no ad: with AdPosition.NONE none is asked for, and no network is linked. */
    public static void loadAd(Activity activity, LinearLayout container, AdConfig.AdPosition position) {
    }

    public static void onInterstitialFinished() {
        Log.d("AdLoader", "interstitial finished");
    }
}
