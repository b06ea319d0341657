/*
 * Static helpers that load an image URL into an ImageView through Glide in one of three shapes:
 * centre-cropped with rounded corners, centre-cropped into a circle, or scaled with CenterInside.
 * Each public overload builds a RequestOptions and hands it to the private load method, which
 * starts the request and draws into the view. Placeholder and error images are added only when a
 * positive resource id is given. Shorter overloads pass -1, which means no default image.
 */
package com.belrania.lanch.rl.share.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.lanch.rl.share.app.RlApplication;

public class GlideLoader {

    /**
     * Every drawable lookup and dp conversion below resolves through this, so it depends on
     * RlApplication.getInstance() returning an instance.
     */
    private static Context context() {
        return RlApplication.getInstance().getApplicationContext();
    }

    public static void loadRound(ImageView imageView, String url) {
        // -1 fails the defaultImage > 0 test, so no placeholder or error drawable is set.
        loadRound(imageView, url, -1);
    }

    public static void loadRound(ImageView imageView, String url, int defaultImage) {
        // Android resource ids are positive, so 0 or any negative value takes the plain branch.
        // Otherwise the same drawable shows while loading and after a failure.
        if (defaultImage > 0) {
            // DATA caches the downloaded source bytes on disk, so the crop and rounding run again
            // on each decode. CenterCrop runs first so the corners are rounded on the
            // already-filled bitmap, with a fixed 4 dp radius converted to pixels.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(ResourceHelper.drawableFrom(context(), defaultImage))
                    .error(ResourceHelper.drawableFrom(context(), defaultImage))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterCrop(), new RoundedCorners(DisplayHelper.dp2px(context(), 4)));
            // Passing -1 and null tells load() to add no transition and no listener.
            load(requestOptions, imageView, url, -1, null);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterCrop(), new RoundedCorners(DisplayHelper.dp2px(context(), 4)));
            load(requestOptions, imageView, url, -1, null);
        }
    }

    /**
     * Same as the three-argument version, except that round sets the corner radius in dp instead
     * of the fixed 4.
     */
    public static void loadRound(ImageView imageView, String url, int defaultImage, int round) {
        if (defaultImage > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(ResourceHelper.drawableFrom(context(), defaultImage))
                    .error(ResourceHelper.drawableFrom(context(), defaultImage))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterCrop(), new RoundedCorners(DisplayHelper.dp2px(context(), round)));
            load(requestOptions, imageView, url, -1, null);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterCrop(), new RoundedCorners(DisplayHelper.dp2px(context(), round)));
            load(requestOptions, imageView, url, -1, null);
        }
    }

    public static void loadCircle(ImageView imageView, String url) {
        loadCircle(imageView, url, -1);
    }

    /**
     * CenterCrop first fills the view bounds, then CircleCrop masks the result to a circle.
     */
    public static void loadCircle(ImageView imageView, String url, int defaultImage) {
        if (defaultImage > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(ResourceHelper.drawableFrom(context(), defaultImage))
                    .error(ResourceHelper.drawableFrom(context(), defaultImage))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterCrop(), new CircleCrop());
            load(requestOptions, imageView, url, -1, null);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterCrop(), new CircleCrop());
            load(requestOptions, imageView, url, -1, null);
        }
    }

    public static void loadOriginal(ImageView imageView, String url) {
        loadOriginal(imageView, url, -1);
    }

    /**
     * CenterInside scales the image to fit within the view without cropping or rounding.
     */
    public static void loadOriginal(ImageView imageView, String url, int defaultImage) {
        if (defaultImage > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(ResourceHelper.drawableFrom(context(), defaultImage))
                    .error(ResourceHelper.drawableFrom(context(), defaultImage))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterInside());
            load(requestOptions, imageView, url, -1, null);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transforms(new CenterInside());
            load(requestOptions, imageView, url, -1, null);
        }
    }

    /**
     * Glide.with(imageView) ties the request to the lifecycle of the view's host, and into()
     * replaces any earlier request on the same view. The given options become the defaults for
     * this request.
     */
    private static void load(RequestOptions requestOptions, ImageView imageView, String url, int animationId,
                             RequestListener<Drawable> requestListener) {
        RequestBuilder<Drawable> builder = Glide.with(imageView)
                .setDefaultRequestOptions(requestOptions)
                .load(url);
        // -1 is the sentinel for no transition. Any other value is passed as an animation resource
        // id.
        if (animationId != -1) {
            builder.transition(GenericTransitionOptions.<Drawable>with(animationId));
        }
        if (requestListener != null) {
            builder.listener(requestListener);
        }
        builder.into(imageView);
    }

}
