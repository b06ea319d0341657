/*
 * Binds each Monitor to a row showing its name and, for each of the two years, its value next to
 * its percentage of that year's total. The totals are set through changeAll, separately from the
 * list. changeAll does not notify the view, so new totals appear only once rows are bound again.
 */
package com.belrania.lanch.rl.statistics.wq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.wq.mode.Monitor;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The monitoring units of the water quality comparison, each with its figures of both years and
 * its share of the totals.
 */
public class WaterQualityMonitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Monitor> monitors;
    private final Context context;
    private final DecimalFormat format = new DecimalFormat("0.0");
    /**
     * Both totals stay 0 until changeAll is called. While a total is 0, its rows show bare values
     * with no percentage.
     */
    private double before;
    private double current;

    public WaterQualityMonitorAdapter(List<Monitor> monitors, Context context) {
        this.monitors = monitors;
        this.context = context;
    }

    /**
     * The totals the units' shares are taken of.
     */
    public void changeAll(double before, double current) {
        this.before = before;
        this.current = current;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_stats_wq_monitor_item, parent, false);
        // An empty anonymous holder; each bind looks up the row's text views by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Monitor monitor = monitors.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_monitor_name)).setText(monitor.getName());
        ((TextView) view.findViewById(R.id.tv_monitor_before)).setText(share(monitor.getBeforeQuality(), before));
        ((TextView) view.findViewById(R.id.tv_monitor_current)).setText(share(monitor.getCurrentQuality(), current));
    }

    private String share(double value, double total) {
        // For example, a value of 12.34 with a total of 50 formats as "12.3 (24.7%)", since 12.34
        // * 100 / 50 = 24.68. A total of 0 or less drops the bracket, so the division never runs
        // on it.
        return format.format(value) + (total > 0 ? " (" + format.format(value * 100 / total) + "%)" : "");
    }

    @Override
    public int getItemCount() {
        return monitors.size();
    }
}
