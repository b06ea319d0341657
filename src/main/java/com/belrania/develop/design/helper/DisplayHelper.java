/*
 * Converts dp and sp to pixels with the display's densities and reads the screen width in pixels;
 * the added 0.5 rounds positive values to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5
 * + 0.5 = 28.
 */
package com.belrania.develop.design.helper;

import android.content.Context;

public class DisplayHelper {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
