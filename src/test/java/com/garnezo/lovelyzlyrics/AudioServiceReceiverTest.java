/*
 * Sends audio-state broadcasts straight to the interstitial's receiver. It then checks how the
 * receiver updates the two static fields it shares with InterstitialHelperBase: the awaiting flag
 * and the last item.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The receiver's action and extra names are hidden in the code as "", so a broadcast's state and
 * item share one extra: a Paused broadcast carries no item beside its state.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {
    private final AudioItem earlier = new AudioItem();

    /**
     * Each test starts with an item already stored and the flag raised, so a change to either
     * shows that the receiver acted.
     */
    @Before
    public void awaitItem() {
        InterstitialHelperBase.lastAudioItem = earlier;
        InterstitialHelperBase.awaitingAudioItem = true;
    }

    private void broadcast(AudioPlayer.AudioState state) {
        Application app = RuntimeEnvironment.getApplication();
        // The explicit receiver class routes the broadcast, and the state travels as its enum
        // name.
        app.sendBroadcast(new Intent("").setClass(app, InterstitialHelperBase.AudioServiceReceiver.class).putExtra("", state.name()));
        // Idling the main looper runs the receiver before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstPausedBroadcastWhileAwaitingStoresItsItemAndClearsTheFlag() {
        broadcast(AudioPlayer.AudioState.Paused);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.lastAudioItem);

        // With the flag now cleared, a second Paused broadcast leaves a restored item untouched.
        // Only the first Paused broadcast while awaiting is stored.
        InterstitialHelperBase.lastAudioItem = earlier;
        broadcast(AudioPlayer.AudioState.Paused);
        assertSame(earlier, InterstitialHelperBase.lastAudioItem);
    }

    @Test
    public void otherStatesStoreNothing() {
        broadcast(AudioPlayer.AudioState.Playing);
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        assertSame(earlier, InterstitialHelperBase.lastAudioItem);
    }
}
