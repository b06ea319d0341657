/*
 * Lists a column's articles in a RecyclerView with two row kinds, chosen by isTvNews. TV items get
 * a VideoHolder with a player inside the row. Other items get an ArticleHolder with a title, a
 * date and an optional thumbnail. Both kinds build the thumbnail address and the day-only date the
 * same way. Video rows set up the player with the article content as its source, a new control
 * panel and the shared detach listener. Article rows report taps by adapter position through
 * OnItemClickListener.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DateTimeHelper;
import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.vedio.listener.OnWindowDetachedListener;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.guard.module.home.mode.VideoBean;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.glide.GlideLoader;
import com.belrania.lanch.rl.share.video.ControlPanel;

import java.util.List;

/**
 * A column's articles: a TV article plays in its row (and goes on in a tiny window when the row
 * scrolls away while playing), any other row opens on a tap.
 */
public class NewsContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values, returned by getItemViewType and checked in onCreateViewHolder; they must
     * stay distinct.
     */
    private static final int ARTICLE = 0;
    private static final int VIDEO = 1;

    public interface OnItemClickListener {
        void onNewsListContentItemClick(int position);
    }

    private final List<NewsContent> contents;
    private final Context context;
    private OnItemClickListener listener;
    /**
     * Handed to each video player when it is bound, so a change reaches only rows bound after it.
     */
    private OnWindowDetachedListener detachAction;

    public NewsContentListAdapter(List<NewsContent> contents, Context context) {
        this.contents = contents;
        this.context = context;
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDetachAction(OnWindowDetachedListener detachAction) {
        this.detachAction = detachAction;
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the item, so a holder of the wrong kind is never bound to it.
        return contents.get(position).isTvNews() ? VIDEO : ARTICLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == VIDEO) {
            return new VideoHolder(inflater.inflate(R.layout.layout_home_news_video_item, parent, false));
        }
        return new ArticleHolder(inflater.inflate(R.layout.layout_home_news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsContent content = contents.get(position);
        // The empty string stands for no thumbnail; both branches below test for it before
        // loading.
        String thumb = Helper.isEmpty(content.getThumbUrl()) ? "" : Share.getAccountManager().getFileHost() + GuardUrlConstant.homeImageUri + content.getThumbUrl();
        // Drops the time of day, turning the server's date-and-seconds text into year-month-day.
        String time = DateTimeHelper.dateStringFrom(content.getSysTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        if (holder instanceof VideoHolder) {
            VideoHolder video = (VideoHolder) holder;
            video.title.setText(content.getArticleName());
            video.time.setText(time);
            // The article content is used as the video address. The VideoBean also records this
            // row's position.
            video.videoView.setUp(content.getArticleContent(), VideoView.WindowType.NORMAL,
                    new VideoBean(content.getArticleContent(), thumb, content.getArticleName(), position));
            // A new panel on each bind replaces the one left from the row's previous item, so its
            // cover view starts blank.
            ControlPanel panel = new ControlPanel(context);
            video.videoView.setControlPanel(panel);
            video.videoView.setOnWindowDetachedListener(detachAction);
            if (!Helper.isEmpty(thumb)) {
                // The cover is loaded into the panel's thumbnail view, not into a view of the row.
                GlideLoader.loadRound(panel.findViewById(R.id.iv_thumb), thumb, -1);
            }
        } else {
            ArticleHolder article = (ArticleHolder) holder;
            article.title.setText(content.getArticleName());
            article.time.setText(time);
            // Hidden when there is no thumbnail, so a recycled row never shows the previous item's
            // picture.
            article.thumb.setVisibility(Helper.isEmpty(thumb) ? View.GONE : View.VISIBLE);
            if (!Helper.isEmpty(thumb)) {
                GlideLoader.loadRound(article.thumb, thumb, -1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * An inner class, not static, so its click handler can read the adapter's listener field.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final ImageView thumb;

        ArticleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            thumb = view.findViewById(R.id.img_news_thumb);
            view.setOnClickListener(v -> {
                // The position is read at tap time. The tap is skipped when it is NO_POSITION, as
                // while the row is being removed or the data has changed before the next layout.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onNewsListContentItemClick(getAdapterPosition());
                }
            });
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final VideoView videoView;

        VideoHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            videoView = view.findViewById(R.id.videoView);
        }
    }
}
