/*
 * Opens the user agreement or the privacy policy in the in-app browser, giving each page its own
 * title.
 */
package com.belrania.lanch.rl.share.util;

import android.content.Context;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.share.Share;

/**
 * Opens the user agreement and the privacy policy of the project.
 */
public class Utils {

    public static void startUserServicePolicy(Context context) {
        BrowserActivity.startBrowser(context, page("userAgreement"), "用户服务协议");
    }

    public static void startPrivacyAgreement(Context context) {
        BrowserActivity.startBrowser(context, page("privacyPolicy"), "隐私政策");
    }

    /**
     * Built at call time from the account's API host and project id. For host H and project 7,
     * "privacyPolicy" gives H/wap/privacyPolicy.html?projectid=7.
     */
    private static String page(String name) {
        return Share.getAccountManager().getApiHost() + "/wap/" + name + ".html?projectid=" + Share.getAccountManager().getProjectId();
    }
}
