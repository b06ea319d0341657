/*
 * River lists for one user, stored per gpsId by AccountPreferences: the user's own rivers, all
 * rivers (flat or grouped, as getRiverLakeTree tells), and region codes set by the caller.
 */
package com.belrania.lanch.rl.share.account.mode;

import java.util.List;

public class RiverInformation {
    private List<RiverLake> myRivers;
    private List<RiverLake> allRivers;
    private int riverLakeTree;
    /**
     * Written only through setAdcds here; Gson serializes it with the other fields when the object
     * is stored.
     */
    private List<String> adcds;

    public List<RiverLake> getMyRivers() {
        return myRivers;
    }

    public List<RiverLake> getAllRivers() {
        return allRivers;
    }

    /**
     * 1 when allRivers holds groups whose children are the rivers.
     */
    public int getRiverLakeTree() {
        return riverLakeTree;
    }

    public void setAdcds(List<String> adcds) {
        this.adcds = adcds;
    }
}
