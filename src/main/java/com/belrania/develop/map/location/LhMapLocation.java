/*
 * Carries one location result. Built from an Android Location, it copies the coordinates into the
 * WGS-84 base and keeps bearing, accuracy, speed, altitude and time, with error code 0. Built from
 * a code and a message, it holds only the failure, and its coordinates stay 0. It crosses a Parcel
 * as one Java Serializable object, so writeToParcel and CREATOR depend on this class and its base
 * being serializable.
 */
package com.belrania.develop.map.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.belrania.develop.map.mode.WgsLocation;

/**
 * One answer of LhMapLocationClient: a fix (error code 0) or the reason there is none.
 */
public class LhMapLocation extends WgsLocation implements Parcelable {
    /**
     * LhMapLocationClient.deliver compares against this value, and only a result with code 0
     * replaces the client's cached last fix.
     */
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_NO_PERMISSION = 12;
    public static final int ERROR_NO_PROVIDER = 13;
    public static final int ERROR_TIMEOUT = 14;

    private int errorCode;
    private String errorInfo = "";
    private String address = "";
    private float bearing;
    private float accuracy;
    private float speed;
    private double altitude;
    private long time;

    /**
     * errorCode stays 0 and errorInfo stays empty, which is how a caller tells a fix from a
     * failure.
     */
    public LhMapLocation(Location location) {
        super(location.getLatitude(), location.getLongitude());
        bearing = location.getBearing();
        accuracy = location.getAccuracy();
        speed = location.getSpeed();
        altitude = location.getAltitude();
        time = location.getTime();
    }

    /**
     * The implicit no-argument base constructor leaves latitude and longitude at 0, so check
     * errorCode before reading the position.
     */
    public LhMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, inherited latitude and longitude included, as one Serializable,
        // so createFromParcel has to read it back the same way.
        dest.writeSerializable(this);
    }

    public static final Creator<LhMapLocation> CREATOR = new Creator<LhMapLocation>() {
        @Override
        public LhMapLocation createFromParcel(Parcel source) {
            return (LhMapLocation) source.readSerializable();
        }

        @Override
        public LhMapLocation[] newArray(int size) {
            return new LhMapLocation[size];
        }
    };
}
