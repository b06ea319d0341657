/*
 * A river leaf of the region-and-river tree whose parent is an RlRcRiverRegion; only its name can
 * change after parsing.
 */
package com.belrania.lanch.rl.river.leader.mode;

/**
 * A river of the region-and-river tree.
 */
public class RlRcRiver extends RlRcNode<RlRcRiverRegion> {
    private String riverId;
    private String riverName;

    public String getRiverId() {
        return riverId;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }
}
