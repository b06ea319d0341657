/*
 * Gson model for a home-screen block of river-management task statistics, mapping each JSON key
 * onto a list of SpecialTaskItem, plus a nested province copy of this type. The list getters
 * create an empty list on first access when the key was absent, store it and return it from then
 * on. section is a plain int with a getter and setter; it starts at 0 and no other member sets it.
 */
package com.belrania.lanch.rl.home.mode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 联合执法 、河长制等级数据
 */

public class SpecialTask extends HomeType {

    @SerializedName("scope")
    List<SpecialTaskItem> managerCount; //河湖等级划分数量

    @SerializedName("clearfourcp")
    List<SpecialTaskItem> clearFourCp; //四乱清理处理企业情况
    @SerializedName("clearfourfp")
    List<SpecialTaskItem> clearFourFp;//  四乱清理处理养殖户情况
    @SerializedName("clearcontaminants")
    List<SpecialTaskItem> clearContaminants; //河道垃圾清理
    @SerializedName("clearriver")
    List<SpecialTaskItem> clearRiver;//  河道采砂清理

    @SerializedName("law")
    List<SpecialTaskItem> kzBmLhZfCount; //行政执法数量
    /**
     * Filled from the JSON key "case". Its getter getlAcHwFAj follows the same empty-list rule as
     * the others.
     */
    @SerializedName("case")
    List<SpecialTaskItem> lAcHwFAj;
    /**
     * Same type nested under "province". It stays null when the key is missing, since
     * getProvinceData does no replacement.
     */
    @SerializedName("province")
    private SpecialTask provinceData;

    public List<SpecialTaskItem> getManagerCount() {
        if (managerCount == null) managerCount = new ArrayList<>();
        return managerCount;
    }

    public List<SpecialTaskItem> getKzBmLhZfCount() {
        if (kzBmLhZfCount == null) kzBmLhZfCount = new ArrayList<>();
        return kzBmLhZfCount;
    }

    public List<SpecialTaskItem> getlAcHwFAj() {
        if (lAcHwFAj == null) lAcHwFAj = new ArrayList<>();
        return lAcHwFAj;
    }

    public List<SpecialTaskItem> getClearRiver() {
        if (clearRiver == null) clearRiver = new ArrayList<>();
        return clearRiver;
    }

    public List<SpecialTaskItem> getClearContaminants() {
        if (clearContaminants == null) clearContaminants = new ArrayList<>();
        return clearContaminants;
    }

    public List<SpecialTaskItem> getClearFourFp() {
        if (clearFourFp == null) clearFourFp = new ArrayList<>();
        return clearFourFp;
    }

    public List<SpecialTaskItem> getClearFourCp() {
        if (clearFourCp == null) clearFourCp = new ArrayList<>();
        return clearFourCp;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    private int section = 0;

    public SpecialTask getProvinceData() {
        return provinceData;
    }

    @Override
    public int homeType() {
        return 7;
    }
}
