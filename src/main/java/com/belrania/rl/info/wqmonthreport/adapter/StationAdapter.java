/*
 * Lists the monitoring stations of a monthly report, one WQItem per row. Each row shows the
 * station name, a target level badge, and level badges for this month, last month and the same
 * period last year. The adapter is the click listener for two views in every row. Binding stores
 * the row's WQItem as each view's tag, and onClick reads the tag back and forwards it to the
 * StationItemClickListener passed to the constructor.
 */
package com.belrania.rl.info.wqmonthreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.rl.info.R;
import com.belrania.rl.info.wqmonthreport.entity.WQItem;
import com.belrania.rl.info.wqmonthreport.widget.WqItemView;

import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.VH> implements View.OnClickListener {
    public static final String ACTION_LOAD_PROCEDURE = "ACTION_LOAD_PROCEDURE";
    private LayoutInflater mInflater;
    private List<WQItem> data;
    private StationItemClickListener mClickListener;
    private LocalBroadcastManager lbm;

    public StationAdapter(Context context, StationItemClickListener listener) {
        this.lbm = LocalBroadcastManager.getInstance(context);
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = listener;
    }

    public void setData(List<WQItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.view_wq_station_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        WQItem item = data.get(position);

        holder.tvStationName.setText(item.getStnm());

        // target level is one below the water quality level when above 1
        Integer curmonthlevel = item.getWaterq();
        // For example, waterq 4 gives a target of 3, while waterq 1 or null is passed on
        // unchanged.
        Integer targetLevel = curmonthlevel;
        if (curmonthlevel != null && curmonthlevel > 1) {
            targetLevel = curmonthlevel - 1;
        }
        holder.stateTarget.setLevelData(false, false, targetLevel);

        //本月
        holder.tvCurMonth.setLevelData(item.getCutflag() == 1, item.isHavedetail(), item.getSzlevel());
        // The tag is set on every bind because rows are recycled, so a click always reports the
        // item bound to that row right now.
        holder.tvCurMonth.setOnClickListener(this);
        holder.tvCurMonth.setTag(item);

        //上月
        holder.tvLastMonth.setLevelData(item.getLastmonthcutflag() == 1, false, item.getLastmonthlevel());
        //同期
        holder.tvLastYear.setLevelData(item.getLastyearcutflag() == 1, false, item.getLastyearlevel());
        holder.ivProcedure.setOnClickListener(this);
        holder.ivProcedure.setTag(item);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // If the tag is not a WQItem, item stays null.
        Object tag = v.getTag();
        WQItem item = null;
        if (tag instanceof WQItem) {
            item = (WQItem) tag;
        }
        // A tap on the current-month badge is forwarded only when a listener is set and the item's
        // detail list is not empty.
        if (v.getId() == R.id.level_cur_month && mClickListener != null && !ArrayUtil.isEmpty(item.getDetaillist())) {
            mClickListener.onDetailIconClick(item);
        }
        // A tap on the procedure icon is forwarded whatever the detail list holds. The two view
        // ids differ, so at most one callback fires per click.
        if (v.getId() == R.id.iv_procedure_line) {
            if (mClickListener != null) {
                mClickListener.onProcedureLineClick(item);
            }
        }
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tvStationName;
        WqItemView stateTarget;
        WqItemView tvCurMonth;
        WqItemView tvLastMonth;
        WqItemView tvLastYear;
        ImageView ivProcedure;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvStationName = itemView.findViewById(R.id.station_name);
            stateTarget = itemView.findViewById(R.id.station_target);
            tvCurMonth = itemView.findViewById(R.id.level_cur_month);
            tvLastMonth = itemView.findViewById(R.id.level_last_month);
            tvLastYear = itemView.findViewById(R.id.level_last_year);
            ivProcedure = itemView.findViewById(R.id.iv_procedure_line);
        }
    }

    /**
     * Receives the clicked row's WQItem: from the current-month badge when it has details, or from
     * the procedure icon.
     */
    public interface StationItemClickListener {
        void onDetailIconClick(WQItem item);

        void onProcedureLineClick(WQItem item);
    }
}
