/*
 * Region-dependent helpers for the near-point feature. Methods that branch on region ask the
 * account manager which region the current account belongs to. From that they pick the region
 * code, the ad code, the fragment to show and which keys count as rivers. Icon and drawing rules
 * look at keys alone, so a key shared by two regions is treated the same in both.
 */
package com.belrania.model.near.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.belrania.lanch.rl.share.Share;
import com.belrania.model.near.R;
import com.belrania.model.near.ui.BaseNearMainFragment;
import com.belrania.model.near.ui.donghu.NearDHFragment;
import com.belrania.model.near.ui.sanming.NearSMFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NearUtils {
    //用户类型
    public static final String NEAR_DH = "DH";
    public static final String NEAR_SM = "SM";
    public static final String NEAR_XSBN = "XSBN";

    public static final String TYPE_TOPIC = "topic";

    public static final String KEY_DATA = "DATA";
    public static final String KEY_DATA_TYPE = "DATA_TYPE";

    /**
     * The three DH lake keys skip the lookup and get the river icon. Since citylake and countylake
     * are also XSBN keys, those XSBN categories get it too. Any other key is looked up as the
     * mipmap ic_near_map_<key> in the app package, so gsp looks for ic_near_map_gsp. The default
     * is returned when getIdentifier finds nothing and gives 0.
     */
    public static int getIcon(Context context, String key, int defaultIcon) {
        if (TextUtils.equals(NearType.DH_CITY_LAKE.getKey(), key)
                || TextUtils.equals(NearType.DH_COUNTY_LAKE.getKey(), key)
                || TextUtils.equals(NearType.DH_COUNTRY_LAKE.getKey(), key)) {
            return R.mipmap.ic_near_map_river;
        }
        String resName = String.format(Locale.getDefault(), "ic_near_map_%s", key);
        int resId = context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
        return resId <= 0 ? defaultIcon : resId;
    }

    /**
     * Which keys count as rivers depends on the region. For DH they are the city and county lakes
     * (not the village one), the channel and the three outlet keys. For SM only cityriver counts,
     * and for XSBN the six river, lake and reservoir keys. An account in none of these regions
     * gets false.
     */
    public static boolean isRiver(String key) {
        if (Share.getAccountManager().isDonHu()) {
            return TextUtils.equals(NearType.DH_CITY_LAKE.getKey(), key)
                    || TextUtils.equals(NearType.DH_COUNTY_LAKE.getKey(), key)
                    || TextUtils.equals(NearType.DH_PAI_KOU.getKey(), key)
                    || TextUtils.equals(NearType.DH_YUSHUI_PAIKOU.getKey(), key)
                    || TextUtils.equals(NearType.DH_FENGDU_PAIKOU.getKey(), key)
                    || TextUtils.equals(NearType.DH_CITY_CHANNEL.getKey(), key);
        } else if (Share.getAccountManager().isSanMing()) {
            return TextUtils.equals(NearType.SM_CITY_RIVER.getKey(), key);
        } else if (Share.getAccountManager().isXiShuangBanNa()) {
            return TextUtils.equals(NearType.XSBN_CITYLAKE.getKey(), key)
                    || TextUtils.equals(NearType.XSBN_CITYRESERVOIR.getKey(), key)
                    || TextUtils.equals(NearType.XSBN_CITYRIVER.getKey(), key)
                    || TextUtils.equals(NearType.XSBN_COUNTYLAKE.getKey(), key)
                    || TextUtils.equals(NearType.XSBN_COUNTYRESERVOIR.getKey(), key)
                    || TextUtils.equals(NearType.XSBN_COUNTYRIVER.getKey(), key);
        } else {
            return false;
        }
    }


    /**
     * XSBN is checked before DH, so an account flagged as both gets the XSBN code. DH uses a fixed
     * code, and every other account, including one with no region, gets the account's own ad code.
     */
    public static String getAdCode() {
        if (Share.getAccountManager().isXiShuangBanNa()) {
            return Share.getAccountManager().getXiShAdCode();
        } else if (Share.getAccountManager().isDonHu()) {
            return "420100000000000";
        } else {
            return Share.getAccountManager().getAdCode();
        }
    }

    /**
     * 是否画点
     */
    public static boolean isDrawPoint(String key) {
        // Compares keys only, so XSBN citylake and countylake are also not drawn as points. A null
        // key matches none of these and is drawn.
        return !TextUtils.equals(key, NearType.DH_CITY_LAKE.getKey())
                && !TextUtils.equals(key, NearType.DH_COUNTRY_LAKE.getKey())
                && !TextUtils.equals(key, NearType.DH_COUNTY_LAKE.getKey())
                && !TextUtils.equals(key, NearType.DH_LVDAO.getKey());
    }

    public static boolean isPaiKou(String key) {
        return NearType.DH_PAI_KOU.getKey().equals(key);
    }

    public static int getFontColor(String key) {
        return Color.WHITE;
    }

    public static List<Integer> getScopeList() {
        List<Integer> scopes = new ArrayList<>();
        // A fresh ascending list is built on each call, so a caller may change it without
        // affecting others.
        scopes.add(500);
        scopes.add(1000);
        scopes.add(5000);
        scopes.add(10000);
        return scopes;
    }

    /**
     * DH is checked first. Accounts that are neither DH nor SM, XSBN included, get the DH
     * fragment.
     */
    public static BaseNearMainFragment newInstance() {
        if (Share.getAccountManager().isDonHu()) {
            return NearDHFragment.newInstance();
        } else if (Share.getAccountManager().isSanMing()) {
            return NearSMFragment.newInstance();
        } else {
            return NearDHFragment.newInstance();
        }
    }


    /**
     * Returns null for an account in none of the three regions, which leaves
     * NearSMFragment.getTypes with no matching types.
     */
    public static String getNearAdType() {
        if (Share.getAccountManager().isDonHu()) {
            return NEAR_DH;
        } else if (Share.getAccountManager().isSanMing()) {
            return NEAR_SM;
        } else if (Share.getAccountManager().isXiShuangBanNa()) {
            return NEAR_XSBN;
        } else {
            return null;
        }
    }

}
