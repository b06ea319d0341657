package com.belrania.lanch.rl.guard.module.home.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS column and its latest articles; showBannerId "szjs" marks the water-quality column. A
 * column the app builds itself starts with no articles and no show id.
 */
public class NewsGroup {
    private String bannerId;
    private String bannerName;
    private String showBannerId = "";
    private boolean media;
    private List<NewsContent> contents = new ArrayList<>();

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getShowBannerId() {
        return showBannerId;
    }

    public boolean isMedia() {
        return media;
    }

    public void setMedia(boolean media) {
        this.media = media;
    }

    public List<NewsContent> getContents() {
        return contents;
    }
}
