package com.belrania.lanch.rl.share.widget.charting.data;

/**
 * A label on an axis at a value.
 */
public class AxisEntry {
    private final String text;
    private final float value;

    public AxisEntry(String text, float value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public float getValue() {
        return value;
    }
}
