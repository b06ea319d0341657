/*
 * Sets up the application and supplies its fixed configuration. onCreate initialises the shared
 * logger, crash reporting and the messaging helper, with MainActivity as its main screen. The
 * overrides return constant values: app type, host addresses, project and update identifiers,
 * share keys and resource ids. toMain and toLogin move the user into or out of the signed-in
 * state. toMain opens MainActivity as a fresh task, hands the account's problem types to the
 * inspection helper and logs in to chat. toLogin logs out of chat and stops inspection.
 */
package com.belrania.lanch.rl.guard.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.belrania.develop.design.compat.LonHApplication;
import com.belrania.lanch.im.LhImUIKit;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.message.ImHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.main.MainActivity;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.AccountUser;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.util.RLLog;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.bugly.crashreport.CrashReport;

public class GuardApplication extends RlApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        RLLog.RLLogBuilder rlLogBuilder = new RLLog.RLLogBuilder();
        rlLogBuilder.setLogLevel(Log.ERROR).setTagGlobal("GuardApp");
        RLLog.init(rlLogBuilder);
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        ImHelper.init(this, MainActivity.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context is attached and before onCreate, so the initialisers in
        // onCreate can load classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public int applicationType() {
        return 0;
    }

    @Override
    public boolean isBaseVersion() {
        return true;
    }

    @Override
    public int launcherIconId() {
        return R.mipmap.ic_launcher;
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
    public String getAppFlag() {
        return "hzzzhxxglxtApp";
    }

    @Override
    public String getCmsHost() {
        return "http://cms.service.example";
    }

    @Override
    public String getApiHost() {
        return "http://api.service.example";
    }

    @Override
    public String getProjectId() {
        return "hzzzhxxglxt";
    }

    @Override
    public String versionUpdateId() {
        return "RLM_HZ_PUB_";
    }

    @Override
    public String qqAppKey() {
        return "QQ_APP_KEY";
    }

    @Override
    public String wxAppKey() {
        return "WX_APP_KEY";
    }

    @Override
    public void toMain() {
        Intent intent = MainActivity.newActivity(this);
        // NEW_TASK is needed because the start comes from the application context rather than an
        // activity; CLEAR_TASK removes any screens left in the task, so Back from the main screen
        // does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // startActivity returns at once, so these calls run before MainActivity is created.
        InspectHelper.saveType(Share.getAccountManager().getProblems());
        InspectHelper.auth(null);
        loginIm();
    }

    @Override
    public void toLogin() {
        // The base behaviour runs first; chat logout and stopping inspection follow it.
        super.toLogin();
        LhImUIKit.logout();
        InspectHelper.stopInspect(this);
    }

    public static GuardApplication getInstance() {
        // Throws ClassCastException if the stored instance is not a GuardApplication.
        return (GuardApplication) LonHApplication.getInstance();
    }

    private void loginIm() {
        // A logged-out start (splash, logout) has no chat account to log in.
        AccountUser accountUser = Share.getAccountManager().getCurrentUser();
        if (accountUser == null) return;
        // The result is only logged, so a failed login is neither retried nor shown to the user.
        LhImUIKit.login(accountUser.getMsgAccount(), accountUser.getMsgToken(), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo loginInfo, Throwable throwable) {
                Log.i("GuardApplication", "code " + code);
                if (throwable != null) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
