/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import standin.im.ImServer;

public class MsgServiceObserve {

    /** Told the changed sessions whenever a message or a team changes them. */
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        ImServer.get().observeRecentContact(observer, register);
    }
}
