/*
 * Base Application for the guard app. At start it sets up error-level logging and Bugly crash
 * reporting, and it installs MultiDex when the base context attaches. It answers the host, key and
 * resource queries of RlApplication from BuildConfig constants. Going to the main screen wipes the
 * task stack and starts inspection location reporting; going to login stops it. Subclasses only
 * choose the main activity.
 */
package com.belrania.lanch.rl.guard.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.rl.guard.BuildConfig;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.util.RLLog;
import com.tencent.bugly.crashreport.CrashReport;

public abstract class GuardBaseApplication extends RlApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Only Log.ERROR and above are logged, under the global tag "GuardApp".
        RLLog.RLLogBuilder builder = new RLLog.RLLogBuilder();
        builder.setLogLevel(Log.ERROR).setTagGlobal("GuardApp");
        RLLog.init(builder);
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), BuildConfig.BUGLY_LD, false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because installing the secondary dex files needs the
        // attached base context.
        MultiDex.install(this);
    }

    @Override
    public void toMain() {
        Intent intent = new Intent(this, getMainActivity());
        // NEW_TASK with CLEAR_TASK drops every activity already in the task, so Back from the main
        // screen cannot return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        //设置登录后，则直接启动巡查定位上报
        InspectHelper.saveType(Share.getAccountManager().getProblems());
        // Called after saveType has stored the account's problem types; null is passed, so no
        // callback is handed to auth.
        InspectHelper.auth(null);
    }

    @Override
    public void toLogin() {
        // Base login handling runs first, then inspection reporting is stopped with this
        // application as context.
        super.toLogin();

        //停止巡查定位上报
        InspectHelper.stopInspect(this);
    }

    @Override
    public int guidContentXml() {
        return R.xml.guid_contents;
    }

    @Override
    public int settingContentXml() {
        return R.xml.setting_contents;
    }

    @Override
    public int launcherIconId() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getApiHost() {
        return BuildConfig.HTTP_SERVICE_URL;
    }

    @Override
    public String getAppFlag() {
        return BuildConfig.APP_ID;
    }

    @Override
    public String getBusinessHost() {
        return BuildConfig.HTTP_HZZ_URL;
    }

    @Override
    public String getBusinessUiHost() {
        // Returns the same URL as getHzzUIHost.
        return BuildConfig.HTTP_UI_HZZ_URL;
    }

    @Override
    public String getCmsHost() {
        return BuildConfig.HTTP_CMS_URL;
    }

    @Override
    public String getFileHost() {
        return BuildConfig.HTTP_FILE_URL;
    }

    @Override
    public String getHzzCmsHost() {
        return BuildConfig.HTTP_HZZCMS_URL;
    }

    @Override
    public String getHzzUIHost() {
        return BuildConfig.HTTP_UI_HZZ_URL;
    }

    @Override
    public String getProjectId() {
        return BuildConfig.PROJECT_ID;
    }

    @Override
    public String getSysConfigHost() {
        return BuildConfig.HTTP_SYS_CONFIG_URL;
    }

    @Override
    public String qqAppKey() {
        return BuildConfig.QQ_APP_KEY;
    }

    @Override
    public String versionUpdateId() {
        return BuildConfig.VERSION_UPDATE_ID;
    }

    @Override
    public String getUpdateId() {
        // Returns the same prefix as versionUpdateId.
        return BuildConfig.VERSION_UPDATE_ID;
    }

    @Override
    public String wxAppKey() {
        return BuildConfig.WX_APP_KEY;
    }

    /**
     * The activity that toMain starts; each concrete application supplies its own.
     */
    public abstract Class<? extends Activity> getMainActivity();
}
