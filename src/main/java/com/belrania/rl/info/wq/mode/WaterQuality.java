package com.belrania.rl.info.wq.mode;

/**
 * One monthly water-quality result of a station (tm is yyyy-MM).
 */
public class WaterQuality {
    private String gpsid;
    private String tm;
    private int szlevel;

    public String getGpsid() {
        return gpsid;
    }

    public String getTm() {
        return tm;
    }

    public int getSzlevel() {
        return szlevel;
    }
}
