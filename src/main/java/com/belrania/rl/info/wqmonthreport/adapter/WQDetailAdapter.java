/*
 * Lists the measured indicators of one station, one DetailItem per row, showing name, unit, limit
 * text and measured value. The value is cut, not rounded, to the number of decimal places the item
 * gives.
 */
package com.belrania.rl.info.wqmonthreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.rl.info.R;
import com.belrania.rl.info.wqmonthreport.entity.DetailItem;

import java.util.List;

public class WQDetailAdapter extends RecyclerView.Adapter<WQDetailAdapter.VH> {
    private LayoutInflater mInflater;
    private List<DetailItem> data;

    public WQDetailAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<DetailItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.view_wq_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DetailItem item = data.get(position);
        holder.tvName.setText(item.getTname());
        // The unit is shown after the fixed prefix 单位：.
        holder.tvUnit.setText("单位：" + item.getTunit());
        holder.tvMaxValue.setText(item.getShowmaxvalue());
        String value = String.valueOf(item.getTvalue());
        // If reading the digits or splitting throws, the value stays as first formatted.
        try {
            int digits = item.getDigits();
            // Worked case: "3.14159" with digits 2 splits into "3" and "14159", which becomes
            // "3.14". A value with no dot, digits of 0 or less, or a fraction already short enough
            // (such as "3.1" with 2) is left as it is.
            if (digits > 0 && value.contains(".")) {
                String[] split = value.split("\\.");
                if (split[1].length() > digits) {
                    value = split[0] + "." + split[1].substring(0, digits);
                }
            }
        } catch (Exception e) {

        }
        holder.tvValue.setText(value);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvValue;
        private TextView tvUnit;
        private TextView tvMaxValue;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.detail_item_name);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvUnit = itemView.findViewById(R.id.detail_item_unit);
            tvMaxValue = itemView.findViewById(R.id.tv_max_value);
        }
    }
}
