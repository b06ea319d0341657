package com.belrania.lanch.rl.river.leader.mode;

/**
 * A node of the region trees: its depth in the shown tree, whether its children show, whether it
 * is the first or last of its siblings, and the region above it.
 */
public class RlRcNode<P> {
    private int level;
    private boolean expand;
    private boolean first;
    private boolean last;
    private transient P parentRegion;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public void changeToFirst() {
        first = true;
    }

    public void changeToLast() {
        last = true;
    }

    public P getParentRegion() {
        return parentRegion;
    }

    public void setParentRegion(P parentRegion) {
        this.parentRegion = parentRegion;
    }
}
