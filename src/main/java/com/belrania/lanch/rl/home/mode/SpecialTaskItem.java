package com.belrania.lanch.rl.home.mode;

/**
 * One area's value on the special-task card; the largest sorts first.
 */
public class SpecialTaskItem implements Comparable<SpecialTaskItem> {
    private String name;
    private double taskValue;

    public String getName() {
        return name;
    }

    public double getTaskValue() {
        return taskValue;
    }

    @Override
    public int compareTo(SpecialTaskItem other) {
        return Double.compare(other.taskValue, taskValue);
    }
}
