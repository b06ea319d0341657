/*
 * Plays voice-message attachments one at a time through the NIM AudioPlayer, using a lazily
 * created shared instance. start stops whatever is playing, then builds a new player for the
 * message and starts it. stop is the single exit path: it resets the state, reports onPlayEnd for
 * the current message, stops the player and drops both player and listener. The inner
 * OnPlayListener drives the state from the SDK callbacks: it switches to playing on prepare, calls
 * stop on completion or error, and forwards progress. The state, the player, the current message
 * and the listener are shared by these paths.
 */
package com.belrania.lanch.im.business.chat;

import android.content.Context;
import android.text.TextUtils;

import com.belrania.lanch.im.LhImUIKit;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageAudioPlayer {

    /**
     * READY is set as soon as start has created a player, and PLAYING is set only once the player
     * reports onPrepared.
     */
    private static final int STATE_STOP = 0;        //停止
    private static final int STATE_READY = 1;       //准备播放
    private static final int STATE_PLAYING = 2;     //播放中

    private Context mContext;

    private int mState = STATE_STOP;

    private OnAudioPlayerListener mAudioPlayerListener;

    private AudioPlayer mAudioPlayer;

    private IMMessage message;

    private static MessageAudioPlayer mMessageAudioPlayer;

    public MessageAudioPlayer(Context context) {
        // Holding only the application context keeps the shared player from retaining an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The instance is created on the first call from LhImUIKit's context, and later calls return
     * that same instance.
     */
    public static MessageAudioPlayer getInstance() {
        if (mMessageAudioPlayer == null) {
            synchronized (MessageAudioPlayer.class) {
                if (mMessageAudioPlayer == null) {
                    mMessageAudioPlayer = new MessageAudioPlayer(LhImUIKit.getContext());
                }
            }
        }
        return mMessageAudioPlayer;
    }


    /**
     * 是否正在播放中
     */
    private boolean isPlaying() {
        // Counts as playing only after onPrepared and while the SDK player itself still reports
        // playing.
        return mState == STATE_PLAYING && mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    private boolean isTheSame(IMMessage message) {
        // Messages match by UUID; before any start the stored message is null, so nothing matches.
        return this.message != null && TextUtils.equals(this.message.getUuid(), message.getUuid());
    }

    /**
     * 开始播放音频，同一条消息正在播放时则停止播放
     *
     * @param message  音频消息文件
     */
    public void start(IMMessage message, int duration, OnAudioPlayerListener listener) {
        // Tapping the message that is playing stops it and returns. Otherwise the current player,
        // if any, is stopped first (also one still preparing the same message), which fires
        // onPlayEnd for the old message.
        if (isTheSame(message)) {
            if (isPlaying()) {
                stop();
                return;
            }
        }
        stop();


        this.message = message;
        AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();

        mAudioPlayer = new AudioPlayer(mContext);
        // A non-empty local path is preferred; the remote URL is used when the path is null or
        // empty.
        mAudioPlayer.setDataSource(TextUtils.isEmpty(audioAttachment.getPath()) ? audioAttachment.getUrl() : audioAttachment.getPath());
        mAudioPlayer.setOnPlayListener(mPlayListener);
        mState = STATE_READY;

        mAudioPlayerListener = listener;
        // The listener must be non-null, and it is told the message is ready before the player
        // starts.
        mAudioPlayerListener.onPlayerReady(message);

        mAudioPlayer.start(duration);
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Safe to call with nothing playing, since each field is null-checked; message is kept, so
        // isTheSame can still match it afterwards.
        mState = STATE_STOP;

        if (mAudioPlayerListener != null) {
            mAudioPlayerListener.onPlayEnd(message);
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }

        // Clearing the listener ensures that a second stop, for example from onCompletion after a
        // manual stop, reports onPlayEnd only once.
        mAudioPlayerListener = null;
        mAudioPlayer = null;
    }

    private OnPlayListener mPlayListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            mState = STATE_PLAYING;
        }

        @Override
        public void onCompletion() {
            // Both completion and error end through stop, so the listener receives onPlayEnd in
            // either case.
            stop();
        }

        @Override
        public void onInterrupt() {

        }

        @Override
        public void onError(String error) {
            stop();
        }

        @Override
        public void onPlaying(long curPosition) {
            // Progress is forwarded only between start and stop, while a listener is set.
            if (mAudioPlayerListener != null) {
                mAudioPlayerListener.onUpdateProgress(message, curPosition);
            }
        }
    };

    public interface OnAudioPlayerListener {
        void onPlayerReady(IMMessage message);

        void onPlayEnd(IMMessage message);

        void onUpdateProgress(IMMessage message, long position);
    }
}
