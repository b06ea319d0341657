/*
 * Shows and hides the soft keyboard through the InputMethodManager of a view's context. It also
 * guesses whether the keyboard is open by comparing the window's visible frame with its full
 * height.
 */
package com.belrania.develop.design.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    public static void showKeyboard(View view, boolean forced) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // A forced request uses SHOW_FORCED; otherwise the implicit flag is used. Focus is
        // requested first so the keyboard targets this view.
        manager(view).showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(View view, int delay) {
        if (view != null) {
            // Posts the non-forced show to the view's queue, to run after delay milliseconds.
            view.postDelayed(() -> showKeyboard(view, false), delay);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window's height.
     */
    public static boolean isKeyboardVisible(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        // E.g. a root height of 2000 with visible bottom 1200 leaves 800 > 500, so the keyboard
        // counts as shown; a bottom of 1900 leaves 100, so it does not. A height of 0 before
        // layout gives false.
        return height > 0 && height - visible.bottom > height / 4;
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
