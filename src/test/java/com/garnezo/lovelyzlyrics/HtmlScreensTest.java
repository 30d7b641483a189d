/*
 * Drives each web-archive screen through Robolectric and checks its title, start page, Up
 * navigation, link routing, load-error retry, refresh, back, download and WebChromeClient
 * handling. The constructor builds a fresh, resumed activity for each screen and test, so no state
 * passes between tests. Link tests go through the view's own WebViewClient and read the next
 * activity the screen started.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;

/** The four web-archive screens are one design written four times: each runs every test. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HtmlScreensTest {
    private static final String PAGE = "file:///android_asset/%s/index.html";

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row holds the screen's class name, which is also its asset folder, and the title
        // its action bar must show.
        return Arrays.asList(new Object[][] {{"Html108575", "Archive One"}, {"Html108576", "Archive Two"},
                {"Html108586", "Archive Three"}, {"Html108587", "Archive Four"}});
    }

    private final String name;
    private final String title;
    private final AndromoActivity activity;
    private final WebView webView;
    private final WebViewClient client;

    public HtmlScreensTest(String name, String title) throws Exception {
        this.name = name;
        this.title = title;
        activity = open(name, new Intent());
        webView = activity.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Other tests use this too. It loads the screen class by its simple name in this package and
     * runs it through create, start and resume with the given intent, so that intent's extras
     * reach onCreate.
     */
    static AndromoActivity open(String screenName, Intent intent) throws Exception {
        Class<? extends AndromoActivity> screen = Class.forName("com.garnezo.lovelyzlyrics." + screenName).asSubclass(AndromoActivity.class);
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent route(String url) {
        // True means the screen took the link itself instead of letting the view load it. The
        // started activity is null when the screen started none.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithItsTitleAndLoadsItsOwnPage() {
        assertEquals(title, activity.getActionBar().getTitle());
        assertEquals(String.format(PAGE, name), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void upIsShownAndReturnsToTheStartScreen() {
        assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Clicking home must start the start screen and finish this one.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLinksStartTheMatchingIntentAndWebLinksLoadInTheView() {
        // Each app scheme becomes an intent with the link as its data: tel goes to the dialer, geo
        // to a viewer and sms to messaging. Market and vnd.youtube links keep their form.
        Intent dial = route("tel:5550100");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        assertEquals("mailto:someone@example.com", route("mailto:someone@example.com").getDataString());
        Intent map = route("geo:0,0?q=library");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=library", map.getDataString());
        assertEquals(Intent.ACTION_SENDTO, route("sms:5550100").getAction());
        assertEquals("market://details?id=x", route("market://details?id=x").getDataString());
        assertEquals("vnd.youtube:abc", route("vnd.youtube:abc").getDataString());
        // An https link is not overridden, so the view loads it in place and nothing starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
    }

    @Test
    public void internalLinkOpensTheNamedScreenOnTheNamedPage() throws Exception {
        // The internal link names the screen by its class and the page by its path. Opening the
        // named screen with that intent loads its index page.
        Intent intent = route("andromo://Html108586/index.html");
        assertEquals(Html108586.class.getName(), intent.getComponent().getClassName());
        WebView opened = open("Html108586", intent).findViewById(R.id.webView1);
        assertEquals(String.format(PAGE, "Html108586"), shadowOf(opened).getLastLoadedUrl());
    }

    @Test
    public void internalLinkToNoScreenShowsAToastAndStays() {
        // The screen still takes the link. With no such class nothing starts, a toast names the
        // link and the screen stays open.
        assertNull(route("andromo://Missing/index.html"));
        assertEquals("Failed to open andromo://Missing/index.html", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsTheBlankPageAndRetryLoadsTheFailedPageAgain() {
        String failed = "https://example.com/page";
        // The page must be started first, because the error counts only when its failing URL is
        // the page being loaded, as the next test checks.
        client.onPageStarted(webView, failed, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", failed);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet connection", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click queued before the URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failed, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void errorOfAnotherResourceIsIgnored() {
        client.onPageStarted(webView, "https://example.com/page", null);
        // An error for an image on the page, rather than the page itself, shows no dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/img.png");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refreshIsBusyWhileLoadingAndReloadsTheCurrentPage() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        MenuItem refresh = menu.findItem(R.id.refresh);
        String current = "https://example.com/current";
        client.onPageStarted(webView, current, null);
        // While a page loads, the refresh item shows a progress bar as its action view. When the
        // page finishes, that view is removed.
        assertTrue(refresh.getActionView() instanceof ProgressBar);
        client.onPageFinished(webView, current);
        assertNull(refresh.getActionView());
        // A URL loaded directly skips onPageStarted, so refresh still reloads the page last
        // started through the client: current, not elsewhere.
        webView.loadUrl("https://example.com/elsewhere");
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals(current, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebHistoryFirst() {
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void downloadIsHandedToAnAppForItsType() {
        // A download becomes an activity for its URL and MIME type: a.pdf with application/pdf
        // yields an intent with that data and type.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.com/a.pdf", intent.getDataString());
        assertEquals("application/pdf", intent.getType());
    }

    @Test
    public void locationIsDeniedAndTheDatabaseQuotaDoubled() {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        final Boolean[] allowed = {null};
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> allowed[0] = allow);
        assertEquals(Boolean.FALSE, allowed[0]);
        final long[] quota = {0};
        // With a current quota of 0 and an estimated size of 1000, the granted quota is 2000.
        chrome.onExceededDatabaseQuota("https://example.com", "db", 0, 1000, 0, newQuota -> quota[0] = newQuota);
        assertEquals(2000, quota[0]);
    }

    @Test
    public void rendererLossDropsTheView() {
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        // Returning true tells the view the loss is handled. The view is destroyed, and refresh
        // and back, tried afterwards, still return true without throwing.
        assertTrue(client.onRenderProcessGone(webView, null));
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
