/*
 * Stand-in for Glide's CenterInside: scales a bitmap larger than the size down to fit it, and
 * leaves a smaller one as it is.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class CenterInside extends BitmapTransformation {
    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        if (source.getWidth() <= outWidth && source.getHeight() <= outHeight) {
            return source;
        }
        return new FitCenter().transform(source, outWidth, outHeight);
    }
}
