/*
 * Checks which asset page this screen loads for the page passed in NAVIGATION_PAGE.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Html108587Test {
    private String loadedFor(String page) throws Exception {
        Intent intent = new Intent().putExtra("com.garnezo.lovelyzlyrics.NAVIGATION_PAGE", page);
        WebView webView = HtmlScreensTest.open("Html108587", intent).findViewById(R.id.webView1);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void navigationPageWithADotDotSegmentLoadsTheOwnPageInstead() throws Exception {
        // A page that climbs out of the screen's asset folder falls back to the index page, while
        // a plain sub-path is loaded under that folder.
        assertEquals("file:///android_asset/Html108587/index.html", loadedFor("/../../secret.html"));
        assertEquals("file:///android_asset/Html108587/sub/page.html", loadedFor("/sub/page.html"));
    }
}
