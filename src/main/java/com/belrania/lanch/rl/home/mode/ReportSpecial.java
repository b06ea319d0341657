package com.belrania.lanch.rl.home.mode;

import java.util.List;

/**
 * The special-action report of a region: its labels (sub-regions) and the data rows.
 */
public class ReportSpecial {
    private String adCode;
    private String adName;
    private List<ReportSpecial> labelList;
    private List<List<String>> dataList;

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public List<ReportSpecial> getLabelList() {
        return labelList;
    }

    public List<List<String>> getDataList() {
        return dataList;
    }
}
