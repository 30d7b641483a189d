package com.garnezo.lovelyzlyrics;

public final class AudioPlayer {
    /** The states that an audio player reports in its broadcasts. */
    public enum AudioState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

    private AudioPlayer() {
    }
}
