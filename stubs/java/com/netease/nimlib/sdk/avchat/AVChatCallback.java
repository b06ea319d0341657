/*
 * Plain stand-in for the NetEase audio/video call (AVChat) part of the NIM SDK: there is no call
 * service here, so no call is ever under way and control commands go nowhere.
 */
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
