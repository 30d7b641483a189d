package com.garnezo.lovelyzlyrics;

import android.net.Uri;

public final class UriUtils {
    /** Links between this app's screens: andromo://ScreenClassName/page. */
    static final String INTERNAL_SCHEME = "andromo";
    private static final int MAX_DISPLAY_LENGTH = 40;

    private UriUtils() {
    }

    public static boolean isInternalLink(Uri uri) {
        return INTERNAL_SCHEME.equals(uri.getScheme());
    }

    /** The link as a reader sees it, with its escapes decoded. */
    public static String getDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A long display URL keeps its end, where the page's name is. */
    public static String trimDisplayUrl(String displayUrl) {
        if (displayUrl.length() <= MAX_DISPLAY_LENGTH) {
            return displayUrl;
        }
        return "\u2026" + displayUrl.substring(displayUrl.length() - MAX_DISPLAY_LENGTH + 1);
    }

    /** The app's own files, which stay in the view. */
    public static boolean isLocalUri(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    /** The tel: URI that the dialer takes: the number alone, without a leading "//". */
    public static Uri toDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^/+", ""), null);
    }
}
