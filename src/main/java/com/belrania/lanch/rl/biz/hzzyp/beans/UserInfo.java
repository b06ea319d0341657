/*
 * An address-book person that can travel inside an Intent. writeToParcel writes the four strings
 * in the order name, department, mobile, chat account, and the Parcel constructor reads them back
 * in that same order. This is what lets the contact picker return people as a parcelable list
 * extra. Changing the order on one side without the other swaps the fields.
 */
package com.belrania.lanch.rl.biz.hzzyp.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person of the contacts: name, department, phone and chat account.
 */
public class UserInfo implements Parcelable {
    private String name;
    private String deptName;
    private String mobile;
    private String msgAccid;

    protected UserInfo(Parcel in) {
        name = in.readString();
        deptName = in.readString();
        mobile = in.readString();
        msgAccid = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsgAccid() {
        return msgAccid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(deptName);
        dest.writeString(mobile);
        dest.writeString(msgAccid);
    }
}
