/*
 * Shows a two-button dialog for a SystemVersion. The positive button builds a download URL from
 * the account's API host, the application's project and update ids and a region suffix, and opens
 * it with an ACTION_VIEW intent. The negative button only closes the dialog.
 */
package com.belrania.lanch.rl.share.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrania.lanch.common.widget.dialog.LhAlertDialog;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.belrania.lanch.rl.share.app.RlApplication;

/**
 * Offers the newer release the server reported; updating opens the app's download page.
 */
public class SystemUpdateController {
    private final Activity activity;
    private final SystemVersion version;

    public SystemUpdateController(Activity activity, SystemVersion version) {
        this.activity = activity;
        this.version = version;
    }

    public void show() {
        // A missing versionInfo leaves the name empty so the message still reads; version "2.1"
        // gives "v2.1".
        String name = version.getVersionInfo() == null ? "" : "v" + version.getVersionInfo().getVersion();
        new LhAlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + name + " 已发布，是否立即更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // The URL is built at tap time, so it uses the host and ids current then.
                    // getAdCodeByApplicationType's result is appended directly after the appid
                    // value, with no separator added here.
                    String url = Share.getAccountManager().getApiHost() + "/wap/download.html?projectid="
                            + RlApplication.getInstance().getProjectId() + "&appid="
                            + RlApplication.getInstance().getUpdateId() + Share.getAccountManager().getAdCodeByApplicationType();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                })
                .show();
    }
}
