package com.belrania.lanch.inspect.entity;

/**
 * A photo, recording or video of an issue: its file on the device and, once uploaded, the id the
 * file server gave it.
 */
public class RecorderFile {
    private String id;
    private String recorderId;
    private String path;
    private String remoteId;

    public RecorderFile(String id, String recorderId, String path) {
        this.id = id;
        this.recorderId = recorderId;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getRecorderId() {
        return recorderId;
    }

    public String getPath() {
        return path;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
