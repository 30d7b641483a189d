package com.garnezo.lovelyzlyrics;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

/**
 * Base of the app's screens: it sets the content view, shows the action bar with the screen's
 * title and Up when the start screen lists the screen, and reports the screen for analytics.
 */
public abstract class AndromoActivity extends Activity {
    private static final String TAG = "AndromoActivity";

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // No analytics service is linked; the screen is reported to the log instead.
        Log.i(TAG, "screen: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    /** Up returns to the start screen that lists this one. */
    @Override
    public boolean onNavigateUp() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        return true;
    }

    public void onDelayedAdLoad() {
    }

    public static class ParentChecker {
        /** Whether the activity's class is one of its parent's entries. */
        public boolean isReachable(AndromoActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
