/*
 * One row of the patrol statistics, with every figure kept as a string exactly as received. The
 * rows are shown as text without parsing. It is Parcelable so rows can ride inside a StatsXHOption
 * to another screen.
 */
package com.belrania.lanch.rl.statistics.xhtj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the patrol statistics: a chief (or the total of a level) of a group, with the number
 * of chiefs, the patrols due, done and missing, and the share done.
 */
public class StatsPatrolItem implements Parcelable {
    /**
     * The group fields tie the row to its group, such as the river it belongs to.
     */
    private String groupid;
    private String groupnm;
    private String hzNm;
    private String hzId;
    private String hzNum;
    private String allNum;
    private String okNum;
    private String noNum;
    /**
     * The share done arrives ready-made; nothing here works it out from okNum and allNum.
     */
    private String percentage;

    public String getGroupid() {
        return groupid;
    }

    public String getGroupnm() {
        return groupnm;
    }

    public String getHzNm() {
        return hzNm;
    }

    public String getHzId() {
        return hzId;
    }

    public String getHzNum() {
        return hzNum;
    }

    public String getAllNum() {
        return allNum;
    }

    public String getOkNum() {
        return okNum;
    }

    public String getNoNum() {
        return noNum;
    }

    public String getPercentage() {
        return percentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupid);
        dest.writeString(groupnm);
        dest.writeString(hzNm);
        dest.writeString(hzId);
        dest.writeString(hzNum);
        dest.writeString(allNum);
        dest.writeString(okNum);
        dest.writeString(noNum);
        dest.writeString(percentage);
    }

    /**
     * Reads the nine fields back in exactly the order writeToParcel wrote them. A new field has to
     * go in at the same place in both.
     */
    protected StatsPatrolItem(Parcel in) {
        groupid = in.readString();
        groupnm = in.readString();
        hzNm = in.readString();
        hzId = in.readString();
        hzNum = in.readString();
        allNum = in.readString();
        okNum = in.readString();
        noNum = in.readString();
        percentage = in.readString();
    }

    public static final Creator<StatsPatrolItem> CREATOR = new Creator<StatsPatrolItem>() {
        @Override
        public StatsPatrolItem createFromParcel(Parcel in) {
            return new StatsPatrolItem(in);
        }

        @Override
        public StatsPatrolItem[] newArray(int size) {
            return new StatsPatrolItem[size];
        }
    };
}
