/*
 * One plan of 一河一策 as the CMS returns it; YHYCFragment lists its title and period and opens
 * fileUrl as a PDF page.
 */
package com.belrania.rl.info.yhyc.mode;

/**
 * One plan document of the river's one-river-one-policy (一河一策).
 */
public class YhycPlan {
    private String id;
    private String title;
    private String period;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPeriod() {
        return period;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
