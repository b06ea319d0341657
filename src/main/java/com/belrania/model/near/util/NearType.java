/*
 * Lists every near-point category with a display name, a key and a region code (DH, SM or XSBN)
 * that groups it. The region codes match the NEAR_* constants in NearUtils. Keys are not unique
 * across regions, so a key alone does not identify a constant, and lookups pair it with the region
 * code.
 */
package com.belrania.model.near.util;

//新增NearType枚举类型的时候一定要写前缀
public enum NearType {

    // part 为DONGHU--------------------------------------
    DH_BOUNDARY_MARKERS("界桩", "boundarymarkers", "DH"),
    DH_PAI_KOU("含污排口", "paikou", "DH"),
    DH_YUSHUI_PAIKOU("雨水排口", "yushuipaikou", "DH"),
    DH_FENGDU_PAIKOU("封堵排口", "fengdupaikou", "DH"),
    DH_GSP("公示牌", "gsp", "DH"),
    DH_LVDAO("绿道", "lvdao", "DH"),
    DH_QH("桥涵", "qh", "DH"),
    DH_LYFWSS("旅游服务设施", "lyfwss", "DH"),
    DH_FJQGH("风景区规划", "fjqgh", "DH"),
    DH_SCENIC_SPOT("景点", "scenicspot", "DH"),
    DH_STAGE("驿站", "stage","DH"),
    DH_RESTROOM("卫生间", "restroom", "DH"),
    DH_PARKING_LOT("停车场", "parkinglot", "DH"),
    DH_BUS_STATION("公交车站", "busstation", "DH"),
    DH_SUBWAY_STATION("地铁站", "subwaystation", "DH"),
    DH_CITY_LAKE("湖泊", "citylake", "DH"),
    DH_COUNTY_LAKE("湖泊", "countylake", "DH"),
    DH_COUNTRY_LAKE("村级湖泊", "countrylake", "DH"),
    DH_CITY_CHANNEL("州级沟渠", "citychannel","DH"),

    // part 为三明--------------------------------------------
    SM_CITY_RIVER("州级河段", "cityriver" ,"SM"),
    SM_BILLBOARD("公示牌", "billboard","SM"),
    SM_DRAINOUTLET("入河排污口", "drainoutlet","SM"),
    SM_SYBHQ("水源保护区", "sybhq" ,"SM"),
    SM_HYDROPOWERSTATION("水电站", "hydropowerstation", "SM"),
    SM_COUNTYBOUND("县级行政区划", "countybound" ,"SM"),

    //part 为西双版纳=========================================
    XSBN_CITYRIVER("州级河流","cityriver", "XSBN"),
    XSBN_COUNTYRIVER("县级河流","countyriver", "XSBN"),
    XSBN_CITYLAKE("州级湖泊","citylake", "XSBN"),
    XSBN_COUNTYLAKE("县级湖泊","countylake", "XSBN"),
    XSBN_CITYRESERVOIR("州级水库","cityreservoir", "XSBN"),
    XSBN_COUNTYRESERVOIR("县级水库","countyreservoir", "XSBN"),
    XSBN_HDSWENZ("河道水文站","hdswenz","XSBN"),
    XSBN_HDSWZ("水位监测站","hdswz","XSBN"),
    XSBN_SKSWENZ("水库水文站","skswenz","XSBN"),
    XSBN_SZMBJCZ("水质目标监测站","szmbjcz","XSBN"),
    XSBN_DRAINOUTLET("入河排污口","drainoutlet", "XSBN");


    private final String name;
    /**
     * Key joined into type lists and icon resource names. Some constants in different regions
     * share it, for example citylake under DH and XSBN.
     */
    private final String key;
    /**
     * Region code, compared against NearUtils.getNearAdType when filtering categories.
     */
    private final String type;
    private final int icon;

    /**
     * Every constant above uses this three-argument form, so each icon is 0.
     */
    NearType(String name, String key, String type) {
        this(name, key, type, 0);
    }

    NearType(String name, String key, String type, int icon) {
        this.name = name;
        this.key = key;
        this.type = type;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Scans constants in declaration order and returns the name of the first one whose key and
     * region both match, or an empty string when none do. For example, key cityriver with SM gives
     * SM_CITY_RIVER's name, with XSBN gives XSBN_CITYRIVER's, and with DH gives an empty string.
     */
    public static String getName(String key, String adType) {
        for (NearType nearType : NearType.values()) {
            if (nearType.key.equals(key) && nearType.type.equals(adType)) {
                return nearType.name;
            }
        }
        return "";
    }
}
