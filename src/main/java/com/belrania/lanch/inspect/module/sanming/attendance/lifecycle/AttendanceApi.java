/*
 * Declares the Retrofit endpoints for check-in: a blocking check-in post, a reactive query for
 * rivers available for check-in, and a multipart upload whose target URL the caller supplies.
 */
package com.belrania.lanch.inspect.module.sanming.attendance.lifecycle;

import com.belrania.lanch.inspect.entity.AttendanceRiver;
import com.belrania.lanch.inspect.http.HttpResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AttendanceApi {

    @POST("/hzxh/sm/attendance")
    Call<Map<String, Object>> attendance(@Body Map<String, Object> body);

    @POST("/hzxh/sm/getAttendance")
    Flowable<HttpResponse<List<AttendanceRiver>>> getAttendanceRiver(@Body Map<String, Object> body);

    /**
     * There is no fixed path, so the caller passes the full URL and can reach a host other than
     * the client's base URL.
     */
    @POST
    Call<ResponseBody> uploadImage(@Url String url, @Body MultipartBody body);
}
