package com.belrania.rls.monitor.mode;

/**
 * One monitoring point (监测监控) of a river: its name and kind, its latest value and when it was read.
 */
public class MonitorPoint {
    private String id;
    private String name;
    private String type;
    private String value;
    private String tm;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getTm() {
        return tm;
    }
}
