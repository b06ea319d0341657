/*
 * Holds the parsed patrol counts of one named area, planned, inspected and waiting, exposed
 * through getters only.
 */
package com.belrania.lanch.rl.home.mode;

/**
 * Patrols of one area: planned, done and waiting.
 */
public class PatrolStatContent {
    private String adName;
    private int total;
    private int inspected;
    private int wait;

    public String getAdName() {
        return adName;
    }

    public int getTotal() {
        return total;
    }

    public int getInspected() {
        return inspected;
    }

    public int getWait() {
        return wait;
    }
}
