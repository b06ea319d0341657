/*
 * Decides, for each incoming call event, whether to show the call or refuse it. A call goes
 * through only if three things hold: the phone's own call state is idle, the SDK reports no
 * current chat, and either no call is marked in VoipProfile or the marked id equals this call's
 * id. Such a call is handed to VoipProfile.incomingCall with the caller's display name. Any other
 * call is refused with a control command sent for its chat id.
 */
package com.belrania.lanch.voip.observer;

import android.util.Log;

import com.belrania.develop.design.helper.NetworkHelper;
import com.belrania.lanch.im.LhImUIKit;
import com.belrania.lanch.voip.LhVoip;
import com.belrania.lanch.voip.VoipProfile;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

public class VoipInComingCallObserver implements Observer<AVChatData> {

    private final static String TAG = "VoipInComingCallObserver";
    @Override
    public void onEvent(AVChatData avChatData) {

        Log.e("Extra","Extra Message->"+ avChatData.getExtra());
        // check current state
        PhoneCallStateObserver.PhoneCallStateEnum phoneCallStateEnum = PhoneCallStateObserver.getInstance().getPhoneCallState();
        long incomingCallId = avChatData.getChatId();
        long chatId = VoipProfile.getInstance().getChatId();
        boolean isAVChatting = VoipProfile.getInstance().isAVChatting();

        if (phoneCallStateEnum == PhoneCallStateObserver.PhoneCallStateEnum.IDLE && (!isAVChatting||incomingCallId==chatId) && AVChatManager.getInstance().getCurrentChatId() == 0) {

            if (NetworkHelper.isNetworkAvailable(LhImUIKit.getContext())) {
                // When online, the caller's info is fetched first. The callback ignores success
                // and code and reads the display name from the provider afterwards.
                LhVoip.getUserInfoProvider().getUserInfoAsync(avChatData.getAccount(), (success, userInfo, code) -> {
                    VoipProfile.getInstance().incomingCall(avChatData, LhVoip.getUserInfoProvider().getUserDisplayName(avChatData.getAccount()));
                });
            }else {
                VoipProfile.getInstance().incomingCall(avChatData, LhVoip.getUserInfoProvider().getUserDisplayName(avChatData.getAccount()));
            }

        } else { // reject

            Log.i(TAG,"reject incoming call data ="+avChatData.toString()+" as local phone is not idle");

            AVChatManager.getInstance().sendControlCommand(avChatData.getChatId(), (byte) 9, null);
        }
    }
}
