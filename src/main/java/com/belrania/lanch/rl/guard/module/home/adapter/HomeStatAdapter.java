/*
 * Drives a home-screen list whose rows are described by HomeType items: each item's homeType()
 * picks one of eight holder kinds, and binding is handed to that holder's onBind together with the
 * adapter itself and the position. Settings such as year, adCode and chartCellHeight are public
 * fields, so the adapter reference the holders receive gives them access to these values. setData
 * must run before the RecyclerView asks for the item count, because mData starts out null.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.vedio.listener.OnWindowDetachedListener;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.EventViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.HomeViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.NewsBannerViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.NewsContentViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.NineLakeViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.PatrolViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.ReportsViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.SpecialViewHolder;
import com.belrania.lanch.rl.guard.module.home.adapter.viewholder.TodoViewHolder;
import com.belrania.lanch.rl.home.mode.HomeType;

import java.util.List;

public class HomeStatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater inflater;
    public int chartCellHeight = 12;

    private List<HomeType> mData;

    public int year;
    public String adCode;

    private OnWindowDetachedListener mOnWindowDetachedListener;

    public HomeStatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    /**
     * Only stores the value and triggers no rebind, so rows already on screen keep what they show
     * until they are bound again, for example after setData.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * Keeps the list by reference and rebinds every row through notifyDataSetChanged; later edits
     * to the same list need another notify call.
     */
    public void setData(List<HomeType> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HomeViewHolder viewHolder;
        // viewType is the value of HomeType.homeType()
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_m_home_news_banner, parent, false);
            viewHolder = new NewsBannerViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_m_home_news_content, parent, false);
            viewHolder = new NewsContentViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.layout_m_home_todo, parent, false);
            viewHolder = new TodoViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.layout_m_home_event, parent, false);
            viewHolder = new EventViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.layout_m_home_patrol, parent, false);
            viewHolder = new PatrolViewHolder(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.layout_m_home_new_reports, parent, false);
            viewHolder = new ReportsViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.layout_m_home_new_nine_lake, parent, false);
            viewHolder = new NineLakeViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_home_special_item, parent, false);
            viewHolder = new SpecialViewHolder(view);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every branch of onCreateViewHolder creates a HomeViewHolder
        // subtype.
        final HomeType homeType = mData.get(position);
        ((HomeViewHolder) holder).onBind(this, homeType, position);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning homeType() lets RecyclerView keep a separate recycled pool for each kind, so a
        // holder is only rebound with an item of the same kind.
        return mData.get(position).homeType();
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void setDetachAction(OnWindowDetachedListener onWindowDetachedListener) {
        this.mOnWindowDetachedListener = onWindowDetachedListener;
    }


}
