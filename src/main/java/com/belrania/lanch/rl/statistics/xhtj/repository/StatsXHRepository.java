/*
 * Wraps two HTTP service interfaces, one on the business host and one on the API host, and exposes
 * their calls as Flowables. Most calls run on the io scheduler and deliver on the Android main
 * thread. Patrol statistics can be fetched by area code and year, by a list of group ids, or for a
 * single group. The flat division list is rebuilt into one tree before delivery, and the
 * river-lake result is also stored in the shared account manager. Flowables are lazy, so nothing
 * is sent until a caller subscribes.
 */
package com.belrania.lanch.rl.statistics.xhtj.repository;

import android.text.TextUtils;
import android.util.Log;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.lanch.rl.statistics.xhtj.entity.City;
import com.belrania.lanch.rl.statistics.xhtj.entity.HttpStatsResponse;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class StatsXHRepository extends LonHRepository {

    /**
     * Both hosts are read once, when the repository is constructed, so a host change made later is
     * not seen by an existing instance.
     */
    private XHApi xHApi = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), XHApi.class);
    private Api mApi = HttpRetrofit.create(Share.getAccountManager().getApiHost(), Api.class);

    private interface Api {

        /**
         * hasChiefs is sent as an int, and getRiverLakes always passes 1.
         */
        @GET("/api/v1/base/authentication/getRivers")
        Flowable<RlResponse<RiverInformation>> getRiverLake(@Query("gpsid") String gpsid,
                                                            @Query("adcd") String code,
                                                            @Query("hasChiefs") int hasChiefs);

        @GET("/api/v1/business/alias/findSubAdcdListToLevelResult")
        Flowable<HttpStatsResponse<List<City>>> getStatsCitys(@Query("projectid") String projectid,
                                                              @Query("adcd") String adcd,
                                                              @Query("minlevel") int minlevel);
    }

    private interface XHApi {

        @GET("/hzxh/sjXcrecordController/getSjHzxhStatistics")
        Flowable<HttpStatsResponse<List<StatsPatrolResult>>> getStatsPatrol(@Query("adcd") String adcd,
                                                                            @Query("year") String year);

        /**
         * The body map's keys, adcd, groupids and year, are filled in by getStatsHZXHByRiverId.
         */
        @POST("/hzxh/hzFrequency/getHzxhStatisticsByGroupids")
        Flowable<HttpStatsResponse<List<StatsPatrolResult>>> getStatsHZXHByRiverId(@Body Map<String, Object> body);

        @GET("/hzxh/hzFrequency/getGroupStatisticsByYear")
        Flowable<HttpStatsResponse<StatsPatrolResult>> getStatsHZXHData(@Query("adcd") String adcd,
                                                                        @Query("groupid") String groupid,
                                                                        @Query("hzid") String hzid,
                                                                        @Query("year") String year);
    }

    /**
     * 巡河统计 （巡河，河长巡河）
     *
     * @param adcd
     * @param year
     * @return
     */
    public Flowable<HttpStatsResponse<List<StatsPatrolResult>>> getStatsData(String adcd, String year) {
        // doOnError only logs the error; it still reaches the subscriber.
        return xHApi.getStatsPatrol(adcd, year).subscribeOn(Schedulers.io())
                .doOnError(e -> Log.w("StatsXHRepository", "巡河统计", e))
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取区划
     *
     * @param adcd
     * @param minLevel
     * @return
     */
    public Flowable<HttpStatsResponse<List<City>>> getCitys(String adcd, int minLevel) {
        // projectid comes from the account manager rather than from the caller. The tree rebuild
        // runs on the computation scheduler before results move to the main thread.
        return mApi.getStatsCitys(Share.getAccountManager().getProjectId(), adcd, minLevel)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .map(httpResponse -> {
                    // A failed response, or one with empty data, passes through unchanged.
                    if (httpResponse != null && httpResponse.isSuccess() && !ArrayUtil.isEmpty(httpResponse.getData())) {
                        //  返回的数据通常为一级不带子集的数据！需自行递归以下处理！
                        List<City> data = httpResponse.getData();
                        // Example: data [A(adcd "1"), B(parent "1"), C(parent B's adcd)] with adcd
                        // "1". getParent picks A, getNewCitys returns [B], and B's childes becomes
                        // [C].
                        City deepParent = getParent(data, adcd);
                        deepParent.setChildes(getNewCitys(data, adcd));
                        // The flat list is replaced by a one-element list holding the root, so
                        // observers receive a single tree.
                        List<City> newCitys = new ArrayList<>(1);
                        newCitys.add(deepParent);
                        httpResponse.setData(newCitys);
                    }
                    return httpResponse;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 找到当前区划
     *
     * @param citys
     * @param currentCode 当前
     * @return
     */
    private City getParent(List<City> citys, String currentCode) {
        // Returns the first city whose adcd equals currentCode. If none matches, it falls back to
        // the first element, which exists because the caller has already checked that the list is
        // not empty.
        for (City city : citys) {
            if (TextUtils.equals(currentCode, city.getId().getAdcd())) {
                return city;
            }
        }
        return citys.get(0);
    }

    /**
     * 筛选下级
     *
     * @param citys
     * @param currentCode 当前
     * @return
     */
    private List<City> getNewCitys(List<City> citys, String currentCode) {
        // Builds the subtree depth first, scanning the whole list once for each node. The parent
        // id is compared through String.valueOf, so a numeric parent id can match a textual adcd.
        List<City> newCitys = new ArrayList<>();
        for (City city : citys) {
            if (TextUtils.equals(String.valueOf(city.getParentId()), currentCode)) {
                newCitys.add(city);
                city.setChildes(getNewCitys(citys, city.getId().getAdcd()));
            }
        }
        return newCitys;
    }

    /**
     * 根据河长组id获取当前区划下巡河数据
     *
     * @param adcd
     * @param groupids
     * @param year
     * @return
     */
    public Flowable<HttpStatsResponse<List<StatsPatrolResult>>> getStatsHZXHByRiverId(String adcd, List<String> groupids, String year) {
        // adcd and year are sent as strings, and groupids is sent as a JSON list.
        Map<String, Object> map = new HashMap<>();
        map.put("adcd", adcd);
        map.put("groupids", groupids);
        map.put("year", year);
        return xHApi.getStatsHZXHByRiverId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据河流id区划，获取当前区域总巡河次数
     *
     * @param adcd
     * @param groupid
     * @param hzid
     * @param year
     * @return
     */
    public Flowable<HttpStatsResponse<StatsPatrolResult>> getStatsHZXHData(String adcd, String groupid, String hzid, String year) {
        return xHApi.getStatsHZXHData(adcd, groupid, hzid, year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取河流河长数据
     *
     * @param gpsId
     * @param adcd
     * @return
     */
    public Flowable<RlResponse<RiverInformation>> getRiverLakes(String gpsId, String adcd) {
        // map runs after compose, so setRiverInformation is called on whichever thread mainForFlow
        // delivers on.
        return mApi.getRiverLake(gpsId, adcd, 1)
                .compose(RxSchedulers.mainForFlow())
                .map(rlResponse -> {
                    // Only non-null data overwrites the stored river information; a response
                    // without data leaves the previous value in place.
                    if (rlResponse.getData() != null) {
                        Share.getAccountManager().setRiverInformation(rlResponse.getData());
                    }
                    return rlResponse;
                });
    }
}
