/*
 * Opens a river information page for one river and banner. show() stores the RiverLake and
 * RiverBanner under "river" and "banner", and onCreate reads them back and hosts a
 * RiverInfoFragment in content_root, built from the banner and the river's id.
 */
package com.belrania.rl.info.wqmonthreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.rl.info.R;
import com.belrania.rl.info.river.activity.RiverInfoFragment;
import com.belrania.rl.info.river.mode.RiverBanner;

public class WQMonthReportNewsActivity extends BaseNavigationActivity {
    /**
     * Left empty; the hosted fragment does its own loading.
     */
    @Override
    protected void requestBusiness() {

    }

    public static void show(Context context, RiverLake river, RiverBanner banner) {
        Intent intent = new Intent(context, WQMonthReportNewsActivity.class);
        intent.putExtra("river", river);
        intent.putExtra("banner", banner);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wqmonth_main);
        setTitle("水质月报");
        Intent intent = getIntent();
        RiverLake riverLake = intent.getParcelableExtra("river");
        RiverBanner banner = intent.getParcelableExtra("banner");
        // The title is fixed, and this screen always shows RiverInfoFragment whatever the banner
        // id is. After recreation the fragment manager has restored it, so none is added again.
        if (savedInstanceState == null) {
            // The river extra must be present, since its id is read directly.
            RiverInfoFragment fragment = RiverInfoFragment.newInstance(banner, riverLake.getId());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_root, fragment)
                    .show(fragment)
                    .commit();
        }
    }
}
