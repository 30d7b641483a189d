package com.garnezo.lovelyzlyrics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    static final String NAVIGATION_PAGE = "com.garnezo.lovelyzlyrics.NAVIGATION_PAGE";
    private static final String AMAZON_WEB_STORE = "http://www.amazon.com/gp/mas/dl/";

    /** The store this build is made for: "play", "amazon" or "alternate". Tests may switch it. */
    static String store = "play";

    private IntentUtils() {
    }

    public static boolean isAmazonBuild() {
        return "amazon".equals(store);
    }

    public static boolean isAlternateStore() {
        return "alternate".equals(store);
    }

    /** Views the URL in a browser; throws ActivityNotFoundException when there is none. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the screen that an andromo://ScreenClassName/page link names, with the page in
     * NAVIGATION_PAGE. False when no screen of this app has that name.
     */
    public static boolean openInternalLink(Activity activity, Uri uri) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
        if (uri.getHost() == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        activity.startActivity(intent.putExtra(NAVIGATION_PAGE, uri.getPath()));
        return true;
    }

    /** The messaging intent for an sms or smsto URI; messaging apps take both schemes. */
    public static Intent createSchemeIntent(Uri uri, String scheme) {
        return new Intent(Intent.ACTION_SENDTO, uri);
    }

    /**
     * The Amazon store's id for a Play link: android?p=package for details?id=package,
     * android?s=developer&showAll=1 for developer?id=developer; "" for any other link.
     */
    public static String extractAmazonId(String link) {
        if (link.startsWith("details?id=")) {
            return "android?p=" + link.substring("details?id=".length());
        }
        if (link.startsWith("developer?id=")) {
            return "android?s=" + link.substring("developer?id=".length()) + "&showAll=1";
        }
        return "";
    }

    /** Views uri, from any context; when no app takes it, views fallbackUri. */
    public static void openUriWithFallback(Context context, String uri, String fallbackUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The alternate store is Amazon's web store, which any browser opens; "" when the link names no app. */
    public static String getAlternateStoreLink(Context context, String link) {
        String amazonId = extractAmazonId(link);
        return amazonId.length() > 0 ? AMAZON_WEB_STORE + amazonId : "";
    }
}
