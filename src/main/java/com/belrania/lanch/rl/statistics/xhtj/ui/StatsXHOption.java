/*
 * The fields are public and set directly by the code that opens a page. The object travels in
 * intents and fragment arguments as a Parcelable, and writeToParcel and the Parcel constructor
 * keep its fields in one fixed order.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolItem;

import java.util.List;

/**
 * What a statistics page shows (argument "option"): the title, the region, the year, the river,
 * the chief level, the tab, and the chiefs to choose from with the chosen one.
 */
public class StatsXHOption implements Parcelable {
    public String title;
    public String adcd;
    public String adcdName;
    public String year;
    public String riverName;
    public String riverId;
    public int level;
    /**
     * Statistics.startXHTJ sets -1; newInstance stores the fragment's own position, and a detail
     * page copies it from the list page.
     */
    public int tabPosition;
    /**
     * hzList and currentHZ are filled only when StatsXHChildAdapter opens a detail page.
     */
    public List<StatsPatrolItem> hzList;
    public StatsPatrolItem currentHZ;

    public StatsXHOption() {
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(adcd);
        dest.writeString(adcdName);
        dest.writeString(year);
        dest.writeString(riverName);
        dest.writeString(riverId);
        dest.writeInt(level);
        dest.writeInt(tabPosition);
        dest.writeTypedList(hzList);
        // currentHZ goes through writeParcelable, which also stores its class name. hzList is
        // written as a typed list, without class names.
        dest.writeParcelable(currentHZ, flags);
    }

    protected StatsXHOption(Parcel in) {
        title = in.readString();
        adcd = in.readString();
        adcdName = in.readString();
        year = in.readString();
        riverName = in.readString();
        riverId = in.readString();
        level = in.readInt();
        tabPosition = in.readInt();
        hzList = in.createTypedArrayList(StatsPatrolItem.CREATOR);
        // The class loader lets the stored class name be resolved. A null currentHZ reads back as
        // null.
        currentHZ = in.readParcelable(StatsPatrolItem.class.getClassLoader());
    }

    public static final Creator<StatsXHOption> CREATOR = new Creator<StatsXHOption>() {
        @Override
        public StatsXHOption createFromParcel(Parcel in) {
            return new StatsXHOption(in);
        }

        @Override
        public StatsXHOption[] newArray(int size) {
            return new StatsXHOption[size];
        }
    };
}
