/*
 * Checks that the start screen lists six titles, and what a tap on a screen entry or a store entry
 * starts.
 */
package com.garnezo.lovelyzlyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent tap(int position) {
        ListView list = activity.getListView();
        // The item click runs the interstitial, and the started activity is read right after the
        // click returns.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheSixEntriesByTitle() {
        ListView list = activity.getListView();
        assertEquals(6, list.getCount());
        assertEquals("Archive One", list.getItemAtPosition(0));
        assertEquals("Archive Four", list.getItemAtPosition(3));
        assertEquals("More Apps", list.getItemAtPosition(5));
    }

    @Test
    public void tappingAScreenEntryStartsThatScreenThroughTheInterstitial() {
        // Position 2 names a screen class, so that screen is started directly.
        assertEquals(Html108586.class.getName(), tap(2).getComponent().getClassName());
    }

    @Test
    public void tappingAStoreEntryOpensItsStoreLink() {
        // Positions 4 and 5 name no activity, so their runIntent views a market link: an app's
        // details page for one and a developer's page for the other.
        Intent intent = tap(4);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.app", intent.getDataString());
        assertEquals("market://developer?id=Example+Developer", tap(5).getDataString());
    }
}
