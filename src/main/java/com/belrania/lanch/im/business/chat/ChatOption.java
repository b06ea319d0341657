/*
 * Carries the context a chat input panel and its actions need: the host activity and, if any,
 * fragment, the root view, the peer account, the session type and a panel listener. The setters
 * return this so the fields can be filled in one chain after construction. The lifecycle getters
 * prefer the fragment and fall back to the activity.
 */
package com.belrania.lanch.im.business.chat;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatOption {

    public FragmentActivity activity;
    public Fragment fragment;

    /**
     * 根布局
     */
    public View rootView;

    /**
     * 聊天对象账户、ID
     */
    public String account;

    /**
     * 会话类型
     */
    public SessionTypeEnum sessionType;

    public OnPanelListener listener;

    public ChatOption(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity is read from the fragment at construction, so the fragment should already be
     * attached, or activity stays null.
     */
    public ChatOption(Fragment fragment) {
        this(fragment.getActivity());
        this.fragment = fragment;
    }

    public ChatOption setRootView(View rootView) {
        this.rootView = rootView;
        return this;
    }


    public ChatOption setAccount(String account) {
        this.account = account;
        return this;
    }

    public ChatOption setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
        return this;
    }

    public ChatOption setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With the activity-only constructor, fragment is null and the activity's lifecycle is used.
     */
    public Lifecycle getLifecycle() {
        if (fragment != null) {
            return fragment.getLifecycle();
        }
        return activity.getLifecycle();
    }

    public LifecycleOwner getLifecycleOwner() {
        if (fragment != null) {
            return fragment;
        }
        return activity;
    }

    /**
     * The actions ignore the boolean that onSendMessage returns.
     */
    public interface OnPanelListener {

        void onExpandInputPanel();

        void onCollapseInputPanel();

        boolean onSendMessage(IMMessage message);
    }
}
