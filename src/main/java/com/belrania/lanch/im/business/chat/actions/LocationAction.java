/*
 * Lets the user pick a place in LocationChoiceActivity, started from the host fragment, and sends
 * it as a custom location message. The picked PoiItem's coordinates, title and snippet are copied
 * into a CustomLocationAttachment tagged with the location type value. The message text is the
 * location type's send tip.
 */
package com.belrania.lanch.im.business.chat.actions;

import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.belrania.lanch.im.R;
import com.belrania.lanch.im.business.chat.attachment.CustomLocationAttachment;
import com.belrania.lanch.im.business.chat.attachment.CustomMsgTypeEnum;
import com.belrania.lanch.im.business.location.ui.LocationChoiceActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class LocationAction extends BaseAction {

    public LocationAction() {
        super(R.string.im_chat_location, R.drawable.ic_im_chat_map);
    }

    @Override
    public void onClick() {
        getFragment().startActivityForResult(LocationChoiceActivity.newIntent(getActivity()), createRequestCode(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined; a null PoiItem sends nothing.
        if (requestCode == 3) {
            PoiItem poiItem = LocationChoiceActivity.obtainResult(data);
            if (poiItem != null) {
                LatLonPoint location = poiItem.getLatLonPoint();
                CustomLocationAttachment attachment = new CustomLocationAttachment(CustomMsgTypeEnum.location.getValue());
                attachment.setLongitude(location.getLongitude());
                attachment.setLatitude(location.getLatitude());
                attachment.setTitle(poiItem.getTitle());
                // The POI snippet is stored as the address.
                attachment.setAddress(poiItem.getSnippet());

                // The send tip is passed as the message's text content, alongside the attachment
                // that carries the data.
                IMMessage message = MessageBuilder.createCustomMessage(getAccount(),
                        getSessionType(),
                        CustomMsgTypeEnum.location.getSendMessageTip(),
                        attachment);
                sendMessage(message);
            }
        }
    }
}
