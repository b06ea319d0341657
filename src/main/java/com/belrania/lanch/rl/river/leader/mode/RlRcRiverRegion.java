package com.belrania.lanch.rl.river.leader.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A region of the region-and-river tree: its level among the regions, the regions and rivers
 * under it and whether they were fetched.
 */
public class RlRcRiverRegion extends RlRcNode<RlRcRiverRegion> {
    private String regionCode;
    private String regionName;
    private int regionLevel;
    private boolean loaded;
    private List<RlRcRiverRegion> children = new ArrayList<>();
    private List<RlRcRiver> rivers = new ArrayList<>();

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getRegionLevel() {
        return regionLevel;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public List<RlRcRiverRegion> getChildren() {
        return children;
    }

    public List<RlRcRiver> getRivers() {
        return rivers;
    }
}
