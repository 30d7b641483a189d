/*
 * Checks how dial URIs are cleaned and how an internal link with no page path opens its screen.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
    @Test
    public void dialUriIsTheNumberAlone() {
        assertEquals("tel:5550100", UriUtils.toDialUri(Uri.parse("tel://5550100")).toString());
        assertEquals("+1 555 0100", UriUtils.toDialUri(Uri.parse("tel:+1%20555%200100")).getSchemeSpecificPart());
    }

    @Test
    public void internalLinkWithoutAPageOpensTheScreenOnItsOwnPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without //, the link has no host, so it names no screen and nothing opens. With //,
        // Html108576 is the host.
        assertFalse(IntentUtils.openInternalLink(activity, Uri.parse("andromo:Html108576")));
        assertTrue(IntentUtils.openInternalLink(activity, Uri.parse("andromo://Html108576")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html108576.class.getName(), intent.getComponent().getClassName());
        // An empty path still opens the screen on its own index page.
        WebView webView = HtmlScreensTest.open("Html108576", intent).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Html108576/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
