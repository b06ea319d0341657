package com.belrania.lanch.inspect.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrania.develop.map.mode.MapLocation;
import com.google.gson.Gson;

/**
 * One fix of a patrol track: where, when, how accurate, and the GPS state it gives (-1 bad, 0
 * medium, 1 good).
 */
public class InspectLocation implements MapLocation, Parcelable {
    private double latitude;
    private double longitude;
    private long time;
    private float accuracy;
    private int gpsAccuracyStatus;

    public InspectLocation(double latitude, double longitude, long time, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.accuracy = accuracy;
        this.gpsAccuracyStatus = accuracy <= 0 || accuracy > 50 ? -1 : accuracy > 20 ? 0 : 1;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<InspectLocation> CREATOR = new Creator<InspectLocation>() {
        @Override
        public InspectLocation createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), InspectLocation.class);
        }

        @Override
        public InspectLocation[] newArray(int size) {
            return new InspectLocation[size];
        }
    };
}
