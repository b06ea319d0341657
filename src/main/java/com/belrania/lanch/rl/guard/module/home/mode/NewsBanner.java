/*
 * Wraps a column page's articles two levels deep, so callers read getModeList().getDataList().
 * Neither field has a default, so either stays null unless it is filled.
 */
package com.belrania.lanch.rl.guard.module.home.mode;

import java.util.List;

/**
 * A page of a column's articles.
 */
public class NewsBanner {
    private ModeList modeList;

    public ModeList getModeList() {
        return modeList;
    }

    public static class ModeList {
        private List<NewsContent> dataList;

        public List<NewsContent> getDataList() {
            return dataList;
        }
    }
}
