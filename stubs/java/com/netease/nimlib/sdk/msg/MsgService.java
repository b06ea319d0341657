/*
 * Stand-in for the NetEase IM (NIM) SDK, which no registry serves: only the members the app calls,
 * over the in-memory chat server standin.im.ImServer (accounts, login, sessions, messages, teams,
 * unread counts; callbacks and observers run on the main thread).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

import standin.im.ImServer;

public class MsgService {

    /** The unread messages of all the logged-in account's sessions; 0 when logged out. */
    public int getTotalUnreadCount() {
        return ImServer.get().totalUnreadCount();
    }

    /** The logged-in account's sessions, the latest first. */
    public List<RecentContact> queryRecentContactsBlock() {
        return ImServer.get().recentContacts();
    }
}
