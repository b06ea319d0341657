/*
 * Keeps one checked index over the list it shows. setData(list, code) finds that index by matching
 * region codes, then hands the list to the base adapter. Taps move the check through
 * setCheckedPosition, which redraws every row so the old check clears. getCheckedItem turns the
 * index back into the region, or null.
 */
package com.belrania.lanch.rl.statistics.xhtj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.entity.City;

import java.util.List;

/**
 * The regions of one level in the region picker, at most one of them checked.
 */
public class StatsChoiceCityItemAdapter extends BaseRecyclerAdapter<City, RecyclerView.ViewHolder> {
    /**
     * The last list given. It is compared by reference, so a new list with equal content still
     * resets the check.
     */
    private List<City> mCities;
    private int mCheckedPosition = RecyclerView.NO_POSITION;

    public StatsChoiceCityItemAdapter(Context context, List<? extends City> data) {
        super(context, data);
    }

    /**
     * A new list starts with the region of that code checked, if it holds it; the same list again
     * keeps its check.
     */
    public void setData(List<City> cities, String adcd) {
        if (cities == mCities) {
            return;
        }
        mCities = cities;
        mCheckedPosition = RecyclerView.NO_POSITION;
        // The loop does not stop at a match, so if several regions share the code the last one is
        // checked. A null list leaves nothing checked.
        for (int i = 0; cities != null && i < cities.size(); i++) {
            if (TextUtils.equals(cities.get(i).getId().getAdcd(), adcd)) {
                mCheckedPosition = i;
            }
        }
        setData(cities);
    }

    public City getCheckedItem() {
        // The bounds check means NO_POSITION (-1), or an index set past the list through
        // setCheckedPosition, returns null rather than throwing.
        return mCheckedPosition >= 0 && mCheckedPosition < getItemCount() ? getItem(mCheckedPosition) : null;
    }

    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflate(R.layout.list_stats_choice_city_item, parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckedTextView text = (CheckedTextView) holder.itemView;
        text.setText(getItem(position).getAlias());
        // The check is applied only when a row is bound, which is why setCheckedPosition notifies
        // the whole data set.
        text.setChecked(position == mCheckedPosition);
    }
}
