package com.belrania.lanch.rl.biz.records.mode;

/**
 * One patrol of a river: who walked it, when, and how far (km).
 */
public class XCRecord {
    private String id;
    private String hzNm;
    private String startTime;
    private String endTime;
    private String distance;

    public String getId() {
        return id;
    }

    public String getHzNm() {
        return hzNm;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDistance() {
        return distance;
    }
}
