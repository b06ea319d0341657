/*
 * Stand-in for Glide's RequestOptions: placeholder, error image, disk cache, size, priority and
 * the transformations applied to the decoded bitmap, in order.
 */
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestOptions {
    public Drawable placeholderDrawable;
    public int placeholderId;
    public Drawable errorDrawable;
    public int errorId;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    public Priority priority = Priority.NORMAL;
    public int overrideWidth;
    public int overrideHeight;
    public final List<BitmapTransformation> transformations = new ArrayList<>();

    /**
     * Each placeholder and error setter leaves the other form in place, where Glide's clears it.
     */
    public RequestOptions placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public RequestOptions transforms(BitmapTransformation... transformations) {
        this.transformations.clear();
        this.transformations.addAll(Arrays.asList(transformations));
        return this;
    }

    public RequestOptions transform(BitmapTransformation... transformations) {
        return transforms(transformations);
    }

    public RequestOptions centerCrop() {
        return transforms(new CenterCrop());
    }

    public RequestOptions fitCenter() {
        return transforms(new FitCenter());
    }

    /**
     * These options over the given defaults: what is set here wins.
     */
    public RequestOptions apply(RequestOptions other) {
        if (other.placeholderDrawable != null || other.placeholderId != 0) {
            placeholderDrawable = other.placeholderDrawable;
            placeholderId = other.placeholderId;
        }
        if (other.errorDrawable != null || other.errorId != 0) {
            errorDrawable = other.errorDrawable;
            errorId = other.errorId;
        }
        // A strategy or priority equal to its default counts as unset here, so an explicit
        // AUTOMATIC or NORMAL never overrides; Glide marks set options by flag instead.
        if (other.diskCacheStrategy != DiskCacheStrategy.AUTOMATIC) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (other.priority != Priority.NORMAL) {
            priority = other.priority;
        }
        if (other.overrideWidth > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if (!other.transformations.isEmpty()) {
            transforms(other.transformations.toArray(new BitmapTransformation[0]));
        }
        return this;
    }

    public RequestOptions copy() {
        return new RequestOptions().apply(this);
    }
}
