/*
 * Declares the Retrofit GET endpoints for river-chief duty lists and for water-quality and
 * environmental monitoring data. Each method maps its arguments one-to-one onto query parameters
 * and returns an RxJava Flowable that emits the parsed response list. All values, including years,
 * region codes and station ids, are passed as strings exactly as the server expects them. Retrofit
 * leaves out any query parameter whose value is null, so callers can skip a filter by passing
 * null. Because the methods return Flowable, the Retrofit instance that builds this interface
 * needs an RxJava call adapter.
 */
package com.belrania.rl.info.lifecycle;

import com.belrania.rl.info.dlib.mode.RiverPolicy;
import com.belrania.rl.info.wq.mode.WaterQuality;
import com.belrania.rl.info.wq.mode.WqMonitor;
import com.belrania.rl.info.wq.mode.WqSite;
import com.belrania.rl.info.wqmonthreport.entity.MonthDataItem;
import com.belrania.rl.info.wqmonthreport.entity.WQItem;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

@SuppressWarnings("all")
public interface BusinessApi {

/**************************************************************************************************/
/**********工情信息-河湖长责任*********************************************************************************/
/**************************************************************************************************/
    /**
     * 工情信息-河湖长责任
     *
     * @param projectID     当前登录用户的项目ID
     * @param ownergroupid  按当前登录用户ID筛选
     */
    @GET("/hzzby/fgzdm/getFgzdListByGroupidWithsub")
    Flowable<List<RiverPolicy>> riverPolicyForRiver(@Query("projectID") String projectID,
                                                    @Query("ownergroupid") String ownergroupid);

/**************************************************************************************************/
/**********水利信息-水质监测*********************************************************************************/
/**************************************************************************************************/

    /**
     * 当前监测站
     */
    @GET("/monitor/dtjc/appdatacontroller/findTimeDataByOrderToApp2")
    Flowable<List<WqSite>> waterQualitySites(@Query("adcd") String adcd,
                                             @Query("stationtype") String stationtype,
                                             @Query("sshhid") String sshhid);

    /**
     * 当前时间最新数据的监测项
     */
    @GET("/monitor/dtjc/stationwqddatacontroller/findStationOtherqListByOrder")
    Flowable<List<WaterQuality>> waterQualityWithSite(@Query("gpsid") String gpsid,
                                                      @Query("year") String year);

    /**
     * 指定测站的探头当前数据的详细信息
     *
     * @param time  比如：2020
     * @param gpsid 比如：022/04805482/0000
     */
    @GET("/monitor/dtjc/stationwqddatacontroller/findWqddetailListByMonthTime")
    Flowable<List<WqMonitor>> waterQualityMonitorDetail(@Query("time") String time,
                                                        @Query("gpsid") String gpsid);


/**************************************************************************************************/
/**********水利信息-环境监测*********************************************************************************/
/**************************************************************************************************/

    /**
     * 获取同一项监测项月度统计数据
     *
     * @param year   查询年份，比如：1970
     * @param adcd   区域编码（获取对应区域下监测站数据） 比如：062000
     * @param sshhid 河湖id（获取对应河湖下监测站数据）比如：62207470
     * @param hhtype 河湖类型（获取对应河湖下监测站数据）比如：2
     */
    @GET("/monitor/dtjc/statisticscontroller/sticwqd/sticWqdByShhh")
    Flowable<List<MonthDataItem>> getWqMonthData(@Query("year") String year,
                                                 @Query("adcd") String adcd,
                                                 @Query("sshhid") String sshhid,
                                                 @Query("hhtype") String hhtype);

    /**
     * 获取不同测站的监测项数据（当前时间水质数据）
     *
     * @param hhtype 河湖类型（获取对应河湖下监测站数据）比如：2
     * @param monthtm 查询年份，比如：1970
     * @param sshhid 河湖id（获取对应河湖下监测站数据）比如：62207470
     */
    @GET("/monitor/dtjc/statisticscontroller/sticwqd/findSticWqdDataListByShhh")
    Flowable<List<WQItem>> getWQStationData(@Query("monthtm") String monthtm,
                                            @Query("sshhid") String sshhid,
                                            @Query("hhtype") String hhtype);

    /**
     * 指定测站的探头当前数据的详细信息
     *
     * @param year       查询年份，比如：1970
     * @param gpsid 水质站id 例如 022/04b05290/0000
     */
    @GET("/monitor/dtjc/statisticscontroller/sticwqd/findYearWqdDataListByShhh")
    Flowable<List<WQItem>> getWQStationDataById(@Query("year") String year,
                                                @Query("gpsid") String gpsid);
}
