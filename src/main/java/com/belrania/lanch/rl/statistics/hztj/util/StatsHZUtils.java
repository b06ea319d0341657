/*
 * Turns a numeric chief level into its display name, read through the given context's string
 * resources so it follows the app's language. The class holds no state.
 */
package com.belrania.lanch.rl.statistics.hztj.util;

import android.content.Context;

import com.belrania.lanch.rl.statistics.R;

public final class StatsHZUtils {

    /**
     * The name of a chief level, 1 province to 5 village; empty for any other level.
     */
    public static String getLevelName(Context context, int level) {
        // Levels run from the top down, so a larger number is a lower tier. Zero, negatives and
        // anything from 6 up fall to the default.
        switch (level) {
            case 1:
                return context.getString(R.string.stats_patrol_province_level);
            case 2:
                return context.getString(R.string.stats_patrol_city_level);
            case 3:
                return context.getString(R.string.stats_patrol_county_level);
            case 4:
                return context.getString(R.string.stats_patrol_town_level);
            case 5:
                return context.getString(R.string.stats_patrol_village_level);
            default:
                return "";
        }
    }
}
