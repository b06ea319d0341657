package com.belrania.lanch.inspect.repository;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.Share;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the server what lies at a place (its address, region and river).
 */
public class LocationRepository {
    private final RegeocodeApi api = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), RegeocodeApi.class);

    interface RegeocodeApi {
        @GET("/hzxh/location/regeocode")
        Call<ResponseBody> regeocode(@Query("lat") double latitude, @Query("lon") double longitude);
    }

    /** Blocking: the server's answer as it came, or null when it had none. */
    public String getRegeocodeAddress(WgsLocation location) throws IOException {
        ResponseBody body = api.regeocode(location.getLatitude(), location.getLongitude()).execute().body();
        return body == null ? null : body.string();
    }
}
