/*
 * Stand-in for a shrunk support-library alert dialog that no registry serves: its builder a_2
 * hands on to the framework's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class c {
    private c() {
    }

    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Title. */
        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public a_2 b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Positive button with the platform's OK. */
        public a_2 a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Negative button with the platform's Cancel. */
        public a_2 b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        public a_2 a(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog d() {
            return builder.create();
        }
    }
}
