/*
 * Shows a river's monitoring points in a plain list. start packs the river and a banner into the
 * intent. onCreate reads both back, titles the screen with the banner name, builds the list and
 * calls startLoading. requestBusiness asks MonitorViewModel for the points under TAG_POINTS, and
 * the success and error observers registered under that same tag fill the adapter or report the
 * failure text.
 */
package com.belrania.rls.monitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rls.monitor.lifecycle.MonitorViewModel;
import com.belrania.rls.monitor.mode.MonitorPoint;

import java.util.List;

/**
 * The monitoring points (监测监控) of a river: name, kind, latest value and its time.
 */
public class MonitoringActivity extends BaseLifecycleNavigationActivity<MonitorViewModel> {
    private static final String TAG_POINTS = "TAG_POINTS";

    /**
     * Set from the intent in onCreate before startLoading. requestBusiness dereferences it, so the
     * activity must be started with a river extra.
     */
    private RiverLake river;
    private TextListAdapter<MonitorPoint> adapter;

    public static void start(Context context, RiverLake river, RiverBanner banner) {
        Intent intent = new Intent(context, MonitoringActivity.class);
        intent.putExtra("river", river);
        intent.putExtra("banner", banner);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rl_share_list);
        river = getIntent().getParcelableExtra("river");
        // The banner is only used for the title; without the extra, banner.getName() throws.
        RiverBanner banner = getIntent().getParcelableExtra("banner");
        setTitle(banner.getName());
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Each point becomes three rows: its name, then its kind and reading time separated by two
        // spaces, then its value. The null gives rows no tap action.
        adapter = new TextListAdapter<>(this,
                point -> new CharSequence[]{point.getName(), point.getType() + "  " + point.getTm(), point.getValue()}, null);
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.pointsOfRiver(TAG_POINTS, river.getId());
    }

    @Override
    protected void observerSuccessData() {
        // The raw List.class registration takes whatever list the repository sent for this tag.
        // The adapter holds the points before loadedSuccess is called.
        registerSuccess(TAG_POINTS, List.class).observe(this, points -> {
            adapter.setData(points);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        // Failures, including the repository's 暂无监测点 ("no monitoring points") text, arrive as a
        // String and go straight to loadedFailure.
        registerError(TAG_POINTS, String.class).observe(this, this::loadedFailure);
    }
}
