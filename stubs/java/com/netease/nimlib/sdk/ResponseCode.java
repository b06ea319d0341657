/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** The account and token do not match. */
    int RES_EUIDPASS = 302;
    /** The call needs a logged-in client. */
    int RES_EUNAUTHORIZED = 403;
    /** A named account or team does not exist. */
    int RES_ENONEXIST = 404;
    int RES_EXCEPTION = 1000;
}
