/*
 * Lists one share per water-quality row. setData takes a list of fractions, and each row shows one
 * as a rounded percentage beside a WqItemView level badge. Position alone chooses the label and
 * badge: positions 0 to 5 show level position+1 with the label 类水质, and position 6 shows a cut
 * badge labelled 断流.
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
import com.belrania.rl.info.wqmonthreport.widget.WqItemView;

import java.util.List;

public class LevelRatioAdapter extends RecyclerView.Adapter<LevelRatioAdapter.VH> {
    private LayoutInflater mInflater;
    private List<Double> data;

    public LevelRatioAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Double> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.view_wq_level_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The fraction becomes a whole percent, for example 0.456 → 45.6 → Math.round gives 46 →
        // "46%".
        double v = data.get(position);
        holder.tvRate.setText(Math.round(v * 100) + "%");
        // This branch gives the same label and level 6 that the else branch would give for
        // position 5.
        if (position==5) {
            holder.tvLevel.setText("类水质");
            holder.wqItemView.setLevelData(false,false,6);
        } else if (position == 6) {
            // The first flag is the one StationAdapter fills from the items' cut flags; here it is
            // set with level 0 for the 断流 row.
            holder.wqItemView.setLevelData(true,false,0);
            holder.tvLevel.setText("断流");
        } else {
            holder.tvLevel.setText("类水质");
            holder.wqItemView.setLevelData(false,false,position+1);
        }
    }

    @Override
    public int getItemCount() {
        // Before setData is called, the list has no rows.
        return data == null ? 0 : data.size();
    }

    static final class VH extends RecyclerView.ViewHolder {
        WqItemView wqItemView;
        TextView tvRate;
        TextView tvLevel;

        public VH(@NonNull View itemView) {
            super(itemView);
            wqItemView = itemView.findViewById(R.id.level_view);
            tvRate = itemView.findViewById(R.id.wq_level_rate);
            tvLevel = itemView.findViewById(R.id.tv_level);
        }
    }
}
