/*
 * Runs the two store-link classes under the play, amazon and alternate store settings and checks
 * which URL each opens, or that a link naming no app opens nothing. The store setting is a static
 * field, so it is set back to play after every test.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void playBuild() {
        IntentUtils.store = "play";
    }

    private String opened() {
        // Null when no activity was started since the last read.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** A context whose store links read as the given link. */
    private Context withLink(final String link) {
        final Resources real = app.getResources();
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the two store sublinks are replaced; every other string comes from the real
                // resources.
                return id == R.string.Market280703_sublink || id == R.string.Market280685_sublink ? link : real.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning this keeps the replaced resources in force for code that reads them
                // through the application context.
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void playLinkFallsBackToTheWebStoreWhenNoAppTakesMarketLinks() {
        String web = "http://play.google.com/store/apps/details?id=com.example.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URL resolves, to a stub browser, and checkActivities makes starting
        // an unresolved intent fail. So the market link fails and its fallback opens.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        new Market280703().runIntent(app);
        assertEquals(web, opened());
    }

    @Test
    public void amazonBuildOpensTheAmazonStoreOrSaysTheLinkNamesNoApp() {
        IntentUtils.store = "amazon";
        new Market280703().runIntent(app);
        assertEquals("amzn://apps/android?p=com.example.app", opened());
        new Market280685().runIntent(app);
        assertEquals("amzn://apps/android?s=Example+Developer&showAll=1", opened());

        // A collection link is neither a details link nor a developer link, so it yields no id:
        // nothing opens and a toast says so.
        new Market280703().runIntent(withLink("collection/topselling_free"));
        assertNull(opened());
        assertEquals("Unable to open the store link.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new Market280685().runIntent(withLink("collection/topselling_free"));
        assertEquals("Unable to open the store link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateStoreBuildOpensItsLinkAndNothingForALinkItHasNot() {
        IntentUtils.store = "alternate";
        new Market280685().runIntent(app);
        // The alternate store opens the same id on Amazon's web store.
        assertEquals("http://www.amazon.com/gp/mas/dl/android?s=Example+Developer&showAll=1", opened());
        new Market280703().runIntent(withLink("collection/topselling_free"));
        assertNull(opened());
    }
}
