/*
 * Shows the water-quality warning list handed over from the home screen. startWarmActivity copies
 * the given warnings into a static list before launching, init binds that list to a one-column
 * RecyclerView, and onDestroy clears the static list so the next launch starts from a new copy.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.adapter.HomeWarningListAdapter;
import com.belrania.lanch.rl.guard.module.home.mode.WqWarning;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeWarningActivity extends BaseNavigationActivity {

    private RecyclerView listView;
    HomeWarningListAdapter adapter;
    /**
     * Shared between the static starter and the instance. Set before each launch and nulled on
     * destroy.
     */
    private static List<WqWarning> homeWarnings;

    public static void startWarmActivity(Context context, List<WqWarning> warnings) {
        // A new list is made on every call, so later changes to the caller's list do not reach
        // this screen. Null input gives an empty list.
        homeWarnings = new ArrayList<>();
        if (warnings != null) {
            homeWarnings.addAll(warnings);
        }
        context.startActivity(new Intent(context, HomeWarningActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_warm);
        setTitle("水质警示");
        init();
    }

    @Override
    protected void onDestroy() {
        homeWarnings = null;
        super.onDestroy();
    }

    private void init() {
        listView = findViewById(R.id.rec_list);
        // If the static list has already been cleared, for example when the activity is recreated
        // after onDestroy, an empty list is shown instead.
        if (homeWarnings == null) {
            homeWarnings = new ArrayList<>();
        }
        // One column makes the grid a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        listView.setLayoutManager(manager);
        adapter = new HomeWarningListAdapter(homeWarnings, HttpRetrofit.getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void requestBusiness() {

    }
}
