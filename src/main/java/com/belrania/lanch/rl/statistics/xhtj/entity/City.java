/*
 * One node of the region tree, which can be passed between screens as a Parcelable. writeToParcel
 * and the Parcel constructor handle the fields in the same order: code, parent, level, short name,
 * children. The children use the same CREATOR, so a whole subtree travels with its root.
 */
package com.belrania.lanch.rl.statistics.xhtj.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One region of the region tree: its code, its parent's code as a number, its level (1 province
 * to 5 village), its short name and the regions under it.
 */
public class City implements Parcelable {
    private Id id;
    private long parentId;
    private int level;
    private String alias;
    private List<City> childes;

    public Id getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public int getLevel() {
        return level;
    }

    public String getAlias() {
        return alias;
    }

    public List<City> getChildes() {
        return childes;
    }

    public void setChildes(List<City> childes) {
        this.childes = childes;
    }

    /**
     * The key of a region.
     */
    public static class Id {
        private String adcd;

        public String getAdcd() {
            return adcd;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing Id is written as a null code. Read back, it becomes an Id holding a null code,
        // not a null Id.
        dest.writeString(id == null ? null : id.adcd);
        dest.writeLong(parentId);
        dest.writeInt(level);
        dest.writeString(alias);
        dest.writeTypedList(childes);
    }

    protected City(Parcel in) {
        id = new Id();
        id.adcd = in.readString();
        parentId = in.readLong();
        level = in.readInt();
        alias = in.readString();
        // A null child list, written by writeTypedList, reads back as null; an empty list reads
        // back as an empty list.
        childes = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
