/*
 * Launches the camera recorder from the host fragment and turns its result into an image or video
 * message that is sent through the panel listener. createMediaMessage is static and is also used
 * by GalleryAction. For a video it probes the file with a MediaPlayer to get the duration and
 * frame size, names the video by the MD5 of its path, then releases the player. Any other file is
 * sent as an image named after the file.
 */
package com.belrania.lanch.im.business.chat.actions;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.belrania.lanch.common.util.MD5Utils;
import com.belrania.lanch.im.R;
import com.belrania.module.camera.recorder.CameraVideoActivity;
import com.belrania.module.camera.recorder.model.MediaResult;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class CameraAction extends BaseAction {

    public CameraAction() {
        super(R.string.im_chat_camera, R.drawable.ic_im_chat_camera);
    }

    @Override
    public void onClick() {
        // Needs a fragment-based ChatOption, because getFragment is dereferenced here.
        getFragment().startActivityForResult(
                CameraVideoActivity.newIntent(getFragment().getContext(), true),
                createRequestCode(2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a null MediaResult sends nothing.
        if (requestCode == 2) {
            MediaResult result = CameraVideoActivity.obtainResult(data);
            if (result == null) {
                return;
            }
            sendMessage(createMediaMessage(getActivity(), result.getPath(), result.isVideo(), getAccount(), getSessionType()));
        }
    }

    public static IMMessage createMediaMessage(Context context, String path, boolean isVideo, String account, SessionTypeEnum sessionType) {
        IMMessage message;

        // path must be non-null, because new File(null) throws.
        File file = new File(path);
        if (isVideo) {
            MediaPlayer mediaPlayer = getVideoMediaPlayer(context, file);
            // If probing fails, duration, width and height are all sent as 0.
            long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
            int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
            int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
            // 以文件路径的MD5作为视频名称
            String name = MD5Utils.getStringMD5(path);
            if (mediaPlayer != null) {
                // Released once the metadata has been read, so the file handle is not held.
                mediaPlayer.release();
            }

            message = MessageBuilder.createVideoMessage(account, sessionType, file, duration, width, height, name);
        } else {
            message = MessageBuilder.createImageMessage(account, sessionType, file, file.getName());
        }
        return message;
    }

    private static MediaPlayer getVideoMediaPlayer(Context context, File file) {
        MediaPlayer mediaPlayer = null;
        try {
            // MediaPlayer.create returns null when it cannot prepare the file, and any exception
            // is printed and also yields null.
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }
}
