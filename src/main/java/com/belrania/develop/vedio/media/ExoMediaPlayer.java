/*
 * Wraps one android.media.MediaPlayer at a time and forwards its prepared, completion and error
 * callbacks to a single listener. open releases any old player, builds a new one and prepares it
 * asynchronously. start, pause and setSurface act on whatever player exists and do nothing without
 * one. The surface is remembered, so a player created later by open picks up a surface that was
 * set before it.
 */
package com.belrania.develop.vedio.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

/**
 * The player the controller drives: plays a URL, a file path or a Uri through
 * android.media.MediaPlayer and reports preparation, completion and errors.
 */
public class ExoMediaPlayer {

    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(String message);
    }

    private final Context context;
    private MediaPlayer player;
    private Listener listener;
    private Surface surface;

    public ExoMediaPlayer(Context context) {
        // Keeps the application context, so a Uri source opened later does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Opens the source and prepares it in the background; onPrepared follows.
     */
    public void open(Object dataSource) {
        // Each open starts from a fresh MediaPlayer, and releasing the old one ends its callbacks.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (listener != null) listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError("error " + what + "/" + extra);
            // Returning true tells MediaPlayer the error is handled, so it does not also call the
            // completion listener.
            return true;
        });
        try {
            if (dataSource instanceof Uri) {
                player.setDataSource(context, (Uri) dataSource);
            } else {
                // A URL or file path given as a String is used as is; any other non-Uri object is
                // tried by its text.
                player.setDataSource(String.valueOf(dataSource));
            }
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } catch (Exception e) {
            // A failed setup frees the half-built player and reports through onError instead of
            // throwing; a null message arrives as "null".
            release();
            if (listener != null) listener.onError(String.valueOf(e.getMessage()));
        }
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        // pause is called only while the player is playing, so a player that is still preparing is
        // left alone.
        if (player != null && player.isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // The surface is stored even when there is no player yet, so the next open applies it.
        if (player != null) player.setSurface(surface);
    }

    public void release() {
        if (player != null) {
            player.release();
            // Nulling the field makes a second release, and any start or pause after it, do
            // nothing.
            player = null;
        }
    }
}
