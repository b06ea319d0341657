/*
 * Pages a list of news items as thumbnail images in a ViewPager. instantiateItem inflates a page,
 * starts an asynchronous Glide load for the item's thumbnail and returns the page view itself as
 * the key. isViewFromObject matches that key by identity, and destroyItem removes it from the
 * container.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.share.Share;

import java.util.List;

public class TopImageAdapter extends PagerAdapter {
    /**
     * Kept as passed in, not copied; it must be non-null because getCount reads its size.
     */
    private List<NewsContent> newsContents;
    private LayoutInflater inflater;
    private Context context;

    public TopImageAdapter(List<NewsContent> newsContents, Context context) {
        this.newsContents = newsContents;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public int getCount() {
        return newsContents.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.layout_home_top_news, container, false);
        ImageView imageView = view.findViewById(R.id.img_news_thumb);
        NewsContent newsContent = newsContents.get(position);
        // The image address joins the account's file host, a fixed image path and the item's
        // thumbnail path, with no separator added between them.
        String url = Share.getAccountManager().getFileHost()+GuardUrlConstant.homeImageUri + newsContent.getThumbUrl();

        // DATA caches the retrieved source bytes on disk, so decoded images can be rebuilt from
        // the cache instead of being fetched again.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(imageView).setDefaultRequestOptions(options).load(url).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
