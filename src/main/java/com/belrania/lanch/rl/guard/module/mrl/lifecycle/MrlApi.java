/*
 * Declares two Retrofit GET endpoints returned as RxJava Flowables: one yields the user's rivers
 * wrapped in an RlResponse envelope, the other yields a bare list of banner columns with no
 * envelope.
 */
package com.belrania.lanch.rl.guard.module.mrl.lifecycle;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.rl.info.river.mode.RiverBanner;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MrlApi {

    /**
     * num is a primitive int query, so it is always added to the URL, unlike the String queries.
     */
    @GET("/api/v1/base/authentication/getMyRivers")
    Flowable<RlResponse<List<RiverLake>>> getMyRivers(@Query("gpsid") String gpsId, @Query("roleCode") String roleCode, @Query("num") int num);

    /**
     * 获取对应内容的我的责任河流栏目
     *
     * @param project     项目id
     * @param fromAdCode  行政区code
     * @param showModule  栏目模块id
     * @param roleCode    角色code
     */
    @GET("/module/findCmsBannerAppByTag")
    Flowable<List<RiverBanner>> riverFunctionForMy(@Query("project") String project, @Query("fromadcd") String fromAdCode, @Query("showmoduleid") String showModule, @Query("rolecode") String roleCode);

}
