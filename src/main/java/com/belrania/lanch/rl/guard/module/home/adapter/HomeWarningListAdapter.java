/*
 * Shows water-quality warnings in a RecyclerView, one row for each WqWarning in the given list.
 * Each holder looks up its three text views once. onBindViewHolder then fills them from the
 * warning at that position. The list is kept by reference, so a caller that changes it must also
 * notify the adapter.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DateTimeHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.mode.WqWarning;

import java.util.List;

/**
 * The water-quality warnings: river, date and the class it reached.
 */
public class HomeWarningListAdapter extends RecyclerView.Adapter<HomeWarningListAdapter.Holder> {
    /**
     * Kept as passed in; the item count and each bind read it directly.
     */
    private final List<WqWarning> warnings;
    private final LayoutInflater inflater;

    public HomeWarningListAdapter(List<WqWarning> warnings, Context context) {
        this.warnings = warnings;
        // Created once from the context, so every new row reuses the same inflater.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.layout_home_warm_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WqWarning warning = warnings.get(position);
        holder.river.setText(warning.getHhName());
        // The warning time comes in a pattern with seconds and milliseconds and is cut to
        // year-month-day, so the time of day is dropped. The source pattern must match the
        // server's text exactly.
        holder.date.setText(DateTimeHelper.dateStringFrom(warning.getPoliceDate(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd"));
        holder.state.setText(warning.getShowInFor());
    }

    @Override
    public int getItemCount() {
        return warnings.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView river;
        final TextView date;
        final TextView state;

        Holder(View view) {
            super(view);
            river = view.findViewById(R.id.tv_wq_river);
            date = view.findViewById(R.id.tv_wq_time);
            state = view.findViewById(R.id.tv_wq_state);
        }
    }
}
