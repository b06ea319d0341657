package com.belrania.lanch.inspect.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A patrol: its river and chief, its track in parts, time and distance. State 1 records, 3 is
 * paused, 2 is finished.
 */
public class InspectRecord implements Parcelable {
    public static final int STATE_RECORDING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_PAUSED = 3;

    private String id;
    private String riverId;
    private String riverName;
    private String hzId;
    private String hzName;
    private InspectLocation startLocation;
    private int state;
    private long startTime;
    private long endTime;
    private long duration;
    private float distance;
    private List<LocationPart> parts = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRiverId() {
        return riverId;
    }

    public void setRiverId(String riverId) {
        this.riverId = riverId;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getHzId() {
        return hzId;
    }

    public void setHzId(String hzId) {
        this.hzId = hzId;
    }

    public void setHzName(String hzName) {
        this.hzName = hzName;
    }

    public InspectLocation getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(InspectLocation startLocation) {
        this.startLocation = startLocation;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<LocationPart> getParts() {
        return parts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<InspectRecord> CREATOR = new Creator<InspectRecord>() {
        @Override
        public InspectRecord createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), InspectRecord.class);
        }

        @Override
        public InspectRecord[] newArray(int size) {
            return new InspectRecord[size];
        }
    };
}
