/*
 * A parcelable CMS column that fragments keep in their arguments. The three strings are written
 * and read in the same order: id, name, then showBannerId. A change to one side must therefore be
 * made on the other as well.
 */
package com.belrania.rl.info.river.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One function (CMS column) of a river: its id, its name and the tag that picks its page.
 */
public class RiverBanner implements Parcelable {
    private String id;
    private String name;
    private String showBannerId;

    public RiverBanner() {
    }

    /**
     * This constructor leaves showBannerId null, so set it before the banner reaches
     * RiverInfoFragment, which sends that value as the column.
     */
    public RiverBanner(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The read order must match writeToParcel exactly; swapping two lines would put the values
     * into the wrong fields without any error.
     */
    protected RiverBanner(Parcel in) {
        id = in.readString();
        name = in.readString();
        showBannerId = in.readString();
    }

    public static final Creator<RiverBanner> CREATOR = new Creator<RiverBanner>() {
        @Override
        public RiverBanner createFromParcel(Parcel in) {
            return new RiverBanner(in);
        }

        @Override
        public RiverBanner[] newArray(int size) {
            return new RiverBanner[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowBannerId() {
        return showBannerId;
    }

    public void setShowBannerId(String showBannerId) {
        this.showBannerId = showBannerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(showBannerId);
    }
}
