/*
 * start puts the option and a detail flag into the intent. onCreate chooses the fragment once,
 * passes it the option and its title as arguments, and adds it into the content container.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.ui.detail.XCDetailFragment;

/**
 * The host of the patrol statistics: a river chief sees the statistics of the rivers
 * (HZStatsFragment), other roles those of the region by level (HZBStatsFragment); the detail
 * screen shows the patrol records of one river and chief (XCDetailFragment).
 */
public class XHStatisticsActivity extends AppCompatActivity {
    private static final String KEY_OPTION = "option";
    private static final String KEY_DETAIL = "detail";

    public static void start(Context context, StatsXHOption option, boolean detail) {
        Intent intent = new Intent(context, XHStatisticsActivity.class)
                .putExtra(KEY_OPTION, option).putExtra(KEY_DETAIL, detail);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats_xh);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment it already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            StatsXHOption option = getIntent().getParcelableExtra(KEY_OPTION);
            Fragment fragment;
            // The detail flag is checked before the role, so a detail request opens the same page
            // for every role.
            if (getIntent().getBooleanExtra(KEY_DETAIL, false)) {
                fragment = new XCDetailFragment();
            } else if (Share.getAccountManager().isRoleHz()) {
                fragment = new HZStatsFragment();
            } else {
                fragment = new HZBStatsFragment();
            }
            Bundle arguments = new Bundle();
            arguments.putParcelable(KEY_OPTION, option);
            // The title is read from the option here, so start must always be given an option.
            arguments.putString("title", option.title);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.stats_content, fragment).commit();
        }
    }
}
