package com.belrania.lanch.rl.share.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.belrania.lanch.rl.share.account.mode.AccountLogo;

/**
 * Loads the logo of the account's unit, keeping the download in the disk cache so that later
 * starts show it at once; the default image stands while loading and when there is no logo.
 */
public class GlideCacheLoader {

    public static void loadOriginal(ImageView imageView, AccountLogo logo, int defaultImage) {
        String url = logo == null ? null : logo.getBaseUrl() + "/" + logo.getLogoName();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterInside());
        Glide.with(imageView).setDefaultRequestOptions(requestOptions).load(url).into(imageView);
    }
}
