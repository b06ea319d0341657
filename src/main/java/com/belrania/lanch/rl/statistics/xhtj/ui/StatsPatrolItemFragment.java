/*
 * Builds one level's page from a StatsXHOption passed as the "option" argument. newInstance packs
 * the region, level, tab and year, onCreate reads them back, and initContentLayout hands the
 * option to the list adapter. requestBusiness asks the view model for the region's statistics of
 * that year. The observer then filters the returned results, gives them to the adapter, and
 * chooses between the empty state and the loaded state.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.adapter.StatsXHAdapter;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;
import com.belrania.lanch.rl.statistics.xhtj.viewmodel.StatsPatrolViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One level's page of the region's patrol statistics: the level's totals, then each river with
 * its chiefs of that level.
 */
public class StatsPatrolItemFragment extends LonHLifecycleFragment<StatsPatrolViewModel> {
    private StatsXHOption mOption;
    private StatsXHAdapter mAdapter;

    public static StatsPatrolItemFragment newInstance(String adcd, int level, int position, String year) {
        StatsXHOption option = new StatsXHOption();
        option.adcd = adcd;
        option.level = level;
        option.tabPosition = position;
        option.year = year;
        Bundle arguments = new Bundle();
        arguments.putParcelable("option", option);
        StatsPatrolItemFragment fragment = new StatsPatrolItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before initContentLayout and requestBusiness use it. The key must
        // match the one newInstance writes.
        mOption = getArguments().getParcelable("option");
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_stats_patrol_item;
    }

    @Override
    protected int contentResId() {
        return R.id.rv_list;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        WrapperRecyclerView rvList = findViewById(R.id.rv_list);
        mAdapter = new StatsXHAdapter(requireContext(), null);
        mAdapter.setOption(mOption);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        // The year label may end in the character 年, which is stripped so only the digits go to
        // the request.
        viewModel.getStatsData(mOption.adcd, mOption.year.replace("年", ""));
    }

    @Override
    protected void observerSuccessData() {
        viewModel.getStatsLiveData().observe(getViewLifecycleOwner(), patrolStats -> {
            // The totals first, then the rivers that have chiefs of this level.
            List<StatsPatrolResult> rows = new ArrayList<>();
            for (int i = 0; patrolStats != null && i < patrolStats.size(); i++) {
                // Row 0, the level totals, is always kept. Later rows are kept only if they have
                // chiefs of this level; at level 3, [totals, river A with level-3 chiefs, river B
                // without] becomes [totals, A].
                if (i == 0 || !ArrayUtil.isEmpty(StatsXHUtil.getItems(patrolStats.get(i), mOption.level))) {
                    rows.add(patrolStats.get(i));
                }
            }
            mAdapter.setData(rows);
            // The adapter gets the rows first either way. A page with at most the totals row has
            // no river to show, so it counts as empty.
            if (rows.size() <= 1) {
                controller.showEmpty(null);
            } else {
                loadedSuccess();
            }
        });
    }
}
