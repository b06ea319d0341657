/*
 * One article, also usable as a card with homeType 1. The banner adapter builds a video page when
 * videoUrl is non-empty and a picture page otherwise.
 */
package com.belrania.lanch.rl.home.mode;

/**
 * An article of the dashboard; a video article has a video address and a cover.
 */
public class NewsContent extends HomeType {
    private String id;
    private String name;
    private String systemTime;
    private String thumbUrl;
    private String videoUrl;
    /**
     * Transient, so serializers that honour the modifier leave it out; it changes only through
     * setLast.
     */
    private transient boolean last;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    @Override
    public int homeType() {
        return 1;
    }
}
