/*
 * Shows a list of titles and, on a tap, passes the matching class name through the interstitial
 * before opening it. An Activity class is started. Any other class is built with its no-argument
 * constructor, and its runIntent(Context) is called.
 */
package com.garnezo.lovelyzlyrics;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start screen: lists the entries of R.array.activity_000_classes and opens the one tapped. */
public class MainActivity extends ListActivity {
    /**
     * A new helper comes with each instance of this screen.
     */
    private final InterstitialHelperBase interstitial = new InterstitialHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The classes array is read at the tapped position, so it must list its entries in the
        // same order as the titles array. A shorter array throws here.
        final String className = getResources().getStringArray(R.array.activity_000_classes)[position];
        interstitial.show(this, new Runnable() {
            @Override
            public void run() {
                open(className);
            }
        });
    }

    /** A screen is started; a store link's class runs its intent. */
    private void open(String className) {
        try {
            Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                startActivity(new Intent(this, entry));
            } else {
                entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            // A name that is no class, or a non-activity without runIntent(Context) or a
            // no-argument constructor, ends in this unchecked exception.
            throw new IllegalStateException("Cannot open " + className, e);
        }
    }
}
