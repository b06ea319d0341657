package com.belrania.lanch.rl.share.repository;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.lanch.rl.share.Share;

/**
 * A repository over the platform's api host, with the Retrofit service its type argument names.
 */
public abstract class RlRepository<T> extends LonHRepository {
    protected T apiApi;

    @SuppressWarnings("unchecked")
    public RlRepository() {
        Class<T> api = (Class<T>) LonHViewMode.typeArgument(getClass(), RlRepository.class);
        apiApi = HttpRetrofit.create(Share.getAccountManager().getApiHost(), api);
    }
}
