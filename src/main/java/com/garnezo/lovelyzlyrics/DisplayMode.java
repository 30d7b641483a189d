package com.garnezo.lovelyzlyrics;

/** When InterstitialHelperBase runs the caller's action, relative to the ad. */
public enum DisplayMode {
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED
}
