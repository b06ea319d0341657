package com.belrania.model.near.model;

/**
 * One row of a point's detail: its title and value.
 */
public class DetailItem {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
