/*
 * Opens the Matisse picker from the host fragment for any media type, allowing up to nine numbered
 * selections in portrait with Glide4Engine thumbnails. Each picked path becomes its own image or
 * video message, built by CameraAction.createMediaMessage.
 */
package com.belrania.lanch.im.business.chat.actions;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.belrania.lanch.im.R;
import com.belrania.lanch.im.business.chat.Glide4Engine;
import com.belrania.lanch.im.util.MimeTypeUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

public class GalleryAction extends BaseAction {

    public GalleryAction() {
        super(R.string.im_chat_image, R.drawable.ic_im_chat_gallery);
    }

    @Override
    public void onClick() {
        Matisse.from(getFragment())
                .choose(MimeType.ofAll())
                .countable(true)
                .theme(R.style.Lonh_AppTheme_Matisse)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(createRequestCode(1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checked code is 1, and resultCode is not examined.
        if (requestCode == 1) {
            List<String> pathResults = Matisse.obtainPathResult(data);

            // One message is sent per path, in the order returned, and MimeTypeUtils.isVideo
            // decides video or image from the path.
            for (String path : pathResults) {
                boolean isVideo = MimeTypeUtils.isVideo(path);
                sendMessage(CameraAction.createMediaMessage(getActivity(), path, isVideo, getAccount(), getSessionType()));
            }
        }
    }
}
