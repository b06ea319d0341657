package com.lh.rm;

import com.belrania.lanch.rl.guard.BuildConfig;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.app.RlApplication;

/**
 * The application of the tests until the app's own compiles: the app's type, project and hosts;
 * toMain counts its calls.
 */
public class TestApp extends RlApplication {
    public static int mainStarts;

    @Override
    public void onCreate() {
        super.onCreate();
        mainStarts = 0;
    }

    @Override
    public int applicationType() {
        return 12;
    }

    @Override
    public int launcherIconId() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int guidContentXml() {
        return 0;
    }

    @Override
    public int settingContentXml() {
        return R.xml.setting_contents;
    }

    @Override
    public String getAppFlag() {
        return BuildConfig.APP_ID;
    }

    @Override
    public String getCmsHost() {
        return BuildConfig.HTTP_CMS_URL;
    }

    @Override
    public String getApiHost() {
        return BuildConfig.HTTP_SERVICE_URL;
    }

    @Override
    public String getBusinessHost() {
        return BuildConfig.HTTP_HZZ_URL;
    }

    @Override
    public String getFileHost() {
        return BuildConfig.HTTP_FILE_URL;
    }

    @Override
    public String getSysConfigHost() {
        return BuildConfig.HTTP_SYS_CONFIG_URL;
    }

    @Override
    public String getBusinessUiHost() {
        return com.belrania.rl.guard.qujing.BuildConfig.HTTP_UI_HZZ_URL;
    }

    @Override
    public String getProjectId() {
        return BuildConfig.PROJECT_ID;
    }

    @Override
    public String versionUpdateId() {
        return BuildConfig.VERSION_UPDATE_ID;
    }

    @Override
    public String qqAppKey() {
        return BuildConfig.QQ_APP_KEY;
    }

    @Override
    public String wxAppKey() {
        return BuildConfig.WX_APP_KEY;
    }

    @Override
    public void toMain() {
        mainStarts++;
    }
}
