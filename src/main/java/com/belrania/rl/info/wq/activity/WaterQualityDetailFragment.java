/*
 * Shows a river's water-quality stations and, for the selected station, its monthly results for
 * the given year, with three separate tags on RiverInfoViewModel. requestBusiness asks for the
 * stations. When they arrive, the list is filled, loading ends and the first station is shown,
 * which requests that station's results. Tapping a month requests its measured items and shows
 * them in a dialog. The site field holds the last station shown; the result and monitor handlers
 * read it for their titles. A failed station request shows as a load failure, while the other two
 * failures only change the title or open a dialog.
 */
package com.belrania.rl.info.wq.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.InfoConstants;
import com.belrania.rl.info.R;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.wq.mode.WaterQuality;
import com.belrania.rl.info.wq.mode.WqMonitor;
import com.belrania.rl.info.wq.mode.WqSite;

import java.util.List;

/**
 * The water quality (水质标准) of a river: its stations with their latest class; a tapped station
 * (the first at the start) shows its monthly results of the year, and a tapped month its measured
 * items.
 */
public class WaterQualityDetailFragment extends BaseLifecycleFragment<RiverInfoViewModel> {
    private static final String TAG_SITES = "TAG_WQ_SITES";
    private static final String TAG_RESULTS = "TAG_WQ_RESULTS";
    private static final String TAG_MONITORS = "TAG_WQ_MONITORS";

    /**
     * river and year come from the arguments in initContentLayout and must be present there.
     */
    private RiverLake river;
    private String year;
    /**
     * Set by showSite and read by the result and monitor handlers; it stays null until the station
     * list has loaded.
     */
    private WqSite site;
    private TextView tvSiteTitle;
    private TextListAdapter<WqSite> siteAdapter;
    private TextListAdapter<WaterQuality> resultAdapter;

    public static WaterQualityDetailFragment newInstance(RiverLake river, String year) {
        Bundle args = new Bundle();
        args.putParcelable("river", river);
        args.putString("year", year);
        WaterQualityDetailFragment fragment = new WaterQualityDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a class code into its label. -1 gives 断流, a code found in
     * InfoConstants.WATER_QUALITY_LEVEL gives that label followed by 类, and any other code gives
     * an empty string.
     */
    private static String level(int szlevel) {
        if (szlevel == -1) {
            return "断流";
        }
        String level = InfoConstants.WATER_QUALITY_LEVEL.get(String.valueOf(szlevel));
        return level == null ? "" : level + "类";
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_info_wq_detail;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        river = requireArguments().getParcelable("river");
        year = requireArguments().getString("year");
        tvSiteTitle = findViewById(R.id.tv_site_title);
        RecyclerView rvSites = findViewById(R.id.rv_sites);
        rvSites.setLayoutManager(new LinearLayoutManager(getContext()));
        siteAdapter = new TextListAdapter<>(getContext(),
                s -> new CharSequence[]{s.getStnm(), s.getTm(), level(s.getSzlevel())}, this::showSite);
        rvSites.setAdapter(siteAdapter);
        RecyclerView rvResults = findViewById(R.id.rv_results);
        rvResults.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new TextListAdapter<>(getContext(),
                r -> new CharSequence[]{r.getTm(), null, level(r.getSzlevel())},
                r -> viewModel.wqMonitors(TAG_MONITORS, r.getTm(), r.getGpsid()));
        rvResults.setAdapter(resultAdapter);
        // The loading state lasts until the station answer calls loadedSuccess or loadedFailure.
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        // Only the river id picks the stations; the region code is sent empty.
        viewModel.wqSites(TAG_SITES, "", river.getId());
    }

    private void showSite(WqSite site) {
        this.site = site;
        tvSiteTitle.setText(site.getStnm() + " " + year + "年水质");
        // Old rows are cleared first so the previous station's months don't stay on screen. If the
        // new request fails, the list stays empty and the title shows the message.
        resultAdapter.clear();
        viewModel.wqResults(TAG_RESULTS, site.getGpsid(), year);
    }

    @Override
    protected void observerSuccessData() {
        // A raw List is registered because registerSuccess takes a Class; each element is cast to
        // its type where it is used.
        registerSuccess(TAG_SITES, List.class).observe(getViewLifecycleOwner(), sites -> {
            siteAdapter.setData(sites);
            loadedSuccess();
            // The repository never sends an empty list as a success, so sites.get(0) always has an
            // element here.
            showSite((WqSite) sites.get(0));
        });
        registerSuccess(TAG_RESULTS, List.class).observe(getViewLifecycleOwner(), results -> resultAdapter.setData(results));
        registerSuccess(TAG_MONITORS, List.class).observe(getViewLifecycleOwner(), monitors -> {
            String[] lines = new String[monitors.size()];
            for (int i = 0; i < lines.length; i++) {
                WqMonitor monitor = (WqMonitor) monitors.get(i);
                // Each line reads name：value unit, for example 溶解氧：7.5 mg/L.
                lines[i] = monitor.getTname() + "：" + monitor.getTvalue() + " " + monitor.getTunit();
            }
            new AlertDialog.Builder(requireContext()).setTitle(site.getStnm()).setItems(lines, null)
                    .setPositiveButton("确定", null).show();
        });
    }

    @Override
    protected void observerErrorData() {
        // Only a failure of the station list switches the whole page to its failed state.
        registerError(TAG_SITES, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
        // The error text is added after the station title; for example, 暂无数据 when the year has no
        // results.
        registerError(TAG_RESULTS, String.class).observe(getViewLifecycleOwner(),
                msg -> tvSiteTitle.setText(site.getStnm() + " " + year + "年水质：" + msg));
        registerError(TAG_MONITORS, String.class).observe(getViewLifecycleOwner(),
                msg -> new AlertDialog.Builder(requireContext()).setTitle(site.getStnm()).setMessage(msg)
                        .setPositiveButton("确定", null).show());
    }
}
