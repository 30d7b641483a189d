/*
 * Checks when InterstitialHelper runs the caller's action in each DisplayMode, with the ad display
 * stubbed to succeed or fail. The test records the order of ad and action in a shared list and
 * counts log entries under the AdLoader tag.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    private final List<String> events = new ArrayList<>();

    /** An interstitial whose display succeeds or fails as the test says. */
    private class Helper extends InterstitialHelper {
        /**
         * Being an inner class, Helper appends both its ad and its action to the enclosing test's
         * events list, which JUnit creates anew for each test.
         */
        private final DisplayMode mode;
        private final boolean displays;

        Helper(DisplayMode mode, boolean displays) {
            this.mode = mode;
            this.displays = displays;
        }

        boolean show() {
            // No activity is passed, since displayAd here does not read it.
            return show(null, new Runnable() {
                @Override
                public void run() {
                    events.add("action");
                }
            });
        }

        @Override
        protected boolean displayAd(Activity activity) {
            events.add("ad");
            return displays;
        }

        @Override
        protected DisplayMode getDisplayMode() {
            return mode;
        }
    }

    private int finishedReports() {
        return ShadowLog.getLogsForTag("AdLoader").size();
    }

    @Test
    public void failedDisplayRunsTheActionOnceInEveryMode() {
        for (DisplayMode mode : DisplayMode.values()) {
            events.clear();
            ShadowLog.clear();
            Helper helper = new Helper(mode, false);
            // A failed display returns false, and the later close and failure callbacks must not
            // run the action a second time.
            assertFalse(helper.show());
            helper.onAdClosed();
            helper.onAdFailed();
            boolean before = mode == DisplayMode.RUN_BEFORE_SHOWING;
            assertEquals(mode.name(), before ? Arrays.asList("action", "ad") : Arrays.asList("ad", "action"), events);
            // The AdLoader log count is 4 in RUN_BEFORE_SHOWING and 3 in every other mode.
            assertEquals(mode.name(), before ? 4 : 3, finishedReports());
        }
    }

    @Test
    public void shownAdRunsTheActionWhereTheModeSays() {
        assertTrue(new Helper(DisplayMode.RUN_BEFORE_SHOWING, true).show());
        assertEquals(Arrays.asList("action", "ad"), events);
        events.clear();
        new Helper(DisplayMode.RUN_AFTER_SHOWING, true).show();
        assertEquals(Arrays.asList("ad", "action"), events);
    }

    @Test
    public void onCloseModesWaitForTheAdToCloseOrFail() {
        Helper closed = new Helper(DisplayMode.RUN_ON_CLOSED, true);
        closed.show();
        // RUN_ON_CLOSED ignores a failure and runs the action on the first close only.
        closed.onAdFailed();
        assertEquals(Arrays.asList("ad"), events);
        closed.onAdClosed();
        closed.onAdClosed();
        assertEquals(Arrays.asList("ad", "action"), events);

        events.clear();
        Helper closedOrFailed = new Helper(DisplayMode.RUN_ON_CLOSED_OR_FAILED, true);
        closedOrFailed.show();
        assertEquals(Arrays.asList("ad"), events);
        // RUN_ON_CLOSED_OR_FAILED runs the action on the failure, and the close after it adds
        // nothing.
        closedOrFailed.onAdFailed();
        closedOrFailed.onAdClosed();
        assertEquals(Arrays.asList("ad", "action"), events);
    }
}
