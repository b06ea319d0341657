package com.belrania.lanch.rl.river.leader.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A region of a river's chief tree: its chiefs and the regions under it.
 */
public class RlRcAdRegion extends RlRcNode<RlRcAdRegion> {
    private String regionCode;
    private String regionName;
    private List<RlRcAdRegion> children = new ArrayList<>();
    private List<RlRcLeader> leaders = new ArrayList<>();

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public List<RlRcAdRegion> getChildren() {
        return children;
    }

    public List<RlRcLeader> getLeaders() {
        return leaders;
    }
}
