/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk;

/** The answer of an asynchronous call, handed to the callback once it is set. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
