/*
 * Gson model for one home-screen block of report statistics: four lists of report values, a fill
 * child and a nested province copy of the same type. Each list getter swaps a missing list for an
 * empty one and keeps it, so later calls return that same list. getFill and getProvinceData can
 * return null.
 */
package com.belrania.lanch.rl.home.mode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewReports extends HomeType {

    @SerializedName("info")
    private List<NewReportsValue> info; // 信息报送
    @SerializedName("funds")
    private List<NewReportsValue> funds; // 经费
    @SerializedName("meet")
    private List<NewReportsValue> meet; // 会议
    @SerializedName("train")
    private List<NewReportsValue> train; // 培训
    @SerializedName("fill")
    private NewReportChild fill;
    @SerializedName("province")
    private NewReports provinceData;

    public NewReportChild getFill() {
        return fill;
    }

    public List<NewReportsValue> getInfo() {
        if (info == null) info = new ArrayList<>();
        return info;
    }

    public List<NewReportsValue> getFunds() {
        if (funds == null) funds = new ArrayList<>();
        return funds;
    }

    public List<NewReportsValue> getMeet() {
        if (meet == null) meet = new ArrayList<>();
        return meet;
    }

    public List<NewReportsValue> getTrain() {
        if (train == null) train = new ArrayList<>();
        return train;
    }

    public NewReports getProvinceData() {
        return provinceData;
    }

    @Override
    public int homeType() {
        // Type code for this block; SpecialTask returns 7.
        return 5;
    }
}
