/*
 * Passes the home screen's news requests straight to the repository from its LonHViewMode base.
 * That HomeRepository posts results under its NEWS_LIST and NEWS_MODULE keys for observers.
 */
package com.belrania.lanch.rl.guard.module.home.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

/**
 * The logged-out home's news.
 */
public class HomeViewMode extends LonHViewMode<HomeRepository> {

    public HomeViewMode(Application application) {
        super(application);
    }

    public void homeNewsList(String adCode) {
        mRepository.homeNewsList(adCode);
    }

    public void findMore(String modeId, String riverId, int page) {
        mRepository.findMore(modeId, riverId, page);
    }

    public void findMoreArticlePageListByBannerIds(String bannerIds, String riverId, int page) {
        mRepository.findMoreArticlePageListByBannerIds(bannerIds, riverId, page);
    }
}
