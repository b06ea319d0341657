/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk;

/** One callback for every outcome: code 200 with the result, an error code, or 1000 with the exception. */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(ResponseCode.RES_SUCCESS, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(ResponseCode.RES_EXCEPTION, null, exception);
    }
}
