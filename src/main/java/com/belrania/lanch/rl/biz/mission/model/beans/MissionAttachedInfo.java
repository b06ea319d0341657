/*
 * Carries one mission attachment's fields as a bean that Android components can pass through a
 * Parcel. The attachment's file id can come from two places: the nested IdBean's attid when id is
 * set, or the fileId field. getFileId reconciles the two, and both writeToParcel and toString go
 * through it. As a result, a parcelled copy holds the resolved id in fileId while its id is null.
 */
package com.belrania.lanch.rl.biz.mission.model.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrania.lanch.rl.biz.base.bean.BaseBizInfo;

public class MissionAttachedInfo extends BaseBizInfo implements Parcelable {

    private String attextension;
    private String attnm;
    private int blonett;
    private String filladdress;
    private int flag;
    private String fullname;
    private String groupid;
    private String remark;
    private String systm;
    private String tm;
    private IdBean id;
    private String fileId;


    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    private boolean isLocal;
    public MissionAttachedInfo() {

    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both methods together.
     */
    protected MissionAttachedInfo(Parcel in) {
        attextension = in.readString();
        attnm = in.readString();
        blonett = in.readInt();
        filladdress = in.readString();
        flag = in.readInt();
        fullname = in.readString();
        groupid = in.readString();
        remark = in.readString();
        systm = in.readString();
        tm = in.readString();
        fileId = in.readString();
    }

    /**
     * When id is set, its attid overwrites the stored fileId, even if attid is null. For example,
     * id.attid "a1" with fileId "f9" returns "a1" and leaves fileId as "a1". Without id, the
     * stored fileId is returned unchanged.
     */
    public String getFileId() {
        if(id!=null)
            fileId=id.attid;
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so an unparcelled object has a null id
     * and relies on fileId alone.
     */
    public static final Creator<MissionAttachedInfo> CREATOR = new Creator<MissionAttachedInfo>() {
        @Override
        public MissionAttachedInfo createFromParcel(Parcel in) {
            return new MissionAttachedInfo(in);
        }

        @Override
        public MissionAttachedInfo[] newArray(int size) {
            return new MissionAttachedInfo[size];
        }
    };

    public IdBean getId() {
        return id;
    }

    public void setId(IdBean id) {
        this.id = id;
    }

    public String getAttextension() {
        return attextension;
    }

    public void setAttextension(String attextension) {
        this.attextension = attextension;
    }

    public String getAttnm() {
        return attnm;
    }

    public void setAttnm(String attnm) {
        this.attnm = attnm;
    }

    public int getBlonett() {
        return blonett;
    }

    public void setBlonett(int blonett) {
        this.blonett = blonett;
    }

    public String getFilladdress() {
        return filladdress;
    }

    public void setFilladdress(String filladdress) {
        this.filladdress = filladdress;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSystm() {
        return systm;
    }

    public void setSystm(String systm) {
        this.systm = systm;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attextension);
        dest.writeString(attnm);
        dest.writeInt(blonett);
        dest.writeString(filladdress);
        dest.writeInt(flag);
        dest.writeString(fullname);
        dest.writeString(groupid);
        dest.writeString(remark);
        dest.writeString(systm);
        dest.writeString(tm);
        // Writing getFileId() instead of the field stores the id resolved from IdBean, which the
        // Parcel constructor then reads back into fileId.
        dest.writeString(getFileId());
    }

    /**
     * Prints only a subset of the fields and resolves the file id through getFileId, so calling it
     * can change fileId as a side effect.
     */
    @Override
    public String toString() {
        return "MissionAttachedInfo{" +
                "attextension='" + attextension + '\'' +
                ", filladdress='" + filladdress + '\'' +
                ", fullname='" + fullname + '\'' +
                ", remark='" + remark + '\'' +
                ", fileId='" + getFileId() + '\'' +
                '}';
    }

    /**
     * Nested id object; within this class only attid is read, as the source of the file id.
     */
    public static class IdBean{
        private String ttid;
        private String attid;

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public String getAttid() {
            return attid;
        }

        public void setAttid(String attid) {
            this.attid = attid;
        }
    }

}
