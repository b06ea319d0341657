/*
 * Holds one CMS article's fields with getters only, except tvNews, which also has a setter so it
 * can be marked after loading. The adapters use tvNews to choose between a player row and a plain
 * article row. thumbUrl is a path they append to the file host.
 */
package com.belrania.lanch.rl.guard.module.home.mode;

/**
 * A CMS article: for TV news the content is the video's address; banner type 2 has no page.
 */
public class NewsContent {
    private String articleId;
    private String articleName;
    private String articleContent;
    private int bannerType;
    private String sysTime;
    private String thumbUrl;
    private String upFlag;
    private boolean tvNews;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getSysTime() {
        return sysTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUpFlag() {
        return upFlag;
    }

    public boolean isTvNews() {
        return tvNews;
    }

    public void setTvNews(boolean tvNews) {
        this.tvNews = tvNews;
    }
}
