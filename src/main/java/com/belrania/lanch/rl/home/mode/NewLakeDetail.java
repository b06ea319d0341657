package com.belrania.lanch.rl.home.mode;

import java.io.Serializable;

/**
 * One project of a lake and its completion rate.
 */
public class NewLakeDetail implements Serializable {
    private String name;
    private double value;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
