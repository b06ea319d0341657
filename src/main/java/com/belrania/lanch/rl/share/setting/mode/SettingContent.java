/*
 * Holds one settings row as values fixed at construction: the title and subtitle shown, a type
 * number identifying the entry, and a drawable resource id for its icon. When built by
 * SettingAdapter, type 5 marks the cache entry and icon 0 means no icon.
 */
package com.belrania.lanch.rl.share.setting.mode;

/**
 * One entry of the settings list; its type names what a tap does.
 */
public class SettingContent {
    private final String title;
    private final String subTitle;
    private final int type;
    private final int iconRes;

    public SettingContent(String title, String subTitle, int type, int iconRes) {
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }
}
