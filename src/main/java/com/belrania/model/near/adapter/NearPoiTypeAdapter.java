/*
 * Shows one row per point-of-interest type, taking its rows from a map of each type key to that
 * type's points. The map's insertion order fixes the row order. Each row shows the type's name and
 * icon and the count of its points, coloured by row position. setData replaces the map and redraws
 * all rows. getType turns a position into a key by walking the keys, and getItem and
 * onBindViewHolder rely on it.
 */
package com.belrania.model.near.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.model.near.R;
import com.belrania.model.near.model.NearPoint;
import com.belrania.model.near.util.NearType;
import com.belrania.model.near.util.NearUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NearPoiTypeAdapter extends RecyclerView.Adapter<NearPoiTypeAdapter.PoisViewHolder> {

    /**
     * Set only through setData; while it is null the list shows no rows.
     */
    private LinkedHashMap<String, ArrayList<NearPoint>> mData;
    private LayoutInflater mInflater;
    private String[] colors = new String[]{"#32349D", "#52B31F", "#FF8400", "#1BDBCC", "#3F7FFF", "#00D2CE", "#357EC7", "#DB1BAE"};

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public PoisViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        return new PoisViewHolder(mInflater.inflate(R.layout.list_near_poi_type_item, parent, false));
    }

    public void setData(LinkedHashMap<String, ArrayList<NearPoint>> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public ArrayList<NearPoint> getItem(int position) {
        String type = getType(position);
        return TextUtils.isEmpty(type) ? null : mData.get(type);
    }

    public LinkedHashMap<String, ArrayList<NearPoint>> getData() {
        return mData;
    }

    /**
     * Walks the keys in order, so each lookup costs up to the map size; with keys A, B, C,
     * position 1 returns B. A null map or a position at or past the size gives null, and a
     * negative position falls through the loop to the empty string.
     */
    public String getType(int position) {
        if (mData == null || position >= mData.size()) {
            return null;
        }
        int i = 0;
        for (String key : mData.keySet()) {
            if (i == position) {
                return key;
            }
            i++;
        }
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull PoisViewHolder holder, int position) {
        String type = getType(position);
        // A type whose list is null counts as 0, which makes getValue return null and leaves the
        // value text empty.
        ArrayList<NearPoint> list = mData.get(type);
        holder.tvValue.setText(getValue(position, type, list == null ? 0 : list.size()));
        holder.tvName.setText(NearType.getName(type, NearUtils.getNearAdType()));
        holder.ivIcon.setImageResource(NearUtils.getIcon(holder.itemView.getContext(), type, 0));
    }

    public CharSequence getValue(int position, String type, int size) {
        // A type with no points shows no count at all rather than "0".
        if (size == 0) {
            return null;
        }
        // The count is sized 16 dp, and the whole text takes the row's colour.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString s1 = new SpannableString(String.valueOf(size));
        s1.setSpan(new AbsoluteSizeSpan(16, true), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(s1);
        builder.setSpan(new AbsoluteSizeSpan(14, true), s1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getColor(position)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * The position wraps modulo the 8 colours: position 9 gives index 1, "#52B31F".
     */
    private int getColor(int index) {
        return Color.parseColor(colors[index % colors.length]);
    }

    static class PoisViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvValue;
        TextView tvName;

        public PoisViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
