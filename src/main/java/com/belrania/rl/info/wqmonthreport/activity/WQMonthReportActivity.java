/*
 * Shows the water-quality monthly report under a title chosen by the caller. start() puts the
 * title in the intent, and onCreate sets it and places a WQMonthReportFragment, built with no
 * river and no banner, into fragment_container. commitAllowingStateLoss lets the transaction go
 * through even if state has already been saved.
 */
package com.belrania.rl.info.wqmonthreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.rl.info.R;
import com.belrania.rl.info.wqmonthreport.fragment.WQMonthReportFragment;

public class WQMonthReportActivity extends BaseNavigationActivity {
    private static final String KEY_TITLE = "KEY_TITLE";

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, WQMonthReportActivity.class);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wq_month_report);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        // On recreation the fragment manager restores the fragment itself, so the transaction runs
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, WQMonthReportFragment.createInstance(null,null))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void requestBusiness() {

    }
}
