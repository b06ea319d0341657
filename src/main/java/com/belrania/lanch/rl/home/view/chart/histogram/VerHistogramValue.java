package com.belrania.lanch.rl.home.view.chart.histogram;

/**
 * One part of a bar: its value, an optional label for the value, its name and colour; a hidden
 * part takes its width without a label.
 */
public class VerHistogramValue {
    private final double value;
    private final String valueStr;
    private final String name;
    private final boolean hidden;
    private final int color;

    public VerHistogramValue(double value, String name, int color) {
        this(value, null, name, false, color);
    }

    public VerHistogramValue(double value, String valueStr, String name, int color) {
        this(value, valueStr, name, false, color);
    }

    public VerHistogramValue(double value, String name, boolean hidden, int color) {
        this(value, null, name, hidden, color);
    }

    private VerHistogramValue(double value, String valueStr, String name, boolean hidden, int color) {
        this.value = value;
        this.valueStr = valueStr;
        this.name = name;
        this.hidden = hidden;
        this.color = color;
    }

    public double getValue() {
        return value;
    }

    public String getValueStr() {
        return valueStr;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public boolean isHidden() {
        return hidden;
    }
}
