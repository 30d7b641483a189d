package com.garnezo.lovelyzlyrics;

import android.net.Uri;

public final class IntentFactory {
    private IntentFactory() {
    }

    /**
     * The URI that a link's intent opens. The number is the caller's own and is not read here:
     * the link is opened as it came, under its own scheme.
     */
    public static Uri prepareUri(Uri uri, int code) {
        return uri;
    }

    /** The URI that an outside app opens for a link that leaves the view, its scheme in lower case. */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
