package com.belrania.lanch.rl.home.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * River patrols of the region and of each of its areas.
 */
public class PatrolStatistics extends HomeType {
    private PatrolStatContent total;
    private List<PatrolStatContent> contents;

    public PatrolStatContent getTotal() {
        return total;
    }

    public List<PatrolStatContent> getContents() {
        if (contents == null) contents = new ArrayList<>();
        return contents;
    }

    @Override
    public int homeType() {
        return 4;
    }
}
