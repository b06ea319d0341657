package com.belrania.lanch.rl.share.ad.mode;

/**
 * An administrative region: its code (adcd), name and whether it has regions under it.
 */
public class AdRegionInfo {
    private String adcd;
    private String name;
    private boolean hasChildren;

    public String getAdcd() {
        return adcd;
    }

    public String getName() {
        return name;
    }

    public boolean hasChildren() {
        return hasChildren;
    }
}
