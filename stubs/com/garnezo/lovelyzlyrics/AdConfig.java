/* Stand-in for the ad service's settings: NONE is the only position the app asks for. */
package com.garnezo.lovelyzlyrics;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdPosition {
        NONE
    }
}
