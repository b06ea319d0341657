package com.belrania.lanch.rl.home.activity;

import android.content.Context;
import android.content.Intent;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.web.BrowserActivity;

/**
 * The page of a dashboard article (the CMS page), shown like any web page.
 */
public class NewsDetailActivity extends BrowserActivity {

    public static void startBrowser(Context context, String url, String title) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        Helper.startActivity(context, intent);
    }
}
