/*
 * Hosts one river's facility list: start() packs the river and title into the intent, and onCreate
 * sets the title and adds NearHHSSFragment with that river. All loading is left to the fragment.
 */
package com.belrania.model.near.ui.donghu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.model.near.R;

/**
 * 涉水设施: the facilities along one river (NearHHSSFragment), titled by the caller.
 */
public class NearHHSSActivity extends BaseNavigationActivity {
    /**
     * The river travels under the fragment's own key, so the fragment and this activity agree on
     * it.
     */
    private static final String KEY_TITLE = "title";

    public static void start(Context context, RiverLake river, String title) {
        Intent intent = new Intent(context, NearHHSSActivity.class);
        intent.putExtra(NearHHSSFragment.KEY_RIVER, river);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_hhss);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        // After a recreation the fragment manager restores the fragment itself, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            RiverLake river = getIntent().getParcelableExtra(NearHHSSFragment.KEY_RIVER);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.near_hhss_content, NearHHSSFragment.newInstance(river))
                    .commit();
        }
    }

    /**
     * Left empty because the fragment makes its own requests.
     */
    @Override
    protected void requestBusiness() {
    }
}
