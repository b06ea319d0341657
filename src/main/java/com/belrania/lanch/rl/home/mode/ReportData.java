/*
 * A tree node of a report: one region's code, name and values by month position, with child
 * regions below it.
 */
package com.belrania.lanch.rl.home.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A region's monthly values in a report, with its sub-regions.
 */
public class ReportData {
    private String adCode;
    private String adName;
    /**
     * Final and created empty, so it only grows through addMonthData.
     */
    private final List<String> monthData = new ArrayList<>();
    private List<ReportData> children;

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * Pads the list with empty strings up to the index, then overwrites. For example, index 2 on
     * an empty list gives ["", "", value]; a negative index makes set throw.
     */
    public void addMonthData(String value, int index) {
        while (monthData.size() <= index) {
            monthData.add("");
        }
        monthData.set(index, value);
    }

    public void setChildren(List<ReportData> children) {
        this.children = children;
    }

    public List<ReportData> getChildren() {
        return children;
    }
}
