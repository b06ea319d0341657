/*
 * Drives a cascading area picker in which each outer row is one level of cities, shown in a
 * flexbox grid by its own inner adapter. Choosing a city removes rows whose first city has a
 * larger parent id than the chosen city's. If the chosen city has children, they are appended as a
 * new row. Each bound row registers its inner adapter in mItemAdapters under its position, and
 * getSelectedCity reads those adapters back.
 */
package com.belrania.lanch.rl.statistics.xhtj.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.entity.City;

import java.util.Iterator;
import java.util.List;

public class StatsChoiceCityAdapter extends BaseRecyclerAdapter<List<City>, StatsChoiceCityAdapter.VH> {
    /**
     * Keyed by outer row position. Entries are filled in onBind, removed when deeper rows are
     * dropped and all cleared in setData.
     */
    private SparseArray<StatsChoiceCityItemAdapter> mItemAdapters = new SparseArray<>();
    private String mAdcd;

    public StatsChoiceCityAdapter(Context context, List<? extends List<City>> items) {
        super(context, items);
    }

    public City getSelectedCity() {
        StatsChoiceCityItemAdapter adapter;
        // Walks keys from size()-1 down to 0 and returns the first checked city, so a choice in a
        // later row wins over one in an earlier row. It returns null if nothing is checked.
        for (int i = mItemAdapters.size() - 1; i >= 0; i--) {
            adapter = mItemAdapters.get(i);
            if (adapter != null) {
                City city = adapter.getCheckedItem();
                if (city != null) {
                    return city;
                }
            }
        }
        return null;
    }

    public void setAdcd(String adcd) {
        mAdcd = adcd;
    }

    public void setData(List<City> data) {
        // Order matters: reset unchecks the registered inner adapters before the map is cleared.
        // Without it, reused view holders would keep their old checked positions.
        reset();
        mItemAdapters.clear();
        clear();
        add(data);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(R.layout.list_stats_choice_citys_item, parent);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        vh.onBind(this, i);
    }

    public void reset() {
        if (mItemAdapters.size() > 0) {
            StatsChoiceCityItemAdapter adapter;
            for (int i = mItemAdapters.size() - 1; i >= 0; i--) {
                adapter = mItemAdapters.get(i);
                if (adapter != null) {
                    // Unchecks by setting INVALID_POSITION, which is -1.
                    adapter.setCheckedPosition(AdapterView.INVALID_POSITION);
                }
            }
        }
    }

    /**
     * Each holder owns one inner adapter for its lifetime; onBind gives it new cities and
     * re-registers it under the bound position.
     */
    static class VH extends BaseViewHolder {

        private StatsChoiceCityAdapter mAdapter;
        TextView tvLabelName;
        WrapperRecyclerView rvCityItem;
        StatsChoiceCityItemAdapter mItemAdapter;

        public VH(View itemView) {
            super(itemView);

            tvLabelName = itemView.findViewById(R.id.tv_label_name);
            rvCityItem = itemView.findViewById(R.id.rv_city_item);
            rvCityItem.setNestedScrollingEnabled(false);
            rvCityItem.setLayoutManager(new FlexboxLayoutManager(getContext()));
            mItemAdapter = new StatsChoiceCityItemAdapter(getContext(), null);
            rvCityItem.setAdapter(mItemAdapter);
            rvCityItem.setOnItemClickListener((adapter, position, id) -> {
                // mAdapter is set only in onBind, so a click before the first bind is ignored.
                if (mAdapter == null) {
                    return;
                }
                City parentCity = (City) adapter.getItem(position);
                mItemAdapter.setCheckedPosition(position);
                // 移除比所选城市层级更深的列表
                if (mAdapter.getItemCount() > 1) {
                    Iterator<List<City>> iterator = mAdapter.getData().iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        List<City> cities = iterator.next();
                        // Rows are compared by their first city's parent id. For example, clicking
                        // a city with parent id 2 drops rows whose first city has parent id 3 or
                        // more and keeps the clicked row itself.
                        if (!ArrayUtil.isEmpty(cities) && cities.get(0).getParentId() > parentCity.getParentId()) {
                            // Each dropped row's inner adapter is unchecked before leaving the
                            // map, so getSelectedCity can no longer return a city from it.
                            mAdapter.mItemAdapters.get(index).setCheckedPosition(RecyclerView.NO_POSITION);
                            mAdapter.mItemAdapters.remove(index);
                            iterator.remove();
                        }
                        // index advances for every row, removed or not, so it keeps matching the
                        // original position keys in mItemAdapters.
                        index++;
                    }
                    mAdapter.notifyDataSetChanged();
                }

                List<City> citys = parentCity.getChildes();
                // Children are added as a new row only when there are some and the inner adapter
                // holds a checked position.
                if (!ArrayUtil.isEmpty(citys) && mItemAdapter.getCheckedPosition() >= 0) {
                    mAdapter.add(citys);
                }
            });
        }

        @Override
        public void onBind(BaseRecyclerAdapter adapter, int position) {
            mAdapter = (StatsChoiceCityAdapter) adapter;
            List<City> citys = mAdapter.getItem(position);
            // Overwrites whatever adapter held this key, so the map always points at the holder
            // currently showing the row.
            mAdapter.mItemAdapters.put(position, mItemAdapter);
            mItemAdapter.setData(citys, mAdapter.mAdcd);
            if (!ArrayUtil.isEmpty(citys)) {
                // The label follows the level of the row's first city. An empty row or a level
                // outside 1 to 5 leaves the label's previous text.
                int level = citys.get(0).getLevel();
                if (level == 1) {
                    tvLabelName.setText(R.string.stats_patrol_province_level);
                } else if (level == 2) {
                    tvLabelName.setText(R.string.stats_patrol_city_level);
                } else if (level == 3) {
                    tvLabelName.setText(R.string.stats_patrol_county_level);
                } else if (level == 4) {
                    tvLabelName.setText(R.string.stats_patrol_town_level);
                } else if (level == 5) {
                    tvLabelName.setText(R.string.stats_patrol_village_level);
                }
            }
        }
    }
}
