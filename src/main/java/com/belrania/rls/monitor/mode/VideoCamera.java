package com.belrania.rls.monitor.mode;

/**
 * One camera of the video monitoring (视频监控): its name, the river it watches, whether it is
 * online and the address of its stream.
 */
public class VideoCamera {
    private String id;
    private String name;
    private String riverName;
    private boolean online;
    private String url;

    public String getName() {
        return name;
    }

    public String getRiverName() {
        return riverName;
    }

    public boolean isOnline() {
        return online;
    }

    public String getUrl() {
        return url;
    }
}
