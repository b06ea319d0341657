/*
 * Lists patrol-statistics results as cards. The first row is a summary card when the option's
 * tabPosition is zero or more, and every other row is a per-group card with a nested child list.
 * setOption must be called before the list is laid out, because getItemViewType and both holders
 * read mOption fields directly. Item holders hand that option object to their child adapters at
 * construction and refill the child adapters with each bound result.
 */
package com.belrania.lanch.rl.statistics.xhtj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.hztj.util.StatsHZUtils;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolItem;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;
import com.belrania.lanch.rl.statistics.xhtj.ui.StatsXHOption;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;
import com.belrania.lanch.rl.statistics.xhtj.widget.TotalItemView;

import java.util.List;

public class StatsXHAdapter extends BaseRecyclerAdapter<StatsPatrolResult, BaseViewHolder> {

    /**
     * Summary card type, used only for position 0.
     */
    private static final int TYPE_TOTAL_VIEW = 0;
    /**
     * Per-group card type, used for every other row and for all rows when tabPosition is negative.
     */
    private static final int TYPE_ITEM_VIEW = 1;
    private StatsXHOption mOption;

    public StatsXHAdapter(Context context, List<? extends StatsPatrolResult> items) {
        super(context, items);
    }

    public void setOption(StatsXHOption option) {
        mOption = option;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, tabPosition -1 makes even position 0 an item card, while tabPosition 0 or 1
        // makes position 0 the summary.
        return position == 0 && mOption.tabPosition >= 0 ? TYPE_TOTAL_VIEW : TYPE_ITEM_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOTAL_VIEW) {
            return new TotalViewHolder(inflate(R.layout.list_stats_xh_total_item, parent));
        } else {
            // The item holder keeps this adapter reference to reach the option and the data while
            // binding.
            return new ItemViewHolder(inflate(R.layout.list_stats_xh_item, parent), this);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        viewHolder.onBind(this, i);
    }

    /**
     * Fills five number views from one record of the result.
     */
    static class TotalViewHolder extends BaseViewHolder {

        private TotalItemView totalView1;
        private TotalItemView totalView2;
        private TotalItemView totalView3;
        private TotalItemView totalView4;
        private TotalItemView totalView5;

        public TotalViewHolder(View itemView) {
            super(itemView);
            totalView1 = itemView.findViewById(R.id.total_view1);
            totalView2 = itemView.findViewById(R.id.total_view2);
            totalView3 = itemView.findViewById(R.id.total_view3);
            totalView4 = itemView.findViewById(R.id.total_view4);
            totalView5 = itemView.findViewById(R.id.total_view5);
        }

        @Override
        public void onBind(BaseRecyclerAdapter adapter, int position) {
            StatsXHAdapter xhAdapter = (StatsXHAdapter) adapter;
            StatsPatrolResult result = xhAdapter.getItem(position);
            // The record is chosen by the option's level. A null record shows "0", as a missing
            // count does, so no number of earlier data stays.
            StatsPatrolItem item = StatsXHUtil.getRecordItem(result, xhAdapter.mOption.level);
            if (item != null) {
                totalView1.setNumber(item.getHzNum());
                totalView2.setNumber(item.getAllNum());
                totalView3.setNumber(item.getOkNum());
                // Missing or empty counts for not inspected and for percentage fall back to "0".
                // The other three values are passed as they are.
                totalView4.setNumber(TextUtils.isEmpty(item.getNoNum()) ? "0" : item.getNoNum());
                totalView5.setNumber(!TextUtils.isEmpty(item.getPercentage()) ? item.getPercentage() : "0");
            } else {
                totalView1.setNumber("0");
                totalView2.setNumber("0");
                totalView3.setNumber("0");
                totalView4.setNumber("0");
                totalView5.setNumber("0");
            }
            // On tab 0 the first card counts river chiefs in persons (人); on any other tab it
            // shows a total in pieces (件).
            totalView1.setName(xhAdapter.mOption.tabPosition == 0 ? "河长" : "河长合计");
            totalView1.setUnit(xhAdapter.mOption.tabPosition == 0 ? "人" : "件");
        }

    }

    /**
     * Card for one group: a name, an optional level label, a column header and a nested list of
     * child rows.
     */
    static class ItemViewHolder extends BaseViewHolder {

        StatsXHAdapter adapter;
        TextView tvRiverName;
        TextView tvLevelName;
        WrapperRecyclerView rvChildList;
        StatsXHChildAdapter.ItemViewHolder header;
        StatsXHChildAdapter childAdapter;

        public ItemViewHolder(View itemView, StatsXHAdapter patrolListAdapter) {
            super(itemView);
            this.adapter = patrolListAdapter;
            tvRiverName = itemView.findViewById(R.id.tv_river_name);
            tvLevelName = itemView.findViewById(R.id.tv_level_name);
            rvChildList = itemView.findViewById(R.id.rv_child_list);

            View headerView = itemView.findViewById(R.id.header);
            // The header reuses the child row layout with a null adapter, used only for its text
            // views. It gets grey column titles once here and is not changed by onBind except for
            // its name cell.
            header = new StatsXHChildAdapter.ItemViewHolder(headerView, null);
            childAdapter = new StatsXHChildAdapter(getContext(), null);
            // The child adapter receives the option object held at construction; a later setOption
            // with a new object does not reach existing holders.
            childAdapter.setOption(patrolListAdapter.mOption);
            // Nested scrolling is off, so the inner list moves with the outer list instead of
            // scrolling on its own.
            rvChildList.setNestedScrollingEnabled(false);
            rvChildList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvChildList.setAdapter(childAdapter);

            tvRiverName.getPaint().setFakeBoldText(true);
            int normalColor = ContextCompat.getColor(getContext(), R.color.color_design_BEBEBE);
            header.tvName.setTextColor(normalColor);
            header.tvValue1.setTextColor(normalColor);
            header.tvValue2.setTextColor(normalColor);
            header.tvValue3.setTextColor(normalColor);
            header.tvValue4.setTextColor(normalColor);
            header.tvValue1.setText(R.string.label_stats_all_inspect);
            header.tvValue2.setText(R.string.label_stats_inspected);
            header.tvValue3.setText(R.string.label_stats_not_inspect);
            header.tvValue4.setText(R.string.label_stats_percent_complete);
        }

        @Override
        public void onBind(BaseRecyclerAdapter adapter, int position) {
            // Reads from the adapter stored at construction instead of the parameter; both are
            // this adapter.
            StatsPatrolResult patrol = this.adapter.getItem(position);
            tvRiverName.setText(patrol.getGroupNm());
            // The level name appears only when tabPosition is negative, the case in which there is
            // no summary card.
            if (this.adapter.mOption.tabPosition < 0) {
                tvLevelName.setText(StatsHZUtils.getLevelName(getContext(), patrol.getLevel()));
                tvLevelName.setVisibility(View.VISIBLE);
            } else {
                tvLevelName.setVisibility(View.GONE);
            }
            childAdapter.setData(patrol);
            // A tabPosition of zero or below labels the name column with the chief label; positive
            // tabs use the total label.
            header.tvName.setText(this.adapter.mOption.tabPosition <= 0 ? R.string.label_stats_hz : R.string.label_stats_hz_total);
        }

    }
}
