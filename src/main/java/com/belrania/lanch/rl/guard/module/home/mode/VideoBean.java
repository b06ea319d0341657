/*
 * Carries a video's details as a Parcelable, so they can travel in an Intent or Bundle.
 * writeToParcel writes the three strings and then the position. The Parcel constructor reads them
 * back in that same order, so changing one side without the other mixes up the fields. CREATOR is
 * the static factory Android looks up to rebuild instances.
 */
package com.belrania.lanch.rl.guard.module.home.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video to play: its address, cover, title and the place of its item in the list.
 */
public class VideoBean implements Parcelable {

    private final String url;
    private final String thumb;
    private final String title;
    private final int position;

    public VideoBean(String url, String thumb, String title, int position) {
        this.url = url;
        this.thumb = thumb;
        this.title = title;
        this.position = position;
    }

    protected VideoBean(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
