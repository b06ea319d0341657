/*
 * Stand-in for Glide's RequestListener: told how a request ended; returning true means it has
 * handled the result and the view is left alone.
 */
package com.bumptech.glide.request;

public interface RequestListener<R> {
    boolean onLoadFailed(Exception e, Object model);

    boolean onResourceReady(R resource, Object model);
}
