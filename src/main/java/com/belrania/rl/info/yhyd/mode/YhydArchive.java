package com.belrania.rl.info.yhyd.mode;

/**
 * One section of the river's archive (一河一档).
 */
public class YhydArchive {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
