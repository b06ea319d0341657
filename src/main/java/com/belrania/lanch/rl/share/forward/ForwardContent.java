package com.belrania.lanch.rl.share.forward;

/**
 * What is shared: a title, a line about it, an icon and the address.
 */
public class ForwardContent {
    final String title;
    final String description;
    final int iconRes;
    final String url;

    public ForwardContent(String title, String description, int iconRes, String url) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.url = url;
    }
}
