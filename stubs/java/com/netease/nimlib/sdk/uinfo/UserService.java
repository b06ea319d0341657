/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import standin.im.ImServer;

public class UserService {

    /** The account's profile, or null for an unknown account. */
    public NimUserInfo getUserInfo(String account) {
        return ImServer.get().user(account);
    }
}
