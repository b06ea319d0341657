package com.belrania.lanch.rl.biz.event.mode;

/**
 * One event (河流事件) reported on a river: what happened, its type, its state and when.
 */
public class EventInfo {
    private String id;
    private String title;
    private String eventType;
    private String status;
    private String reportTm;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEventType() {
        return eventType;
    }

    public String getStatus() {
        return status;
    }

    public String getReportTm() {
        return reportTm;
    }
}
