/*
 * Lists patrol statistics for one river or lake and one year. The year spinner and the river
 * picker each store their choice, in the option or in mRiver, then call loadData. loadData clears
 * the list and asks the activity-scoped view model; results arrive through the stats LiveData and
 * fill the adapter. The default river is the first of the account's rivers; if there is none yet,
 * river and lake data is fetched with the account's identifiers, after which the default is tried
 * again and the stats are loaded.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.recycler.WrapperRecyclerView;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.adapter.StatsXHAdapter;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;
import com.belrania.lanch.rl.statistics.xhtj.viewmodel.StatsPatrolViewModel;
import com.belrania.lanch.rl.widget.SpinnerTextView;

import java.util.List;

public class HZStatsFragment extends LonHLifecycleFragment<StatsPatrolViewModel> {

    private StatsXHAdapter mAdapter;
    private StatsPatrolViewModel mViewModel;

    private StatsXHOption mOption;
    // 默认展示的选择的河湖
    private RiverLake mRiver;

    private View flSelect;
    private WrapperRecyclerView rvList;
    private TextView tvSelectedRiver;
    private SpinnerTextView tvSelectedYear;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The year in this option is set by the spinner and read by loadData; the same option is
        // given to the adapter.
        mOption = getArguments().getParcelable("option");
        mViewModel = ViewModelProviders.of(requireActivity()).get(StatsPatrolViewModel.class);
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void requestBusiness() {
    }

    @Override
    protected void observerSuccessData() {
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_stats_xh_hz;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((XHStatisticsActivity) requireActivity()).setSupportActionBar(toolbar);
        requireActivity().setTitle(mOption.title);

        flSelect = view.findViewById(R.id.fl_select);
        rvList = view.findViewById(R.id.rv_list);
        tvSelectedYear = view.findViewById(R.id.tv_selected_year);
        tvSelectedRiver = view.findViewById(R.id.tv_selected_river);

        mAdapter = new StatsXHAdapter(requireContext(), null);
        mAdapter.setOption(mOption);

        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(mAdapter);

        // The picker gets the current river's id, so mRiver must be set by the time the label is
        // tapped; the chosen river replaces it, renames the label and reloads.
        tvSelectedRiver.setOnClickListener(v -> Share.selectRiverLake(requireContext(), "", mRiver.getId(), 0, (river, leader) -> {
            mRiver = river;
            tvSelectedRiver.setText(mRiver.getName());
            loadData();
        }));
        initSelectedYearSpinner();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the account already holds rivers, mRiver is set here and the else branch below loads
        // at once.
        initRiver();

        mViewModel.getStatsLiveData().observe(getViewLifecycleOwner(), patrolStats -> {
            mAdapter.setData(patrolStats);
            // An empty adapter is shown as the failure state with an empty message.
            if (mAdapter.getItemCount() == 0) {
                loadedFailure("");
            } else {
                loadedSuccess();
            }
        });

        if (mRiver == null) {
            AccountManager account = Share.getAccountManager();
            startLoading();
            // A null result ends in the failure state with no stats request. Otherwise the default
            // river is tried again and stats load even if no river was found, which sends an empty
            // river id.
            mViewModel.getRiverLakes(account.getGpsId(), account.getAdCode()).observe(getViewLifecycleOwner(), information -> {
                if (information == null) {
                    loadedFailure("");
                    return;
                }
                initRiver();
                loadData();
            });
        } else {
            loadData();
        }
    }

    private void initRiver() {
        // Each call replaces mRiver with the first river whenever the list is non-empty.
        List<RiverLake> rivers = Share.getAccountManager().getRivers("1");
        if (!ArrayUtil.isEmpty(rivers)) {
            mRiver = rivers.get(0);
        }
        // The selector row is made visible only once a river exists.
        if (mRiver != null) {
            tvSelectedRiver.setText(mRiver.getName());
            flSelect.setVisibility(View.VISIBLE);
        }
    }

    private void initSelectedYearSpinner() {
        List<String> years = StatsXHUtil.getYears(false);
        // Index 0 sets both the option's year and the spinner's initial choice, so the two start
        // out matching.
        setSelectedYear(years.get(0));

        tvSelectedYear.setStringData(years, 0);
        tvSelectedYear.setOnSelectedClickListener((list, position) -> {
            setSelectedYear((String) list.getItem(position));
            loadData();
        });
    }

    private void setSelectedYear(String year) {
        mOption.setYear(year);
    }

    private void loadData() {
        startLoading();
        mAdapter.clear();
        // Sends an empty river id when no river is chosen, and the year without its "年" suffix.
        mViewModel.getStatsHZXHData(mOption.adcd, mRiver == null ? "" : mRiver.getId(), Share.getAccountManager().getGpsId(), mOption.year.replace("年", ""));
    }
}
