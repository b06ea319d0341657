/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
