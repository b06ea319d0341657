package com.belrania.lanch.rl.home.mode;

/**
 * One area's value on the reports card; the largest sorts first.
 */
public class NewReportsValue implements Comparable<NewReportsValue> {
    private String name;
    private float rate;
    private String rateStr;

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public String getRateStr() {
        return rateStr;
    }

    @Override
    public int compareTo(NewReportsValue other) {
        return Float.compare(other.rate, rate);
    }
}
