/*
 * Feeds the banner rotation one page and one indicator dot for each NewsContent. Each page is
 * inflated fresh. It loads the cover from the file host when the article has a thumbnail and shows
 * the play mark for TV news. It passes taps to the listener set through setOnImgTvItemListener.
 * The listener is read at the moment of each tap, so setting or replacing it later still takes
 * effect.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.glide.GlideLoader;
import com.belrania.lanch.rl.share.widget.rotation.indicator.BannerComponent;

import java.util.List;

/**
 * The logged-out home banner: picture and TV news covers (TV ones with a play mark); a tap hands
 * the article to the listener.
 */
public class NewsBannerAdapter extends BannerComponent.IndicatorViewPagerAdapter {

    public interface OnImgTvItemClickListener {
        void onImgTvClick(NewsContent content);
    }

    private final List<NewsContent> contents;
    private final Context context;
    /**
     * Null until set; taps before then are ignored.
     */
    private OnImgTvItemClickListener listener;

    public NewsBannerAdapter(List<NewsContent> contents, Context context) {
        this.contents = contents;
        this.context = context;
    }

    public void setOnImgTvItemListener(OnImgTvItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Each dot is a plain view, 8 dp square with a 4 dp left margin, converted to pixels for
        // the screen density. The drawable gives it its look.
        View dot = new View(context);
        dot.setBackgroundResource(R.drawable.shape_rl_share_banner_dot);
        int size = DisplayHelper.dp2px(context, 8);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        params.leftMargin = DisplayHelper.dp2px(context, 4);
        dot.setLayoutParams(params);
        return dot;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        NewsContent content = contents.get(position);
        // convertView is not used, so every call inflates a new page.
        View page = LayoutInflater.from(context).inflate(R.layout.layout_home_top_news, container, false);
        ImageView image = page.findViewById(R.id.img_news_thumb);
        if (!Helper.isEmpty(content.getThumbUrl())) {
            // The full address is the file host, then the home image path, then the stored
            // thumbnail path. With no thumbnail, the image view keeps what its layout shows.
            GlideLoader.loadRound(image, Share.getAccountManager().getFileHost() + GuardUrlConstant.homeImageUri + content.getThumbUrl(), -1);
        }
        page.findViewById(R.id.img_news_play).setVisibility(content.isTvNews() ? View.VISIBLE : View.GONE);
        page.setOnClickListener(v -> {
            if (listener != null) listener.onImgTvClick(content);
        });
        return page;
    }
}
