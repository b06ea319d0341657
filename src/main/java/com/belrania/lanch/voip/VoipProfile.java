/*
 * Tracks, as one shared instance, whether a call is in progress and which chat id it belongs to.
 * incomingCall marks the call active, records its id, starts a four-second countdown and then
 * hands the call to LhVoip. Unless stopTimeout runs first, the countdown's end clears both the
 * flag and the id.
 */
package com.belrania.lanch.voip;

import android.os.CountDownTimer;

import com.belrania.lanch.im.LhImUIKit;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

public class VoipProfile {
    private final String TAG = "VoipProfile";
    private boolean isAVChatting = false;
    private long chatId;
    private CountDownTimer mCountDownTimer;

    public VoipProfile() {
    }

    public static VoipProfile getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;

    }

    /**
     * Turning the flag off also resets chatId to 0, while turning it on leaves the id untouched.
     */
    public void setAVChatting(boolean AVChatting) {
        this.isAVChatting = AVChatting;
        if (!AVChatting) {
            this.chatId = 0;
        }
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily without explicit locking.
     */
    private static class InstanceHolder {
        public final static VoipProfile instance = new VoipProfile();
    }

    public void incomingCall(AVChatData avChatData, String name) {
        VoipProfile.getInstance().setAVChatting(true);
        VoipProfile.getInstance().setChatId(avChatData.getChatId());
        startTimeout();
        LhVoip.incomingCall(LhImUIKit.getContext(), avChatData, name);
    }

    public void stopTimeout(){
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer=null;
        }
    }

    private void startTimeout(){
        // An earlier countdown is cancelled so it cannot clear the flag set for this newer call.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Clears the chatting flag if the call is not taken up within 4 seconds
        mCountDownTimer = new CountDownTimer(1000 * 4, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                VoipProfile.this.setAVChatting(false);
            }
        };
        mCountDownTimer.start();

    }
}
