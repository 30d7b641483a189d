package com.garnezo.lovelyzlyrics;

/** The largest bitmap size that a hardware-accelerated canvas takes, once a layout has seen one. */
public final class BitmapLimits {
    public static int maxWidth;
    public static int maxHeight;

    private BitmapLimits() {
    }
}
