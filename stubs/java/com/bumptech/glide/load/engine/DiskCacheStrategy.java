/*
 * Stand-in for Glide's DiskCacheStrategy: whether the downloaded bytes are kept on disk.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL(true),
    NONE(false),
    DATA(true),
    RESOURCE(false),
    AUTOMATIC(true);

    private final boolean cacheData;

    DiskCacheStrategy(boolean cacheData) {
        this.cacheData = cacheData;
    }

    public boolean isDataCacheable() {
        return cacheData;
    }
}
