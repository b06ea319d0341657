package com.belrania.lanch.rl.share.helper;

import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.lanch.rl.share.setting.mode.HelperContent;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The help topics of an app type and device type, and the answer of one.
 */
public interface HelperApi {
    @GET("/api/v1/help/getHelpList")
    Flowable<RlResponse<List<HelperContent>>> topics(@Query("apptype") int applicationType, @Query("device") String deviceType);

    @GET("/api/v1/help/getHelpContent")
    Flowable<RlResponse<String>> answer(@Query("apptype") int applicationType, @Query("device") String deviceType, @Query("type") int type);
}
