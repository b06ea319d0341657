/*
 * Drives the radius chip row: the list holds radii in metres, and one index marks the selected
 * chip. Binding turns each radius into a label with getDistance and flags the chip at that index
 * as selected.
 */
package com.belrania.model.near.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.model.near.R;

/**
 * The search radii (metres) as a row of chips, one selected.
 */
public class NearScopeAdapter extends ListAdapter<Integer, NearScopeAdapter.ScopeViewHolder> {
    /**
     * Starts at 0, so the first radius is selected until setSelected is called; it is not bounded
     * by the list size.
     */
    private int selectPosition;

    public NearScopeAdapter() {
        // Radii are compared by value for both identity and contents, so two equal radii count as
        // the same item.
        super(new DiffUtil.ItemCallback<Integer>() {
            @Override
            public boolean areItemsTheSame(@NonNull Integer oldItem, @NonNull Integer newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull Integer oldItem, @NonNull Integer newItem) {
                return oldItem.equals(newItem);
            }
        });
    }

    /**
     * "500米", "1公里", …
     */
    public static CharSequence getDistance(int metres) {
        // 500 gives "500米", 2000 gives "2公里", 1500 gives "1500米" (not a whole kilometre), and 0
        // gives "0米".
        return metres >= 1000 && metres % 1000 == 0 ? metres / 1000 + "公里" : metres + "米";
    }

    public int getSelected() {
        // The list must hold an item at selectPosition; on an empty list getItem throws.
        return getItem(selectPosition);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelected(int position) {
        selectPosition = position;
        // Redraws every row, so the old and new chip both update their selected state.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ScopeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScopeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_near_scope_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScopeViewHolder holder, int position) {
        holder.tvScope.setText(getDistance(getItem(position)));
        holder.tvScope.setSelected(position == selectPosition);
    }

    static class ScopeViewHolder extends RecyclerView.ViewHolder {
        final TextView tvScope;

        ScopeViewHolder(@NonNull android.view.View itemView) {
            super(itemView);
            tvScope = itemView.findViewById(R.id.tv_scope);
        }
    }
}
