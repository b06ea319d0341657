/*
 * Stand-in for Glide's RequestManager: starts requests with its default options.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.RequestOptions;

/**
 * Bound to no Lifecycle, unlike Glide's RequestManager, which pauses, resumes and clears its
 * requests along with it.
 */
public class RequestManager {
    private final Context context;
    private RequestOptions defaults = new RequestOptions();

    RequestManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        defaults = options;
        return this;
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, defaults.copy());
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, defaults.copy());
    }

    public RequestBuilder<Drawable> load(String url) {
        return asDrawable().load(url);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }
}
