/*
 * Declares the Retrofit calls behind the home dashboard. Every module call goes to the same MODULE
 * path with the same six query parameters; the server tells the modules apart only by the code
 * value. The caller must therefore pair each method with its module code, because the declared
 * return type decides how the body is parsed. Most calls wrap the data in HomeResponse, reportWork
 * takes a raw Map, and homeReportSpecial uses a separate path and gets a ReportSpecial directly.
 * Each call returns a Flowable, so no request is sent until it is subscribed.
 */
package com.belrania.lanch.rl.home.lifecycle;

import com.belrania.lanch.rl.home.mode.EventStatistics;
import com.belrania.lanch.rl.home.mode.HomeResponse;
import com.belrania.lanch.rl.home.mode.NewNineLake;
import com.belrania.lanch.rl.home.mode.NewReports;
import com.belrania.lanch.rl.home.mode.News;
import com.belrania.lanch.rl.home.mode.NineLake;
import com.belrania.lanch.rl.home.mode.PatrolStatistics;
import com.belrania.lanch.rl.home.mode.ReportSpecial;
import com.belrania.lanch.rl.home.mode.SpecialTask;
import com.belrania.lanch.rl.home.mode.Todo;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The home modules: one path answers each module by its code, for a region, user, unit, role and
 * page (the dashboard sends the year).
 */
public interface HomeApi {
    /**
     * Shared by every module method. A wrong code with a given method makes the server's data be
     * read as the wrong type.
     */
    String MODULE = "/api/v1/home/findHomeModuleData";

    /**
     * Parsed as News, the same type homeHeZhang uses; the two calls differ only in the code the
     * caller sends.
     */
    @GET(MODULE)
    Flowable<HomeResponse<News>> homePicVideoNews(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<Todo>> homeTodo(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<News>> homeHeZhang(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    /**
     * Gives the region total plus the per-area rows of EventStatistics; its contents list is never
     * null after reading.
     */
    @GET(MODULE)
    Flowable<HomeResponse<EventStatistics>> homeEvent(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<PatrolStatistics>> homeHzPatrol(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<NineLake>> homeNineTask(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<NewReports>> homeNewReports(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<NewNineLake>> homeNewNineLake(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    @GET(MODULE)
    Flowable<HomeResponse<SpecialTask>> specialTask(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    /**
     * No typed envelope: the caller reads the keys of the raw Map itself.
     */
    @GET(MODULE)
    Flowable<Map> reportWork(@Query("adcd") String adcd, @Query("code") String code, @Query("svrcd") String svrcd, @Query("userGpscd") String userGpscd, @Query("roleCode") String roleCode, @Query("page") int page);

    /**
     * A report of the business platform, named by its service, action and method.
     */
    @GET("/api/v1/invoke")
    Flowable<ReportSpecial> homeReportSpecial(@Query("service") String service, @Query("action") String action, @Query("method") String method, @Query("adcd") String adcd, @Query("page") int page);
}
