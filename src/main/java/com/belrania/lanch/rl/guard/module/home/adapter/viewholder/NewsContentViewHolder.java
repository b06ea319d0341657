/*
 * Shows one news entry and opens it in a browser screen when tapped. The click listener is set
 * once in the constructor and reads the homeType field that onBind stores, so a recycled holder
 * always opens the item it was last bound to.
 */
package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.NewsContent;
import com.belrania.lanch.rl.share.Share;

public class NewsContentViewHolder extends HomeViewHolder {
    TextView tvContent;
    TextView tvDate;
    LinearLayout lvContent;
    private HomeType homeType;

    public NewsContentViewHolder(View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvDate = itemView.findViewById(R.id.tv_date);
        lvContent = itemView.findViewById(R.id.lv_content);
        itemView.setOnClickListener(v -> {
            // Taps before the first bind are ignored.
            if (homeType == null) {
                return;
            }
            NewsContent newsContent = (NewsContent) homeType;
            // The article address joins the CMS host, a fixed news path and the item id.
            String url = Share.getAccountManager().getCmsHost()+GuardUrlConstant.newsUrl+ newsContent.getId();
            BrowserActivity.startBrowser(v.getContext(),url,"");
        });
    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType homeType, int position) {
        this.homeType = homeType;
        NewsContent newsContent = (NewsContent) homeType;
        String name = newsContent.getName();
        tvContent.setText(name);
        tvDate.setText(newsContent.getSystemTime());
        // Only the entry flagged as last is marked selected; rebinding the holder to any other
        // entry clears the flag again.
        lvContent.setSelected(newsContent.isLast());
    }
}
