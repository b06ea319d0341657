package com.belrania.lanch.rl.share.app;

import android.content.Context;
import android.content.Intent;

import com.belrania.develop.design.compat.LonHApplication;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.activity.LoginActivity;

/**
 * The application of every variant: its hosts, project and settings, the account state and the
 * way to the main and login screens.
 */
public abstract class RlApplication extends LonHApplication {

    public static RlApplication getInstance() {
        return (RlApplication) LonHApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        AccountManager.init(this);
    }

    public abstract int applicationType();

    public abstract int launcherIconId();

    public abstract int guidContentXml();

    public abstract int settingContentXml();

    public abstract String getAppFlag();

    public abstract String getCmsHost();

    public abstract String getApiHost();

    public abstract String getProjectId();

    public abstract String versionUpdateId();

    public abstract String qqAppKey();

    public abstract String wxAppKey();

    public abstract void toMain();

    public boolean isBaseVersion() {
        return false;
    }

    public String applicationDimension() {
        return "";
    }

    public String getUpdateId() {
        return versionUpdateId();
    }

    public String getSysConfigHost() {
        return getApiHost();
    }

    public String getBusinessHost() {
        return getApiHost();
    }

    public String getBusinessUiHost() {
        return getApiHost();
    }

    public String getFileHost() {
        return getApiHost();
    }

    public String getHzzUIHost() {
        return getApiHost();
    }

    public String getHzzCmsHost() {
        return getCmsHost();
    }

    /**
     * Logs the account out and opens the login screen over a new task.
     */
    public void toLogin() {
        Share.getAccountManager().logout();
        Intent intent = LoginActivity.newIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void toLogin(Context context) {
        context.startActivity(LoginActivity.newIntent(context));
    }

    /**
     * True when the guide of the first start was opened in place of the splash.
     */
    public boolean checkFirst(android.app.Activity activity) {
        if (!AppHelper.isFirst() || guidContentXml() == 0) {
            return false;
        }
        GuideActivity.start(activity);
        return true;
    }
}
