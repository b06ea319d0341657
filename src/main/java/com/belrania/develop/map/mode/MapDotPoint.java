/*
 * A WGS-84 point that can be moved after creation through its setters, plus display fields and a
 * payload of type T. All fields start at 0 or null, and the point sits at 0, 0 until both
 * coordinate setters run.
 */
package com.belrania.develop.map.mode;

/**
 * A marker: its point, icon, title and font, and the data a tap on it hands back.
 */
public class MapDotPoint<T> extends WgsLocation {
    private int iconId;
    private int fontColor;
    private int fontSize;
    private String title;
    /**
     * The payload is returned exactly as it was set; this class neither copies nor checks it.
     */
    private T data;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
