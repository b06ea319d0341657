package com.belrania.lanch.rl.home.mode;

import java.util.List;

/**
 * One lake's completion rate and the projects behind it; the highest sorts first.
 */
public class NewLake implements Comparable<NewLake> {
    private String name;
    private double value;
    private List<NewLakeDetail> details;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public List<NewLakeDetail> getDetails() {
        return details;
    }

    @Override
    public int compareTo(NewLake other) {
        return Double.compare(other.value, value);
    }
}
