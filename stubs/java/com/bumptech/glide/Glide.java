/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves: the members the
 * app calls, loading images for real (see RequestBuilder).
 */
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
