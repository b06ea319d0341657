package com.belrania.lanch.rl.share.widget.charting.data;

/**
 * A point of a line; one not drawn breaks the line there.
 */
public class ChartEntry {
    private final float x;
    private final float y;
    private final boolean draw;

    public ChartEntry(float x, float y, boolean draw) {
        this.x = x;
        this.y = y;
        this.draw = draw;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isDraw() {
        return draw;
    }
}
