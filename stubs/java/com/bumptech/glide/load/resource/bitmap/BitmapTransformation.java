/*
 * Stand-in for Glide's BitmapTransformation: changes a decoded bitmap for a target size.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {
    public abstract Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
