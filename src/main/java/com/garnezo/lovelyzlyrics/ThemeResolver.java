package com.garnezo.lovelyzlyrics;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme resource id in effect for the activity: its own, else the application's. */
    public static int resolveThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
