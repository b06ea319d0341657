/*
 * Shows toasts through one private method, which skips a null context or empty text and uses the
 * application context. The short variants and showSuccessToast use LENGTH_SHORT, while
 * showLongToast and showErrorToast use LENGTH_LONG.
 */
package com.belrania.develop.design.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context != null && !Helper.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        }
    }
}
