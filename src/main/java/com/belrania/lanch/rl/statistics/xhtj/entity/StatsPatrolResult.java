/*
 * Holds one group's patrol statistics, filled by Gson from JSON and passed between Android
 * components as a Parcelable. It carries a group id and name, an int level, and six lists of
 * StatsPatrolItem. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them, so the two sides must always change together.
 */
package com.belrania.lanch.rl.statistics.xhtj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatsPatrolResult implements Parcelable {

    /**
     * Gson maps the lowercase JSON keys groupid and groupnm onto these camelCase fields; every
     * other field uses its own name as its JSON key.
     */
    @SerializedName("groupid")
    private String groupId;
    @SerializedName("groupnm")
    private String groupNm;
    private int level;
    private List<StatsPatrolItem> province;
    private List<StatsPatrolItem> city;
    private List<StatsPatrolItem> county;
    private List<StatsPatrolItem> town;
    private List<StatsPatrolItem> village;
    private List<StatsPatrolItem> hzxhData;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupNm() {
        return groupNm;
    }

    public void setGroupNm(String groupNm) {
        this.groupNm = groupNm;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<StatsPatrolItem> getProvince() {
        return province;
    }

    public void setProvince(List<StatsPatrolItem> province) {
        this.province = province;
    }

    public List<StatsPatrolItem> getCity() {
        return city;
    }

    public void setCity(List<StatsPatrolItem> city) {
        this.city = city;
    }

    public List<StatsPatrolItem> getCounty() {
        return county;
    }

    public void setCounty(List<StatsPatrolItem> county) {
        this.county = county;
    }

    public List<StatsPatrolItem> getTown() {
        return town;
    }

    public void setTown(List<StatsPatrolItem> town) {
        this.town = town;
    }

    public List<StatsPatrolItem> getHzxhData() {
        return hzxhData;
    }

    public void setHzxhData(List<StatsPatrolItem> hzxhData) {
        this.hzxhData = hzxhData;
    }

    /**
     * Gson can build an instance through this no-arg constructor and then fill the fields by
     * reflection.
     */
    public StatsPatrolResult() {
    }

    public List<StatsPatrolItem> getVillage() {
        return village;
    }

    public void setVillage(List<StatsPatrolItem> village) {
        this.village = village;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is two strings, one int, then six typed lists. A new field must be added
        // at the same position here and in the Parcel constructor, or every later value is read
        // from the wrong offset.
        dest.writeString(this.groupId);
        dest.writeString(this.groupNm);
        dest.writeInt(this.level);
        // writeTypedList writes a null marker for a null list, and createTypedArrayList turns that
        // marker back into null. A level the server left unset therefore stays null after the
        // round trip rather than becoming empty.
        dest.writeTypedList(this.province);
        dest.writeTypedList(this.city);
        dest.writeTypedList(this.county);
        dest.writeTypedList(this.town);
        dest.writeTypedList(this.village);
        dest.writeTypedList(this.hzxhData);
    }

    protected StatsPatrolResult(Parcel in) {
        this.groupId = in.readString();
        this.groupNm = in.readString();
        this.level = in.readInt();
        this.province = in.createTypedArrayList(StatsPatrolItem.CREATOR);
        this.city = in.createTypedArrayList(StatsPatrolItem.CREATOR);
        this.county = in.createTypedArrayList(StatsPatrolItem.CREATOR);
        this.town = in.createTypedArrayList(StatsPatrolItem.CREATOR);
        this.village = in.createTypedArrayList(StatsPatrolItem.CREATOR);
        this.hzxhData = in.createTypedArrayList(StatsPatrolItem.CREATOR);
    }

    /**
     * Bundle.getParcelable and Parcel.createTypedArrayList rebuild instances through
     * createFromParcel. newArray gives Android a correctly typed array.
     */
    public static final Creator<StatsPatrolResult> CREATOR = new Creator<StatsPatrolResult>() {
        @Override
        public StatsPatrolResult createFromParcel(Parcel source) {
            return new StatsPatrolResult(source);
        }

        @Override
        public StatsPatrolResult[] newArray(int size) {
            return new StatsPatrolResult[size];
        }
    };
}
