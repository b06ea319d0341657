/*
 * Static helpers for the patrol statistics screens: year labels for pickers, a test for
 * placeholder values, a regional flag for showing village data, and picking the item list of a
 * StatsPatrolResult by level.
 */
package com.belrania.lanch.rl.statistics.xhtj.util;

import android.text.TextUtils;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolItem;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class StatsXHUtil {
    private static final int START_YEAR = 2017;

    /**
     * Produces one label per year from START_YEAR to the current calendar year, inclusive. That is
     * currentYear - START_YEAR + 1 entries, and none if the device clock is earlier than
     * START_YEAR.
     */
    public static ArrayList<String> getYears(boolean ascending) {
        ArrayList<String> years = new ArrayList<>();
        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        if (ascending) {
            for (int year = START_YEAR; year <= endYear; ++year) {
                years.add(year + "年");
            }
        } else {
            for (int year = endYear; year >= START_YEAR; --year) {
                years.add(year + "年");
            }
        }
        return years;
    }

    /**
     * Counts null, "", "0" and "-" as no value.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) ||
                "0".equals(value) ||
                "-".equals(value);
    }

    /**
     * True when any one of the three account-manager region checks passes. StatsPatrolViewModel
     * uses it to decide whether village-level items get grouped.
     */
    public static boolean isShowVillageData() {
        return Share.getAccountManager().isXiShuangBanNa() ||Share.getAccountManager().isDeHong() || Share.getAccountManager().isQuJing();
    }

    /**
     * Grouped data takes priority over the level. Otherwise levels 1 to 5 map to province, city,
     * county, town and village, and any other level yields null.
     */
    public static List<StatsPatrolItem> getItems(StatsPatrolResult item, int level) {
        // 优先使用分组后的数据，否则按级别取数据
        if(!ArrayUtil.isEmpty(item.getHzxhData())){
            return item.getHzxhData();
        }
        switch (level){
            case 1:
                return item.getProvince();
            case 2:
                return item.getCity();
            case 3:
                return item.getCounty();
            case 4:
                return item.getTown();
            case 5:
                return item.getVillage();
            default:
                return null;
        }
    }

    /**
     * Returns the first item of the list chosen by getItems, or null when that list is null or
     * empty.
     */
    public static StatsPatrolItem getRecordItem(StatsPatrolResult item, int level) {
        List<StatsPatrolItem> parent = getItems(item, level);
        return ArrayUtil.isEmpty(parent) ? null : parent.get(0);
    }
}
