/*
 * One policy document: the list row shows title, unit name and release time, and fileUrl with the
 * title opens the document.
 */
package com.belrania.rl.info.dlib.mode;

/**
 * One policy or regulation document of a river.
 */
public class RiverPolicy {
    private String id;
    private String title;
    private String unitName;
    private String releaseTm;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getReleaseTm() {
        return releaseTm;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
