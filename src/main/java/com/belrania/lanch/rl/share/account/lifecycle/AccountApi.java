/*
 * Declares the Retrofit endpoints for authentication and account data, plus update and river
 * lookups, each returning an RxJava Flowable of RlResponse that wraps the typed payload. Callers
 * such as the account view model subscribe to the Flowable to run the request and read the status,
 * message and data. Form-encoded POSTs carry their values in the request body, while GETs carry
 * them in the query string.
 */
package com.belrania.lanch.rl.share.account.lifecycle;

import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.account.mode.ServerUser;
import com.belrania.lanch.rl.share.account.mode.SystemVersion;
import com.belrania.lanch.rl.share.repository.RlResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AccountApi {
    String SUCCESS_SMS = "sms_success";
    String SUCCESS_ACCOUNT = "login_success";

    @FormUrlEncoded
    @POST("/api/v1/base/authentication/vaildateAccout")
    Flowable<RlResponse<ServerUser>> loginForAccount(@Field("projectid") String project_id,
                                                 @Field("appid") String app_id, @Field("phone") String phone, @Field("code") String code,
                                                 @Field("user") String user, @Field("password") String password);


    /**
     * GET endpoints send their values as URL query parameters, so the phone number appears in the
     * request URL.
     */
    @GET("/api/v1/base/authentication/sendValidateSms")
    Flowable<RlResponse<String>> sendPhone(@Query("projectid") String project_id, @Query("phone") String phone);
    

    @GET("/api/v1/getLastVersion")
    Flowable<RlResponse<SystemVersion>> checkUpdateVersion(@Query("appid") String app_id, @Query("specId") String specId, @Query("adcd") String adcd, @Query("version") String version);

    @POST("/api/v1/base/authentication/getUserInfo")
    Flowable<RlResponse<ServerUser>> accountInfo();

    @GET("/api/v1/base/authentication/getNextRivers")
    Flowable<RlResponse<RiverInformation>> getNextRivers(@QueryMap Map<String, Object> params);

    @GET("/api/v1/base/authentication/getRivers")
    Flowable<RlResponse<RiverInformation>> riverLakeInfo(@Query("gpsid") String gpsId, @Query("adcd") String adcd, @Query("hasChiefs") int hasChiefs);

    @FormUrlEncoded
    @POST("/api/v1/vaildatePassword")
    Flowable<RlResponse<String>> changePassword(@Field("gpsid") String gpsId, @Field("password") String oldPass, @Field("newpassword") String newPass);

    @FormUrlEncoded
    @POST("/api/v1/getKeyValueForQRCodeR")
    Flowable<RlResponse<String>> loginForScan(@Field("gpsid") String gpsId, @Field("qrcodeguid") String scanCode);


    /**
     * Without a leading slash, this path is resolved relative to the base URL's path; the
     * slash-prefixed paths resolve from the host root.
     */
    @POST("api/v1/base/authentication/getRandom")
    Flowable<RlResponse<String>> getGuestToken();

    /**
     * The form fields for this check are whatever entries the caller puts in the map, so its keys
     * must match what the server expects.
     */
    @FormUrlEncoded
    @POST("api/v1/wechat/vaildWeChatCode")
    Flowable<RlResponse<ServerUser>> registerValidCode(@FieldMap Map<String, Object> params);


    /**
     * No parameters are declared here, so any token this endpoint checks must be added outside
     * this interface, for example by the HTTP client.
     */
    @POST("/api/v1/base/authentication/vailadToken")
    Flowable<RlResponse<String >> validToken();
}
