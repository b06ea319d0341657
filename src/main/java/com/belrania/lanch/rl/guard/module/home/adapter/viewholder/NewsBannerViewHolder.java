/*
 * Shows a News item's name in a single title view.
 */
package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.News;

public class NewsBannerViewHolder extends HomeViewHolder {
    TextView tvTitle;

    public NewsBannerViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);

    }


    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType homeType, int position) {
        // Throws ClassCastException if the holder is bound to any other item type.
        News news = (News) homeType;
        tvTitle.setText(news.getName());
    }
}
