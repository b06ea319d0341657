package com.belrania.lanch.rl.statistics.wq.mode;

/**
 * One monitoring unit's figures of the water quality comparison: the year before and this year.
 */
public class Monitor {
    private String name;
    private double beforeQuality;
    private double currentQuality;

    public String getName() {
        return name;
    }

    public double getBeforeQuality() {
        return beforeQuality;
    }

    public double getCurrentQuality() {
        return currentQuality;
    }
}
