package com.belrania.model.near.model;

import java.io.Serializable;

/**
 * A point of interest around the user: its name, feature id (pmid), region, type key, code and
 * position (0 when the feature has no single point).
 */
public class NearPoint implements Serializable {
    private String name;
    private String pmid;
    private String adcd;
    private String type;
    private String code;
    private double lgtd;
    private double lttd;

    public String getName() {
        return name;
    }

    public String getPmid() {
        return pmid;
    }

    public String getAdcd() {
        return adcd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public double getLgtd() {
        return lgtd;
    }

    public double getLttd() {
        return lttd;
    }
}
