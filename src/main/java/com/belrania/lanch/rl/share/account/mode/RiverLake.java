/*
 * A river or lake node that can hold child nodes, read from JSON and passed between components as
 * a Parcelable. The parcel constructor and writeToParcel must keep the same field order: id, name,
 * adCode, s1, children. Children are written and rebuilt recursively with the same CREATOR.
 */
package com.belrania.lanch.rl.share.account.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RiverLake implements Parcelable {
    private String id;
    private String name;
    /**
     * The JSON key is adcd, while the field is named adCode.
     */
    @SerializedName("adcd")
    private String adCode;
    private int s1;
    private List<RiverLake> children;
    /**
     * transient keeps the parent link out of Gson JSON, so a child does not serialize back to its
     * parent. The link is not parcelled either, so it is null after unparcelling until
     * setParentRiver runs.
     */
    private transient RiverLake parentRiver;

    public RiverLake() {
    }

    protected RiverLake(Parcel in) {
        id = in.readString();
        name = in.readString();
        adCode = in.readString();
        s1 = in.readInt();
        // Rebuilds the child list through CREATOR, so nested levels are restored recursively; a
        // null list written by writeTypedList reads back as null.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<RiverLake> CREATOR = new Creator<RiverLake>() {
        @Override
        public RiverLake createFromParcel(Parcel in) {
            return new RiverLake(in);
        }

        @Override
        public RiverLake[] newArray(int size) {
            return new RiverLake[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getS1() {
        return s1;
    }

    public List<RiverLake> getChildren() {
        return children;
    }

    public void setParentRiver(RiverLake parentRiver) {
        this.parentRiver = parentRiver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(adCode);
        dest.writeInt(s1);
        dest.writeTypedList(children);
    }
}
