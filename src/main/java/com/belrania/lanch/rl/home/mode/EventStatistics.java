/*
 * Event card data whose homeType 3 picks its view: a region total plus one row per area.
 */
package com.belrania.lanch.rl.home.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * Events of the region and of each of its areas.
 */
public class EventStatistics extends HomeType {
    private EventStatContent total;
    private List<EventStatContent> contents;

    public EventStatContent getTotal() {
        return total;
    }

    public List<EventStatContent> getContents() {
        // A list missing from the answer becomes an empty list on first read and is kept, so
        // callers can loop without a null check.
        if (contents == null) contents = new ArrayList<>();
        return contents;
    }

    @Override
    public int homeType() {
        return 3;
    }
}
