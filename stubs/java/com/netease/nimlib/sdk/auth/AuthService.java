/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

import standin.im.ImServer;

public class AuthService {

    /** Logs this client in; it fails with 302 when the token is not the account's. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return ImServer.get().login(info);
    }

    public void logout() {
        ImServer.get().logout();
    }
}
