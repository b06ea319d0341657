/*
 * Base for the buttons of the chat action panel. Each action carries its position index, icon and
 * title resource ids, and a ChatOption from which it reads the host, peer account and session type
 * and through which it sends. setOption must be called before any getter or sendMessage is used,
 * because those dereference option directly. createRequestCode folds the index into activity
 * request codes so that several actions can reuse the same small codes.
 */
package com.belrania.lanch.im.business.chat.actions;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrania.lanch.im.business.chat.ChatOption;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class BaseAction {

    private int index;
    private int iconId;
    private transient int titleId;

    private transient ChatOption option;


    public BaseAction(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIconId() {
        return this.iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTitleId() {
        return this.titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setOption(ChatOption option) {
        this.option = option;
    }

    public abstract void onClick();

    /**
     * The default ignores results, and actions that launch activities override it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public FragmentActivity getActivity() {
        return option.activity;
    }


    public Fragment getFragment() {
        return option.fragment;
    }

    public String getAccount() {
        return option.account;
    }

    public SessionTypeEnum getSessionType() {
        return option.sessionType;
    }

    public void sendMessage(IMMessage message) {
        // The boolean returned by the listener is discarded.
        option.listener.onSendMessage(message);
    }

    /**
     * 生成本地请求码(requestCode)
     * 确保多个相同请求码的子模块调用onActivityResult()的顺利执行
     */
    protected int createRequestCode(int requestCode) {
        // Only values 0 to 255 pass; any higher bit, including the sign bit of a negative value,
        // is rejected.
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        // The index plus one goes above the low byte, for example index 0 with code 2 gives
        // (1<<8)+2 = 258, and index 2 with code 1 gives (3<<8)+1 = 769.
        return (((index + 1) << 8) + (requestCode & 0xff));
    }
}
