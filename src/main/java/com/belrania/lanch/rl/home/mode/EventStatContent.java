/*
 * Holds the parsed event counts of one named area, the total and its split into dealt, in progress
 * and not dealt, with getters only.
 */
package com.belrania.lanch.rl.home.mode;

/**
 * Events of one area by state.
 */
public class EventStatContent {
    private String adName;
    private int total;
    private int dealed;
    private int dealing;
    private int unDeal;

    public String getAdName() {
        return adName;
    }

    public int getTotal() {
        return total;
    }

    public int getDealed() {
        return dealed;
    }

    public int getDealing() {
        return dealing;
    }

    public int getUnDeal() {
        return unDeal;
    }
}
