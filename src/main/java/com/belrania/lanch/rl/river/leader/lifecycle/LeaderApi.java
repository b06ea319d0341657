/*
 * Declares Retrofit calls for river-chief data, each wrapped in RlResponse and keyed by a
 * projectId. They fetch one river's chiefs as an RlRcAdRegion tree, a region with its lower
 * regions as an RlRcRiverRegion, and a region's rivers as a list. Each returns a Flowable that
 * sends nothing until subscribed.
 */
package com.belrania.lanch.rl.river.leader.lifecycle;

import com.belrania.lanch.rl.river.leader.mode.RlRcAdRegion;
import com.belrania.lanch.rl.river.leader.mode.RlRcRiver;
import com.belrania.lanch.rl.river.leader.mode.RlRcRiverRegion;
import com.belrania.lanch.rl.share.repository.RlResponse;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LeaderApi {

    /**
     * 河流的河长，按行政区划成树
     */
    @GET("/api/v1/base/chief/getBaseInfo")
    Flowable<RlResponse<RlRcAdRegion>> getBaseInfo(@Query("projectId") String projectId, @Query("riverId") String riverId,
                                                   @Query("allRiver") boolean allRiver);

    /**
     * 行政区划及其下级
     */
    @GET("/api/v1/base/chief/getAdRegions")
    Flowable<RlResponse<RlRcRiverRegion>> getAdRegions(@Query("projectId") String projectId, @Query("adcd") String adcd,
                                                       @Query("level") int level);

    /**
     * 行政区划内的河流
     */
    @GET("/api/v1/base/chief/getRiverAndLeader")
    Flowable<RlResponse<List<RlRcRiver>>> getRiverAndLeader(@Query("projectId") String projectId,
                                                            @Query("regionCode") String regionCode,
                                                            @Query("treeType") String treeType);
}
