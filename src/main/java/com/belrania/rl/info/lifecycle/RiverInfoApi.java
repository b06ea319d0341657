package com.belrania.rl.info.lifecycle;

import com.belrania.rl.info.hhcx.mode.HhcxDetail;
import com.belrania.rl.info.river.mode.ProfileItem;
import com.belrania.rl.info.river.mode.RiverArticle;
import com.belrania.rl.info.yhyc.mode.YhycPlan;
import com.belrania.rl.info.yhyd.mode.YhydArchive;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The CMS content of one river's pages. Bodies are bare JSON (no RlResponse envelope), like the
 * CMS column call of the river tab.
 */
public interface RiverInfoApi {

    /**
     * 河湖某栏目的文章
     */
    @GET("/module/findRiverArticleList")
    Flowable<List<RiverArticle>> riverArticles(@Query("showbannerid") String showBannerId,
                                               @Query("riverid") String riverId);

    /**
     * 河湖基本概况
     */
    @GET("/module/findRiverBaseInfo")
    Flowable<List<ProfileItem>> riverProfile(@Query("riverid") String riverId);

    /**
     * 一河一策
     */
    @GET("/module/findYhycList")
    Flowable<List<YhycPlan>> yhycPlans(@Query("riverid") String riverId);

    /**
     * 一河一档
     */
    @GET("/module/findYhydList")
    Flowable<List<YhydArchive>> yhydArchives(@Query("riverid") String riverId);

    /**
     * 河湖成效：图片、视频和资料
     */
    @GET("/module/findHhcxDetail")
    Flowable<HhcxDetail> hhcxDetail(@Query("riverid") String riverId);
}
