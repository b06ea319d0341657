/*
 * Builds each Retrofit service with its own Retrofit instance, but all of them share one
 * OkHttpClient. Its timeouts and its token interceptor therefore apply to every service made here.
 * setToken can be called at any time and affects requests made after it.
 */
package com.belrania.develop.design.http;

import android.content.Context;

import com.belrania.develop.design.compat.LonHApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app: one OkHttp client, Gson bodies, RxJava 2 calls. Every
 * request carries the login token in the "token" header once one is set.
 */
public class HttpRetrofit {
    /**
     * Volatile so the interceptor, which runs on OkHttp's threads, sees the latest value set from
     * any thread.
     */
    private static volatile String token;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Read once into a local so the check and the header use the same value even if
                // setToken runs meanwhile.
                String value = token;
                // A null or empty token sends the request unchanged.
                if (value != null && !value.isEmpty()) {
                    request = request.newBuilder().header("token", value).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static <T> T create(String baseUrl, Class<T> service) {
        // Retrofit rejects a base URL that does not end in "/", so one is appended; a base ending
        // in "api" becomes "api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static void setToken(String value) {
        token = value;
    }

    /**
     * The running application instance, held by LonHApplication.
     */
    public static Context getContext() {
        return LonHApplication.getInstance();
    }
}
