/*
 * Shows one patrol result's chief rows for a single level. setOption must come before setData,
 * because setData reads the option's level to pick the rows out of the result through StatsXHUtil.
 * A tap builds a fresh option from the stored option and result, carries the whole row list plus
 * the tapped row, and opens the host activity in detail mode. Clicks are hooked through the list
 * itself, so the adapter must be attached to a WrapperRecyclerView.
 */
package com.belrania.lanch.rl.statistics.xhtj.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolItem;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;
import com.belrania.lanch.rl.statistics.xhtj.ui.StatsXHOption;
import com.belrania.lanch.rl.statistics.xhtj.ui.XHStatisticsActivity;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;

import java.util.List;

/**
 * The chiefs of one group (a river) at the option's level; a tap opens the patrol records of the
 * river with that chief chosen.
 */
public class StatsXHChildAdapter extends BaseRecyclerAdapter<StatsPatrolItem, StatsXHChildAdapter.ItemViewHolder> {
    /**
     * The page's settings. setData and openDetail both read them, so they must be set first.
     */
    private StatsXHOption mOption;
    /**
     * The result last set. Opening a row takes the river id, name and level from it.
     */
    private StatsPatrolResult mResult;

    public StatsXHChildAdapter(Context context, List<? extends StatsPatrolItem> data) {
        super(context, data);
    }

    public void setOption(StatsXHOption option) {
        mOption = option;
    }

    public void setData(StatsPatrolResult result) {
        mResult = result;
        setData(StatsXHUtil.getItems(result, mOption.level));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflate(R.layout.list_stats_xh_child_item, parent), this);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        StatsPatrolItem item = getItem(position);
        holder.tvName.setText(item.getHzNm());
        // The counts arrive as strings and are set as text as they are, with no formatting here.
        holder.tvValue1.setText(item.getAllNum());
        holder.tvValue2.setText(item.getOkNum());
        holder.tvValue3.setText(item.getNoNum());
        holder.tvValue4.setText(item.getPercentage());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((WrapperRecyclerView) recyclerView).setOnItemClickListener((adapter, position, id) -> openDetail(position));
    }

    private void openDetail(int position) {
        StatsXHOption detail = new StatsXHOption();
        // The detail page keeps the current screen's title, read from the host, so mContext must
        // be an Activity.
        detail.title = String.valueOf(((Activity) mContext).getTitle());
        detail.adcd = mOption.adcd;
        detail.year = mOption.year;
        detail.riverId = mResult.getGroupId();
        detail.riverName = mResult.getGroupNm();
        // A positive level on the result wins. For example, result level 3 with option level 2
        // gives 3; a result level of 0 or less falls back to the option's 2.
        detail.level = mResult.getLevel() > 0 ? mResult.getLevel() : mOption.level;
        detail.tabPosition = mOption.tabPosition;
        // The whole list goes along, with the tapped row as the current chief.
        detail.hzList = getData();
        detail.currentHZ = getItem(position);
        // Passing true makes the activity open the detail fragment whatever the user's role.
        XHStatisticsActivity.start(mContext, detail, true);
    }

    /**
     * Holds a row's five text cells: the chief's name, then the patrols due, done, missing and the
     * share done.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvValue1;
        public TextView tvValue2;
        public TextView tvValue3;
        public TextView tvValue4;

        /**
         * Without an adapter the row is the column header above the list.
         */
        public ItemViewHolder(View itemView, StatsXHChildAdapter adapter) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvValue1 = itemView.findViewById(R.id.tv_value1);
            tvValue2 = itemView.findViewById(R.id.tv_value2);
            tvValue3 = itemView.findViewById(R.id.tv_value3);
            tvValue4 = itemView.findViewById(R.id.tv_value4);
        }
    }
}
