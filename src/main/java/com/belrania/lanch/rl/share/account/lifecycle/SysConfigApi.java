/*
 * Retrofit interface for registration: register posts the map as form-encoded fields and emits the
 * parsed RlResponse.
 */
package com.belrania.lanch.rl.share.account.lifecycle;

import com.belrania.lanch.rl.share.repository.RlResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SysConfigApi {
    @FormUrlEncoded
    @POST("api/v1/persion/registerLhgpsinfor")
    Flowable<RlResponse<Object>> register(@FieldMap Map<String, Object> map);
}
