/*
 * Declares the Retrofit GET calls of the logged-out home. Each returns an RxJava Flowable that
 * HomeRepository subscribes to. The query names must match the server's parameters exactly.
 */
package com.belrania.lanch.rl.guard.module.home.lifecycle;

import com.belrania.lanch.rl.guard.app.GuardUrlConstant;
import com.belrania.lanch.rl.guard.module.home.mode.HomeNews;
import com.belrania.lanch.rl.guard.module.home.mode.NewsBanner;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The CMS calls of the logged-out home.
 */
public interface HomeApi {
    @GET(GuardUrlConstant.homeNewsList)
    Flowable<HomeNews> homeNewsList(@Query("adcd") String adCode);

    @GET(GuardUrlConstant.findMoreNewsList)
    Flowable<NewsBanner> findMore(@Query("bannerid") String modeId, @Query("riverid") String riverId, @Query("page") int page, @Query("size") int size);

    /**
     * Takes several column ids in one string; page and size work as in findMore.
     */
    @GET(GuardUrlConstant.findMoreArticlePageListByBannerIds)
    Flowable<NewsBanner> findMoreArticlePageListByBannerIds(@Query("bannerids") String bannerIds, @Query("riverid") String riverId, @Query("page") int page, @Query("size") int size);
}
