/*
 * Reads strings, drawables and colours by resource id, through ContextCompat for drawables and
 * colours.
 */
package com.belrania.develop.design.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceHelper {
    public static String stringFrom(Context context, int id) {
        return context.getString(id);
    }

    public static Drawable drawableFrom(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int colorFrom(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
