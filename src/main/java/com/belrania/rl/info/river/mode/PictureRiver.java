package com.belrania.rl.info.river.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A river or lake found on the map: its name, region, chief, length in km and its line
 * as [longitude, latitude] pairs.
 */
public class PictureRiver implements Serializable {
    private String id;
    private String name;
    private String adnm;
    private String chief;
    private double length;
    private List<List<Double>> line;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdnm() {
        return adnm;
    }

    public String getChief() {
        return chief;
    }

    public double getLength() {
        return length;
    }

    public List<List<Double>> getLine() {
        return line;
    }
}
