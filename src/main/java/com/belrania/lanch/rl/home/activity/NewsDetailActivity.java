package com.belrania.lanch.rl.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrania.develop.design.web.BrowserActivity;

/**
 * The page of a dashboard article (the CMS page), shown like any web page.
 */
public class NewsDetailActivity extends BrowserActivity {

    public static void startBrowser(Context context, String url, String title) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
