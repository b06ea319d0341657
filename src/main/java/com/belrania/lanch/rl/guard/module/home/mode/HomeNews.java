package com.belrania.lanch.rl.guard.module.home.mode;

import java.util.List;

/**
 * The logged-out home: picture news, TV news, the other columns and the water-quality warnings.
 */
public class HomeNews {
    private NewsGroup imgNews;
    private NewsGroup tvNews;
    private List<NewsGroup> otherNews;
    private List<WqWarning> wqWarning;

    public NewsGroup getImgNews() {
        return imgNews;
    }

    public NewsGroup getTvNews() {
        return tvNews;
    }

    public List<NewsGroup> getOtherNews() {
        return otherNews;
    }

    public void setOtherNews(List<NewsGroup> otherNews) {
        this.otherNews = otherNews;
    }

    public List<WqWarning> getWqWarning() {
        return wqWarning;
    }
}
