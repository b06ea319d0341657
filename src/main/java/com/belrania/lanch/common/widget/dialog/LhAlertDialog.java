/*
 * A Builder creates one dialog when it is constructed and applies each setter straight to it,
 * returning itself for chaining; create and show return that same instance.
 */
package com.belrania.lanch.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert: a title, a message and up to two buttons.
 */
public class LhAlertDialog extends AlertDialog {

    protected LhAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Made once per Builder, so repeated create or show calls return the same dialog, and
         * setters used after show act on the dialog already showing.
         */
        private final LhAlertDialog dialog;

        public Builder(Context context) {
            dialog = new LhAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A second call with the same button constant replaces the earlier text and listener.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            // Resolves the string resource through the dialog's context, then uses the text
            // overload.
            return setPositiveButton(dialog.getContext().getText(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(dialog.getContext().getText(text), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns the dialog without showing it.
         */
        public LhAlertDialog create() {
            return dialog;
        }

        public LhAlertDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
