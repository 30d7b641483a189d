/*
 * Stand-in for a shrunk support-library class that no registry serves: the refresh item's busy
 * state, handed on to the framework's MenuItem.
 */
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
    private g() {
    }

    /** Ends the busy state that b set. */
    public static void a(MenuItem item) {
        item.setEnabled(true);
    }

    /** Shows the item busy while a page loads: greyed out until a ends that. */
    public static void b(MenuItem item) {
        item.setEnabled(false);
    }
}
