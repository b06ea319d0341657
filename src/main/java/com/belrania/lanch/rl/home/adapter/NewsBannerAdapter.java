/*
 * Turns a list of articles into the pages and indicator dots of a BannerComponent pager. getCount
 * sizes both the pages and the dots, getViewForTab builds one dot per position, and getViewForPage
 * builds either a video page or a picture page. The choice depends on whether the article has a
 * video address. The listener is read in two places: when a video page is built, for the
 * detached-window hook, and when a picture page is tapped.
 */
package com.belrania.lanch.rl.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.vedio.listener.OnWindowDetachedListener;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.mode.NewsContent;
import com.belrania.lanch.rl.home.mode.VideoBean;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.glide.GlideLoader;
import com.belrania.lanch.rl.share.video.ControlPanel;
import com.belrania.lanch.rl.share.widget.rotation.indicator.BannerComponent;

import java.util.List;

/**
 * The dashboard banner: a picture article opens on a tap; a video article plays in its page, and
 * when it leaves the screen while playing the listener (if it takes detached windows) goes on
 * with it.
 */
public class NewsBannerAdapter extends BannerComponent.IndicatorViewPagerAdapter {

    /**
     * Called when a picture page is tapped, with that page's article; video pages never call it.
     */
    public interface OnImgTvItemClickListener {
        void onImgTvClick(NewsContent content);
    }

    /**
     * Held by reference, not copied, and indexed by page position; it must not be null, because
     * getCount calls size() on it.
     */
    private final List<NewsContent> contents;
    private final Context context;
    /**
     * May be null. If it also implements OnWindowDetachedListener, video pages built while it is
     * set report to it.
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
        // One 8 dp square dot per position with a 4 dp left margin; the drawable gives the dot its
        // look.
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
        // An empty string stands for no cover. Otherwise the key is appended to the file host's
        // oss path; for example, a key "a.jpg" gives host + "/lhcenter/api/v1/oss/a.jpg".
        String thumb = Helper.isEmpty(content.getThumbUrl()) ? "" : Share.getAccountManager().getFileHost() + "/lhcenter/api/v1/oss/" + content.getThumbUrl();
        // Any non-empty video address makes this a video page, even when the article also has a
        // cover.
        if (!Helper.isEmpty(content.getVideoUrl())) {
            VideoView videoView = new VideoView(context);
            // VideoBean hands the player both the cover and this page's position.
            videoView.setUp(content.getVideoUrl(), VideoView.WindowType.NORMAL, new VideoBean(thumb, position));
            ControlPanel panel = new ControlPanel(context);
            videoView.setControlPanel(panel);
            if (!Helper.isEmpty(thumb)) {
                // The cover is loaded into the control panel's thumbnail only when one exists, so
                // a video without a cover keeps the panel's default.
                GlideLoader.loadRound((ImageView) panel.findViewById(R.id.iv_thumb), thumb, -1);
            }
            // Checked once, when the page is built. A listener set later, or one that does not
            // implement the interface, gets no detached-window calls for this page.
            if (listener instanceof OnWindowDetachedListener) {
                videoView.setOnWindowDetachedListener((OnWindowDetachedListener) listener);
            }
            return videoView;
        }
        // Inflated with attachToRoot false, so the pager adds the returned view itself.
        View page = LayoutInflater.from(context).inflate(R.layout.layout_home_top_news, container, false);
        ImageView image = page.findViewById(R.id.img_news_thumb);
        if (!Helper.isEmpty(thumb)) {
            GlideLoader.loadRound(image, thumb, -1);
        }
        // The listener is read at tap time, so a listener set later still receives taps, and a
        // null listener makes the tap do nothing.
        page.setOnClickListener(v -> {
            if (listener != null) listener.onImgTvClick(content);
        });
        return page;
    }
}
