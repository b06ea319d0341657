/*
 * Plain stand-in for the NetEase audio/video call (AVChat) part of the NIM SDK: there is no call
 * service here, so no call is ever under way and control commands go nowhere.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

/** An incoming call: its id, the calling account and the caller's extra text. */
public class AVChatData implements Serializable {
    private long chatId;
    private String account;
    private String extra;

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
