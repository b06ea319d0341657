package com.belrania.lanch.rl.biz.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.lanch.rl.biz.contacts.ui.ContactSelectActivity;
import com.belrania.lanch.rl.biz.external.beans.ContactSelectParam;
import com.belrania.lanch.rl.share.Share;

/**
 * The pages the business modules open for the other modules.
 */
public class DTExternalAPI {

    /**
     * Opens a PDF document: in the in-app browser when inBrowser is set or no PDF viewer is
     * installed, else in the device's PDF viewer.
     */
    public static void showPdfDetailPage(Context context, String url, String title, boolean inBrowser) {
        if (!inBrowser) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf");
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // no viewer: the browser below
            }
        }
        BrowserActivity.startBrowser(context, url, title);
    }

    /** The server's page of a reported issue; a cruiser sees it as the one who reported it. */
    public static void showIssueDetailPage(Context context, String issueId, boolean cruiser) {
        String url = Uri.parse(Share.getAccountManager().getBusinessHost() + "/hzxh/issue/detail").buildUpon()
                .appendQueryParameter("id", issueId)
                .appendQueryParameter("cruiser", String.valueOf(cruiser))
                .build().toString();
        BrowserActivity.startBrowser(context, url, "问题详情");
    }

    /**
     * Opens the contact picker; its result comes back to the fragment under the param's request
     * code with the picked people as the "selected_contact" extra.
     */
    public static void selectContacts(Fragment fragment, ContactSelectParam param) {
        fragment.startActivityForResult(ContactSelectActivity.newIntent(fragment.requireContext()), param.getRequestCode());
    }
}
