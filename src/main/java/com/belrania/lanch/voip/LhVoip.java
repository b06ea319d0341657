/*
 * Logs incoming video calls and turns chat accounts into user info or display names. Both lookups
 * ask the chat SDK's UserService synchronously and hand back what it returns at once, with no
 * network wait.
 */
package com.belrania.lanch.voip;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Plain stand-in for the video-call (VoIP) kit, which is not rebuilt here: an incoming call is only
 * logged, no call screen opens. Callers' names come from the chat accounts.
 */
public class LhVoip {
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();

    /**
     * Writes only a log line with the call's chat id and the display name; the context goes unused
     * and nothing opens on screen.
     */
    public static void incomingCall(Context context, AVChatData data, String displayName) {
        Log.i("LhVoip", "incoming call " + data.getChatId() + " from " + displayName);
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public interface SimpleCallback<T> {
        void onResult(boolean success, T result, int code);
    }

    public static class UserInfoProvider {

        /**
         * The callback runs on the caller's thread before this method returns; a missing user
         * gives success false, a null result and RES_ENONEXIST.
         */
        public void getUserInfoAsync(String account, SimpleCallback<NimUserInfo> callback) {
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
            callback.onResult(user != null, user, user != null ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST);
        }

        /**
         * Falls back to the account string itself when the user is unknown.
         */
        public String getUserDisplayName(String account) {
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
            return user != null ? user.getName() : account;
        }
    }
}
