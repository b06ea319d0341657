/*
 * Shows one thumbnail image per news item and loads it with Glide from a URL built from the
 * account's file host, a fixed home image path and the item's thumbUrl.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.mode.NewsContent;
import com.belrania.lanch.rl.share.Share;

import java.util.List;

public class HomeTopNewsAdapter extends RecyclerView.Adapter<HomeTopNewsAdapter.ViewHolder> {

    /**
     * Held by reference; the item count and each binding read this list directly.
     */
    private List<NewsContent> newsContents;
    private LayoutInflater inflater;
    private Context mContext;

    public HomeTopNewsAdapter(List<NewsContent> newsContents, Context mContext) {
        this.newsContents = newsContents;
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_home_top_news, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsContent newsContent = newsContents.get(position);
        // The URL is fileHost + homeImageUri + thumbUrl joined directly, with no separator added
        // between the parts.
        String fileHost = Share.getAccountManager().getFileHost();
        String host = fileHost + GuardUrlConstant.homeImageUri+newsContent.getThumbUrl();
        // DiskCacheStrategy.DATA keeps the fetched source data on disk rather than the resized
        // result. Loading into the holder's ImageView lets Glide cancel the earlier request when a
        // recycled row is rebound.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(holder.imgThumb).setDefaultRequestOptions(requestOptions).load(host).into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        return newsContents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_news_thumb);

        }
    }
}
