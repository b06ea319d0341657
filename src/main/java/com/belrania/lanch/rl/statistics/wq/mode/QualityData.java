package com.belrania.lanch.rl.statistics.wq.mode;

import java.util.List;

/**
 * The water quality comparison: the totals of the year before and this year, and each unit's.
 */
public class QualityData {
    private List<Monitor> monitors;
    private double beforeQuality;
    private double currentQuality;

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public double getBeforeQuality() {
        return beforeQuality;
    }

    public double getCurrentQuality() {
        return currentQuality;
    }
}
