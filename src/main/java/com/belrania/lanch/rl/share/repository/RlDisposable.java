/*
 * Unwraps RlResponse envelopes, passing the data to onResponse on success or the message with
 * ERROR_BUSINESS to onFailure.
 */
package com.belrania.lanch.rl.share.repository;

import android.text.TextUtils;

import com.belrania.develop.design.http.RxDisposable;

public abstract class RlDisposable<T> extends RxDisposable<RlResponse<T>> {

    public static final int ERROR_BUSINESS = -6;

    @Override
    public void onSuccess(RlResponse<T> tResponse) {
        // A null response calls neither callback.
        if (tResponse != null) {
            // Non-null data is required even when the status is 0 or the message matches the fixed
            // text.
            if ((tResponse.getStatus() == 0 || TextUtils.equals("操作成功", tResponse.getMsg())) && tResponse.getData() != null) {
                onResponse(tResponse.getData());
            } else {
                onFailure(tResponse.getMsg(), ERROR_BUSINESS);
            }
        }
    }

    public abstract void onResponse(T response);
}
