/*
 * Shows the installed version name and, once the view model's update LiveData emits, the newer
 * version from the server. With that value it also shows a button that opens the update dialog.
 * Until that first value arrives, the latest-version row and the button stay as the layout sets
 * them. Each later value relabels the row and replaces the click handler.
 */
package com.belrania.lanch.rl.share.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.activity.SystemUpdateController;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

/**
 * 版本信息: this version, and the newer one the server offers with the way to update.
 */
public class VersionActivity extends BaseLifecycleNavigationActivity<AccountViewMode> {

    public static void startVersionActivity(Context context) {
        Intent intent = new Intent(context, VersionActivity.class);
        Helper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rl_share_version);
        setTitle("版本信息");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 v" + Helper.appVersionName(this));
        TextView tvLatest = findViewById(R.id.tv_latest);
        View tvUpdate = findViewById(R.id.tv_update);
        // Observed with this activity as the lifecycle owner, so the callback runs only while the
        // page is active and is dropped when the page is destroyed. Both version and its
        // getVersionInfo() are dereferenced, so neither may be null here.
        viewModel.getUpdateVersion().observe(this, version -> {
            tvLatest.setText("最新版本 v" + version.getVersionInfo().getVersion());
            tvUpdate.setVisibility(View.VISIBLE);
            // The dialog is built from the version delivered last, because each emission installs
            // a new listener.
            tvUpdate.setOnClickListener(v -> new SystemUpdateController(this, version).show());
        });
    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    protected void observerSuccessData() {

    }
}
