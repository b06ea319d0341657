/*
 * Backs a RecyclerView of IM messages, leaving the choice of view type and the creation of holders
 * to MessageViewHolderFactory and letting each holder bind itself from this adapter. Besides the
 * message list, it keeps state that holders query while binding: a progress value per message
 * uuid, the set of uuids whose row shows a timestamp, and an item listener. updateTime should run
 * after the list changes so the timestamp set follows the new order, and setShowTime can then
 * override single rows.
 */
package com.belrania.lanch.im.business.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.im.business.chat.viewholder.MessageViewHolderFactory;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天信息适配器
 */

public class ChatAdapter extends BaseRecyclerAdapter<IMMessage, BaseViewHolder> {
    /**
     * Set by updateTime to the final message of the list, or to null when the list is empty.
     */
    private IMMessage mLastTimeMessage;

    /**
     * viewType对MsgDirection的映射
     */
    private SparseArray<MsgDirectionEnum> viewTypes = new SparseArray<>();
    /**
     * Progress values keyed by message uuid and filled through putProgress; a missing entry reads
     * as 0.
     */
    private ArrayMap<String, Float> mProgresses = new ArrayMap<>();
    /**
     * Uuids of messages whose row shows a timestamp; holders ask isShowTime while binding.
     */
    private ArraySet<String> mTimeItems = new ArraySet<>();
    private OnMessageItemListener mMessageItemListener;

    public ChatAdapter(Context context, List<? extends IMMessage> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = getItem(position);
        int viewType = MessageViewHolderFactory.getViewType(message);
        // onCreateViewHolder receives only the view type, so the direction of the message last
        // seen with this type is stored here and handed to the factory; RecyclerView asks for a
        // position's type before it creates a holder for it.
        viewTypes.put(viewType, message.getDirect());
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageViewHolderFactory.createViewHolder(parent, viewType, viewTypes.get(viewType));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder reads its own message, time flag and progress back from this adapter.
        holder.onBind(this, position);
    }

    /**
     * 获取消息位置
     */
    public int getItemPosition(IMMessage message) {
        return getItemPosition(message.getUuid());
    }

    /**
     * Linear scan by uuid that returns -1 when no message matches; if uuids repeat, the first
     * match wins.
     */
    public int getItemPosition(String messageId) {
        for (int i = 0; i < getItemCount(); i++) {
            IMMessage message = getItem(i);
            if (TextUtils.equals(message.getUuid(), messageId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as getItemPosition, but it returns the message itself, or null when none matches.
     */
    public IMMessage getItem(String messageId) {
        for (int i = 0; i < getItemCount(); i++) {
            IMMessage message = getItem(i);
            if (TextUtils.equals(message.getUuid(), messageId)) {
                return message;
            }
        }
        return null;
    }

    public void putProgress(String messageId, float progress) {
        mProgresses.put(messageId, progress);
    }

    public float getProgress(String messageId) {
        Float progress = mProgresses.get(messageId);
        // Unknown uuids report 0 rather than null, so callers always get a number.
        return progress == null ? 0 : progress;
    }

    public void setShowTime(String uuid, boolean showTime) {
        if (showTime) {
            mTimeItems.add(uuid);
        } else {
            mTimeItems.remove(uuid);
        }
    }

    /**
     * Each message is compared with the message just before it, not with the last one that showed
     * a time.
     */
    public void updateTime() {
        IMMessage lastM = null;
        for (IMMessage message : getData()) {
            // The first message in the list always shows its time.
            if (lastM == null) {
                mTimeItems.add(message.getUuid());
            } else {
                long lastTime = lastM.getTime();
                long time = message.getTime();
                // The threshold is 5 * 60 * 1000 = 300000, five minutes in millisecond time.
                // Messages at 0, 120000 and 500000 give gaps of 120000 (hidden) and 380000
                // (shown), so the first and third rows carry a timestamp.
                if ((time - lastTime) < 5 * 60 * 1000) {
                    setShowTime(message.getUuid(), false);
                } else {
                    setShowTime(message.getUuid(), true);
                }
            }
            lastM = message;
        }
        mLastTimeMessage = lastM;
    }

    public boolean isShowTime(IMMessage message) {
        return mTimeItems.contains(message.getUuid());
    }

    public void setOnMessageItemListener(OnMessageItemListener messageItemListener) {
        mMessageItemListener = messageItemListener;
    }

    public OnMessageItemListener getOnMessageItemListener() {
        return mMessageItemListener;
    }

    /**
     * 消息缩略图事件监听
     */
    public interface OnMessageItemListener {
        /**
         * 消息缩略图点击事件
         */
        void onPreviewClick(IMMessage message);

        /**
         * 消息缩略图长按事件
         */
        void onLongClick(View view, IMMessage message);

        /**
         * 消息发送失败点击事件
         */
        void onFailedClick(IMMessage message);
    }
}
