/*
 * One column article as the CMS list returns it; RiverInfoFragment shows its title, source and
 * time, and builds the page address from its id.
 */
package com.belrania.rl.info.river.mode;

/**
 * One CMS article of a river's column.
 */
public class RiverArticle {
    private String id;
    private String title;
    private String source;
    private String publishTm;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTm() {
        return publishTm;
    }
}
