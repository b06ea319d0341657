package com.belrania.lanch.rl.biz.external;

import android.content.Context;
import android.net.Uri;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.share.Share;

/**
 * The pages of the business platform that other modules open.
 */
public class DTExternalAPI {

    /** The server's page of a reported issue; a cruiser sees it as the one who reported it. */
    public static void showIssueDetailPage(Context context, String issueId, boolean cruiser) {
        String url = Uri.parse(Share.getAccountManager().getBusinessHost() + "/hzxh/issue/detail").buildUpon()
                .appendQueryParameter("id", issueId)
                .appendQueryParameter("cruiser", String.valueOf(cruiser))
                .build().toString();
        BrowserActivity.startBrowser(context, url, "问题详情");
    }
}
