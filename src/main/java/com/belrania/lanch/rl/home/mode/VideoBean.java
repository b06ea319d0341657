package com.belrania.lanch.rl.home.mode;

/**
 * The data of a banner video: its cover and the banner item it plays.
 */
public class VideoBean {
    private final String thumb;
    private final int position;

    public VideoBean(String thumb, int position) {
        this.thumb = thumb;
        this.position = position;
    }

    public String getThumb() {
        return thumb;
    }

    public int getPosition() {
        return position;
    }
}
