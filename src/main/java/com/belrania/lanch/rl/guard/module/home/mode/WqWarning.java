package com.belrania.lanch.rl.guard.module.home.mode;

/**
 * A water-quality warning of a river: the date, the class it reached, and the overall result
 * ("全合格", "未设置" or the failing one).
 */
public class WqWarning {
    private String hhName;
    private String policeDate;
    private String resultInFor;
    private String showInFor;

    public String getHhName() {
        return hhName;
    }

    public String getPoliceDate() {
        return policeDate;
    }

    public String getResultInFor() {
        return resultInFor;
    }

    public String getShowInFor() {
        return showInFor;
    }
}
