/*
 * Base class for interstitial ad helpers: subclasses report availability and load state, display
 * the ad and pick a DisplayMode. show stores the follow-up Runnable and runs it at the point the
 * mode chooses: before display, after display, when the ad closes, or when it closes or fails.
 * Every run clears the action, so it runs at most once per show call. The static audio fields are
 * filled by AudioServiceReceiver.
 */
package com.garnezo.lovelyzlyrics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    /**
     * Written by AudioServiceReceiver only while awaitingAudioItem is set.
     */
    static AudioItem lastAudioItem;
    static boolean awaitingAudioItem;
    static Context context;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    private Runnable pendingAction;
    boolean showOnLoad = true;

    /**
     * On a Paused state with awaitingAudioItem set, it stores the item carried by the intent and
     * clears the flag, so only the first pause after the flag is raised is captured; other states
     * are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioPlayer.AudioState.valueOf(intent.getStringExtra(""))) {
                    case Paused:
                        if (InterstitialHelperBase.awaitingAudioItem) {
                            InterstitialHelperBase.lastAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingAudioItem = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public String getAdId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isAvailable(Activity activity);

    protected abstract boolean isLoaded();

    protected abstract void loadAd();

    protected void onAdDismissed() {
    }

    protected abstract boolean canRetry();

    protected void onBeforeShow(Activity activity) {
    }

    protected abstract boolean displayAd(Activity activity);

    protected void onAfterShow(Activity activity) {
    }

    protected abstract DisplayMode getDisplayMode();

    /**
     * A failed display always runs any action still pending, so the caller's flow continues even
     * when no ad appears.
     */
    public final boolean show(Activity activity, Runnable onFinish) {
        this.pendingAction = onFinish;
        if (getDisplayMode() == DisplayMode.RUN_BEFORE_SHOWING) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        boolean shown = displayAd(activity);
        if (!shown || getDisplayMode() == DisplayMode.RUN_AFTER_SHOWING) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return shown;
    }

    /**
     * Clearing the action after it runs means a later onAdClosed or onAdFailed cannot run it a
     * second time.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * The action runs on close only in the two on-close modes; AdLoader is told the interstitial
     * finished in every mode.
     */
    protected final void onAdClosed() {
        if (getDisplayMode() == DisplayMode.RUN_ON_CLOSED || getDisplayMode() == DisplayMode.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * A failed ad runs the action only in RUN_ON_CLOSED_OR_FAILED; AdLoader is notified in every
     * mode.
     */
    protected final void onAdFailed() {
        if (getDisplayMode() == DisplayMode.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }
}
