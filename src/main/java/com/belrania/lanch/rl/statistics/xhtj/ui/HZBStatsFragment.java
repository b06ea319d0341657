/*
 * Shows patrol statistics for a region in tabs, for one year. onActivityCreated asks the
 * activity-scoped view model for the region tree under the option's code, down to mMinLevel. When
 * the regions arrive, the observer finds the starting region and calls loadData for that region
 * and the selected year. Stats come back through a second LiveData to onFilter, which sets the
 * empty state and the tab layout by region level and passes the region, year and levels to the
 * pager adapter. The year menu, the region dialog and pull-to-refresh each change the year or the
 * filter region and then call loadData again.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.hztj.StatsActionProvider;
import com.belrania.lanch.rl.statistics.xhtj.adapter.PatrolStatsPagerAdapter;
import com.belrania.lanch.rl.statistics.xhtj.entity.City;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;
import com.belrania.lanch.rl.statistics.xhtj.viewmodel.StatsPatrolViewModel;

import java.util.ArrayList;
import java.util.List;

public class HZBStatsFragment extends LonHLifecycleFragment<StatsPatrolViewModel> {

    /**
     * Read from the "option" argument; its year is overwritten by the year menu, and its adcd is
     * the start region used until a filter region exists.
     */
    private StatsXHOption mOption;
    /**
     * Depth limit passed to the region query, the dialog and the adapter: 6 when village data is
     * shown, else 5.
     */
    private int mMinLevel;

    private TabLayout tabs;
    private ViewPager tabContent;
    private TextView tvAdcdName;
    private CheckedTextView btnFilter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Null until the first region list arrives; then the region matching mOption.adcd, later
     * replaced by the dialog's choice.
     */
    private City mFilterCity;
    private PatrolStatsPagerAdapter mAdapter;
    /**
     * Built on the first click with the filter region of that moment, then reused; later clicks
     * only rebind its listener.
     */
    private ChoiceCityDialog mChoiceCityDialog;

    private StatsPatrolViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Scoped to the activity, so other fragments of the same activity get this same view model
        // and its LiveData.
        mViewModel = ViewModelProviders.of(requireActivity()).get(StatsPatrolViewModel.class);
        mOption = getArguments().getParcelable("option");
        // The menu's default year (the last one), since the regions may answer before the menu
        // is made and their observer loads the stats at once.
        ArrayList<String> years = StatsXHUtil.getYears(true);
        // Needs a non-empty year list, since the last index is read without a check.
        mOption.setYear(years.get(years.size() - 1));

        if (StatsXHUtil.isShowVillageData()) {
            mMinLevel = 6;
        } else {
            mMinLevel = 5;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ArrayList<String> data = StatsXHUtil.getYears(true);

        MenuItem item = menu.add("年份");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        final StatsActionProvider provider = new StatsActionProvider(requireContext());
        MenuItemCompat.setActionProvider(item, provider);
        // Preselects the last year, the same one onCreate put into the option.
        provider.setData(data, ArrayUtil.size(data) - 1);

        // Picking a year stores the provider's selected text and reloads with the current filter
        // region.
        provider.setOnItemClickListener((parent, view, position, id) -> {
            mOption.setYear(provider.getSelected());
            loadData();
        });
        // The menu selects the year that onCreate set; loadData strips the "年" suffix from it.
        mOption.setYear(provider.getSelected());
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_stats_xh_hzb;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    protected void requestBusiness() {
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
    }

    /**
     * Colours for the pull-to-refresh spinner.
     */
    public int[] colors = {android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light};

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((XHStatisticsActivity) requireActivity()).setSupportActionBar(toolbar);
        requireActivity().setTitle(mOption.title);

        btnFilter = view.findViewById(R.id.btn_filter);
        tabs = view.findViewById(android.R.id.tabs);
        tabContent = view.findViewById(android.R.id.tabcontent);
        tvAdcdName = view.findViewById(R.id.tv_adcd_name);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(colors);

        tvAdcdName.setText(mOption.adcdName);

        mAdapter = new PatrolStatsPagerAdapter(requireContext(), getChildFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        tabContent.setOffscreenPageLimit(3);
        tabContent.setAdapter(mAdapter);

        // The tab titles come from the pager adapter.
        tabs.setupWithViewPager(tabContent);

        btnFilter.setOnClickListener(v -> onFilterClick());
        tvAdcdName.setOnClickListener(v -> onFilterClick());
        refreshLayout.setOnRefreshListener(this::loadData);

        // These observers live as long as the view, so a destroyed view leaves none behind.
        mViewModel.getStatsLiveData().observe(getViewLifecycleOwner(), patrolStats -> {
            showLoading(false);
            onFilter(patrolStats);
        });

        mViewModel.getCitysLiveData().observe(getViewLifecycleOwner(), cities -> {
            showLoading(false);
            // Only the first non-null region list sets the filter region, so a later delivery
            // keeps the user's choice.
            if (mFilterCity == null && cities != null) {
                mFilterCity = getCity(cities, mOption.adcd);
                // Hides the filter when the start region is already near the depth limit; with
                // mMinLevel 5, a level-4 region gives 4 >= 4, so the button is invisible.
                btnFilter.setVisibility(mFilterCity.getLevel() >= mMinLevel - 1 ? View.INVISIBLE : View.VISIBLE);
            }

            // With no region list, the empty state is shown and no stats are requested.
            if (cities == null) {
                showEmpty(true);
            } else {
                loadData();
            }
        });
        // The toolbar title comes from the separate "title" argument, while the activity title
        // above came from the option.
        toolbar.setTitle(getArguments().getString("title"));
    }

    /**
     * 查询指定的行政区划
     */
    private City getCity(List<City> childes, String adcd) {
        // Depth-first: each node is compared before its children are searched, so the first match
        // in pre-order is returned; null if no node has the code.
        for (City city : childes) {
            if (TextUtils.equals(city.getId().getAdcd(), adcd)) {
                return city;
            } else {
                City city1 = getCity(city.getChildes(), adcd);
                if (city1 != null) {
                    return city1;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading(true);
        // Runs after onViewCreated, so both observers are in place before the regions are
        // requested.
        mViewModel.getCitys(mOption.adcd, mMinLevel);
    }

    private void loadData() {
        showLoading(true);
        // Uses the filter region's code once one is set, else the option's code.
        mViewModel.getStatsData(mFilterCity == null ? mOption.adcd : mFilterCity.getId().getAdcd(), mOption.year.replace("年", ""));
    }

    private void onFilterClick() {
        if (mChoiceCityDialog == null) {
            mChoiceCityDialog = ChoiceCityDialog.newInstance(mOption.adcd, mOption.adcdName, mMinLevel, mFilterCity);
        }
        mChoiceCityDialog.setOnSelectedCityListener(city -> {
            // Accepts only a new region whose code differs from the one in use; choosing the start
            // region while no filter is set matches mOption.adcd and is ignored.
            if (city != null
                    && mFilterCity != city
                    && !TextUtils.equals((mFilterCity == null ? mOption.adcd : mFilterCity.getId().getAdcd()),
                    city.getId().getAdcd())) {
                mFilterCity = city;
                tvAdcdName.setText(mFilterCity.getAlias());
                loadData();
            }
            // Runs for every dialog result, including ignored ones, and is checked whenever any
            // filter region is set.
            btnFilter.setChecked(mFilterCity != null);
        });
        mChoiceCityDialog.show(getChildFragmentManager());
    }

    @Override
    protected void observerSuccessData() {
    }

    private void onFilter(List<StatsPatrolResult> patrolStats) {
        if (!ArrayUtil.isEmpty(patrolStats)) {
            // Only the first result's level lists are checked for data.
            StatsPatrolResult patrol = patrolStats.get(0);
            if (ArrayUtil.isEmpty(patrol.getCounty())
                    && ArrayUtil.isEmpty(patrol.getCounty())
                    && ArrayUtil.isEmpty(patrol.getCity())
                    && ArrayUtil.isEmpty(patrol.getProvince())
                    && ArrayUtil.isEmpty(patrol.getTown())
                    && ArrayUtil.isEmpty(patrol.getVillage())
            ) {
                showEmpty(true);
                tabs.setVisibility(View.GONE);
                return;
            } else {
                // Levels 1–2 get fixed tabs that fill the width, and level 3 gets scrollable
                // centred tabs; both show the filter button. Levels 4–5 get scrollable tabs and
                // leave the button as it is. Any other level keeps the current tab settings.
                switch (mFilterCity.getLevel()) {
                    default:
                        break;
                    case 1:
                    case 2:
                        tabs.setTabMode(TabLayout.MODE_FIXED);
                        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
                        btnFilter.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                        tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
                        btnFilter.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                    case 5:
                        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                        tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
                        break;
                }
                showEmpty(false);
                tabs.setVisibility(View.VISIBLE);
            }
        } else {
            showEmpty(true);
            tabs.setVisibility(View.GONE);
        }
        // Pull-to-refresh is enabled only when the result list is null or empty.
        refreshLayout.setEnabled(ArrayUtil.isEmpty(patrolStats));
        // Reached for a result with data and for a null or empty list, but not when the first
        // result has no level data, since that case returned above.
        mAdapter.setData(mFilterCity.getId().getAdcd(), mOption.year, mFilterCity.getLevel(), mMinLevel);
    }

    public void showLoading(boolean isShow) {
        if (isShow) {
            // Skips the status-view loader while the swipe spinner is already showing, so a pull
            // shows only one indicator.
            if (!refreshLayout.isRefreshing()) {
                startLoading();
            }
        } else {
            loadedSuccess();
            // Hiding clears both the status-view loader and the swipe spinner.
            refreshLayout.setRefreshing(false);
        }
    }

    public void showEmpty(boolean isShow) {
        if (isShow) {
            // The empty state is the base class's failure view with no message.
            loadedFailure(null);
        } else {
            loadedSuccess();
        }
    }
}
