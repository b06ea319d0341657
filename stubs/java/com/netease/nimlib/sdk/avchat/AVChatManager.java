/*
 * Plain stand-in for the NetEase audio/video call (AVChat) part of the NIM SDK: there is no call
 * service here, so no call is ever under way and control commands go nowhere.
 */
package com.netease.nimlib.sdk.avchat;

public class AVChatManager {
    private static final AVChatManager instance = new AVChatManager();

    public static AVChatManager getInstance() {
        return instance;
    }

    /** The id of the call under way: always 0, none. */
    public long getCurrentChatId() {
        return 0;
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
    }
}
