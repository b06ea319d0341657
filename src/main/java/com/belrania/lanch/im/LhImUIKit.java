/*
 * Static entry points over the IM SDK's auth, message and team services, plus one shared
 * unread-count observable. init must run first for getContext to be non-null. Login and team
 * creation deliver results through the caller's callback.
 */
package com.belrania.lanch.im;

import android.content.Context;

import com.belrania.lanch.im.observer.TotalUnreadCountObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat kit over the IM SDK: login and logout of the chat account, the total unread count and
 * its observable, team chats.
 */
public class LhImUIKit {
    private static Context context;
    /**
     * A single instance shared by every caller for the app's lifetime.
     */
    private static final TotalUnreadCountObservable totalUnreadCountObservable = new TotalUnreadCountObservable();

    public static void init(Context context) {
        // Keeps the application context, so an Activity passed in is not held by the static field.
        LhImUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void login(String account, String token, RequestCallbackWrapper<LoginInfo> callback) {
        // The result arrives in the callback, not as a return value.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(callback);
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    public static int getTotalUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    public static TotalUnreadCountObservable getTotalUnreadCountObservable() {
        return totalUnreadCountObservable;
    }

    /**
     * Creates a team of the logged-in account and the given accounts under that name.
     */
    public static void createTeamChatting(List<String> accids, String name, RequestCallbackWrapper<CreateTeamResult> callback) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        // Name is the only team field set.
        fields.put(TeamFieldEnum.Name, name);
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", accids).setCallback(callback);
    }
}
