/*
 * Maps short tag codes to Chinese display labels and offers one exact-match predicate per code.
 * The private map INFO_MODULE_TAG_MAP is filled once when the class loads and is only read through
 * containsKey, by containHhSs and effectiveRiverFunction. The predicates need no state: each
 * compares the given tag against one constant. WATER_QUALITY_LEVEL is a separate public lookup
 * from numeric grade strings to Roman-numeral labels.
 */
package com.belrania.rl.info;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class InfoConstants {
    /**
     * Path fragments. NEWS_URI ends in "id=", so it is completed by appending an id value after
     * it.
     */
    public static final String NEWS_URI = "/appview?id=";
    public static final String OSS_URI = "/lhcenter/api/v1/oss/";

    /**
     * Tag codes used by the predicates below. Every one except jbhz is also a key of
     * INFO_MODULE_TAG_MAP.
     */
    private static final String szjs = "szjs";
    private static final String dcdd = "dcdd";
    private static final String gzbs = "gzbs";
    private static final String gzdt = "gzdt";
    private static final String gzjb = "gzjb";
    private static final String gzzs = "gzzs";
    private static final String hzdt = "hzdt";
    private static final String jbgk = "jbgk";
    private static final String lskh = "lskh";
    private static final String sp = "sp";
    private static final String spxw = "spxw";
    private static final String szxc = "szxc";
    private static final String szjc = "szjc";
    private static final String tzgg = "tzgg";
    private static final String tpxw = "tpxw";
    private static final String ztmb = "ztmb";
    private static final String xjdt = "xjdt";
    private static final String xzdt = "xzdt";
    private static final String xzbmdt = "xzbmdt";
    private static final String zlcx = "zlcx";
    private static final String xhdc = "xhdc";
    private static final String hlzl = "hlzl";
    private static final String szbz = "szbz";
    private static final String zyjs = "zyjs";
    private static final String zydt = "zydt";
    private static final String syxw = "syxw";
    private static final String hzxc = "hzxc";
    /**
     * jbhz is never put into INFO_MODULE_TAG_MAP, so effectiveRiverFunction rejects it even though
     * isHzInfo and getHzFlag use it.
     */
    private static final String jbhz = "jbhz";
    private static final String hlmb = "hlmb";
    private static final String hlsj = "hlsj";
    /**
     * szyb is the only code field readable outside this class.
     */
    public static final String szyb = "szyb";
    private static final String hhcx = "hhcx";
    private static final String hhss = "hhss";
    private static final String hhdc = "hhdc";
    private static final String dczg = "dczg";
    private static final String jcjk = "jcjk";
    private static final String yhyd = "yhyd";
    private static final String yhyc = "yhyc";

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass and fills it during class
     * initialisation. Its key set is exactly the set of tags that effectiveRiverFunction accepts,
     * and the labels are not read anywhere in this class.
     */
    private static final Map<String, String> INFO_MODULE_TAG_MAP = new HashMap<String, String>() {{
        put(szjs, "水质警示");
        put(dcdd, "督察督导");
        put(gzbs, "工作部署");
        put(gzdt, "工作动态");
        put(gzjb, "工作简报");
        put(gzzs, "工作指示");
        put(hzdt, "河长动态");
        put(jbgk, "基本概况");
        put(lskh, "历史考核");
        put(sp, "视频");
        put(spxw, "视频新闻");
        put(szxc, "水质和巡查");
        put(szjc, "水质监测");
        put(tzgg, "通知公告");
        put(tpxw, "图片新闻");
        put(ztmb, "总体目标");
        put(xjdt, "县级动态");
        put(xzdt, "乡镇动态");
        put(xzbmdt, "乡镇部门动态");
        put(xhdc, "巡河督察");
        put(zlcx, "治理成效");
        put(zyjs, "中央精神");
        put(zydt, "重要动态");
        put(syxw, "新闻");
        put(hlzl, "资料");
        put(szbz, "水质标准");
        put(hzxc, "河长巡查");
        put(hlmb, "河流目标");
        put(hlsj, "河流事件");
        put(szyb,"水质月报");
        put(hhcx, "河湖成效");
        put(jcjk, "监测监控");
        put(hhdc, "河湖督察");
        put(dczg, "督察整改");
        put(hhss, "河湖设施");
        put(yhyd,"一河一档");
        put(yhyc,"一河一策");

    }};

    /**
     * Each isXx predicate uses TextUtils.equals against a non-null constant. A null tag therefore
     * returns false, and the match is exact and case-sensitive, so "SZJS" or " szjs" do not match.
     */
    public static boolean isSzJs(String tag) {
        return TextUtils.equals(szjs, tag);
    }

    public static boolean isDcDd(String tag) {
        return TextUtils.equals(dcdd, tag);
    }

    public static boolean isGzBs(String tag) {
        return TextUtils.equals(gzbs, tag);
    }

    public static boolean isGzDt(String tag) {
        return TextUtils.equals(gzdt, tag);
    }

    public static boolean isGzJb(String tag) {
        return TextUtils.equals(gzjb, tag);
    }

    public static boolean isGzZs(String tag) {
        return TextUtils.equals(gzzs, tag);
    }

    public static boolean isHzDt(String tag) {
        return TextUtils.equals(hzdt, tag);
    }

    public static boolean isJbGk(String tag) {
        return TextUtils.equals(jbgk, tag);
    }

    public static boolean isLsKh(String tag) {
        return TextUtils.equals(lskh, tag);
    }

    /**
     * Matching is whole-string, so "spxw" does not satisfy isSp even though it starts with "sp".
     */
    public static boolean isSp(String tag) {
        return TextUtils.equals(sp, tag);
    }

    public static boolean isSpXw(String tag) {
        return TextUtils.equals(spxw, tag);
    }

    public static boolean isSzXc(String tag) {
        return TextUtils.equals(szxc, tag);
    }

    public static boolean isSzJc(String tag) {
        return TextUtils.equals(szjc, tag);
    }

    public static boolean isTzGg(String tag) {
        return TextUtils.equals(tzgg, tag);
    }

    public static boolean isTpXw(String tag) {
        return TextUtils.equals(tpxw, tag);
    }

    public static boolean isZtMb(String tag) {
        return TextUtils.equals(ztmb, tag);
    }

    public static boolean isXjDt(String tag) {
        return TextUtils.equals(xjdt, tag);
    }

    public static boolean isXzDt(String tag) {
        return TextUtils.equals(xzdt, tag);
    }

    public static boolean isXzBmDt(String tag) {
        return TextUtils.equals(xzbmdt, tag);
    }

    public static boolean isXhDc(String tag) {
        return TextUtils.equals(xhdc, tag);
    }


    public static boolean isZlCx(String tag) {
        return TextUtils.equals(zlcx, tag);
    }

    public static boolean isZyJs(String tag) {
        return TextUtils.equals(zyjs, tag);
    }

    public static boolean isZyDt(String tag) {
        return TextUtils.equals(zydt, tag);
    }

    public static boolean isSyXw(String tag) {
        return TextUtils.equals(syxw, tag);
    }

    public static boolean isHlZl(String tag) {
        return TextUtils.equals(hlzl, tag);
    }

    public static boolean isSzBz(String tag) {
        return TextUtils.equals(szbz, tag);
    }

    public static boolean isHzXc(String tag) {
        return TextUtils.equals(hzxc, tag);
    }

    public static boolean isHlMb(String tag) {
        return TextUtils.equals(hlmb, tag);
    }

    public static boolean isHlSj(String tag) {
        return TextUtils.equals(hlsj, tag);
    }

    public static boolean isSzYb(String tag) {
        return TextUtils.equals(szyb,tag);
    }

    public static boolean isHhSs(String tag) {
        return TextUtils.equals(hhss, tag);
    }

    public static boolean isDcZg(String tag) {
        return TextUtils.equals(dczg, tag);
    }

    public static boolean isHhDc(String tag) {
        return TextUtils.equals(hhdc, tag);
    }

    public static boolean isJcJk(String tag) {
        return TextUtils.equals(jcjk, tag);
    }

    public static boolean isHhCx(String tag) {
        return TextUtils.equals(hhcx, tag);
    }

    public static boolean isYhYd(String tag) {
        return TextUtils.equals(yhyd, tag);
    }

    public static boolean isYhYc(String tag) {
        return TextUtils.equals(yhyc, tag);
    }

    /**
     * Checks the one code that is not a map key; see jbhz above.
     */
    public static boolean isHzInfo(String tag) {
        return TextUtils.equals(jbhz, tag);
    }

    /**
     * With the map as built here this returns true, because hhss is put during initialisation and
     * nothing in this class removes it.
     */
    public static boolean containHhSs() {
        return INFO_MODULE_TAG_MAP.containsKey(hhss);
    }

    /**
     * Exposes the otherwise private jbhz code, so callers can supply the value that isHzInfo
     * matches.
     */
    public static String getHzFlag() {
        return jbhz;
    }

    //获取水质等级
    public static final Map<String, String> WATER_QUALITY_LEVEL = new HashMap<String, String>() {{
        // Keys are the strings "1" to "6", and "6" displays as worse than grade V. Any other key,
        // such as "0" or "7", yields null from get.
        put("1", "Ⅰ");
        put("2", "Ⅱ");
        put("3", "Ⅲ");
        put("4", "Ⅳ");
        put("5", "Ⅴ");
        put("6", ">Ⅴ");
    }};

    /**
     * An empty or null tag passes, and so does any key of INFO_MODULE_TAG_MAP. For example "hhss"
     * gives true, while "jbhz" and "abc" give false because neither is a key.
     */
    public static boolean effectiveRiverFunction(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        if (INFO_MODULE_TAG_MAP.containsKey(tag)) {
            return true;
        }

        return false;
    }
}
