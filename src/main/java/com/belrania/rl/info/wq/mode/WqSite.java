package com.belrania.rl.info.wq.mode;

/**
 * A water-quality station on a river, with its latest class (1 to 6, 6 worse than V).
 */
public class WqSite {
    private String gpsid;
    private String stnm;
    private String tm;
    private int szlevel;

    public String getGpsid() {
        return gpsid;
    }

    public String getStnm() {
        return stnm;
    }

    public String getTm() {
        return tm;
    }

    public int getSzlevel() {
        return szlevel;
    }
}
