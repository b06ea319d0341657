package com.belrania.lanch.inspect.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A river near the user where one checks in, or one of its check-in points (childrens). status -1:
 * not checked in yet today.
 */
public class AttendanceRiver implements Serializable {
    private String groupId;
    private String groupNm;
    private String parentId;
    private int status;
    private double latitude;
    private double longitude;
    private List<AttendanceRiver> childrens;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupNm() {
        return groupNm;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getStatus() {
        return status;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<AttendanceRiver> getChildrens() {
        return childrens;
    }
}
