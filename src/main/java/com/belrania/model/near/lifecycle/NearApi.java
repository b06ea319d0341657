/*
 * Retrofit description of the near map's endpoints. Most calls return RlResponse bodies; the point
 * detail and pmid vector calls return their bodies directly. Points come back keyed by type, in
 * the server's order.
 */
package com.belrania.model.near.lifecycle;

import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.model.near.model.NearPoint;
import com.belrania.rl.info.river.mode.PictureRiver;
import com.belrania.rl.info.river.mode.PmidResultInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The near map's service on the business host. Polygons go as JSON [[longitude, latitude], …];
 * types as comma-joined NearType keys.
 */
public interface NearApi {
    /**
     * Gives the region's topics as key to topic id, which the repository stores in MapTopic.
     */
    @GET("/near/topic")
    Flowable<RlResponse<Map<String, String>>> getTopic(@Query("adcd") String adcd);

    /**
     * Points within distance metres of the centre, grouped by type in a LinkedHashMap so the
     * server's order is kept.
     */
    @GET("/near/around")
    Flowable<RlResponse<LinkedHashMap<String, ArrayList<NearPoint>>>> getAround(@Query("adcd") String adcd,
            @Query("lgtd") double lgtd, @Query("lttd") double lttd, @Query("distance") int distance, @Query("types") String types);

    /**
     * Same grouping as the centre form, but bounded by a polygon sent as a form field.
     */
    @FormUrlEncoded
    @POST("/near/around/polygon")
    Flowable<RlResponse<LinkedHashMap<String, ArrayList<NearPoint>>>> getAround(@Field("adcd") String adcd,
            @Field("polygon") String polygon, @Field("types") String types);

    @FormUrlEncoded
    @POST("/near/river")
    Flowable<RlResponse<PictureRiver>> getNearRiver(@Field("adcd") String adcd, @Field("polygon") String polygon,
            @Field("types") String types);

    @GET("/near/river/info")
    Flowable<RlResponse<PictureRiver>> getRiverInfo(@Query("pmid") String pmid, @Query("type") String type);

    /**
     * The body is a raw JsonObject with no RlResponse wrapper, so the repository subscribes to it
     * through plain().
     */
    @GET("/near/poi/detail")
    Flowable<JsonObject> getPoiDetail(@Query("adcd") String adcd, @Query("pmid") String pmid,
            @Query("table") String table, @Query("code") String code);

    /**
     * Also unwrapped, read straight into PmidResultInfo.
     */
    @GET("/near/vector/pmid")
    Flowable<PmidResultInfo> findVectorMaxLocationByPmid(@Query("pmid") String pmid);

    /**
     * A list of coordinate lists for the group's vectors.
     */
    @GET("/near/vector/group")
    Flowable<RlResponse<List<List<Double>>>> findVectorMaxLocationByGroupId(@Query("groupId") String groupId);
}
