package com.belrania.lanch.rl.widget;

import android.graphics.PorterDuff;

/**
 * Helpers for the widgets of this package.
 */
class ViewUtils {

    /**
     * The tint mode an iconTintMode attribute value names (the values of android:tintMode), or the
     * default for any other value.
     */
    static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
