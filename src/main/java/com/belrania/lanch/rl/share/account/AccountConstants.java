/*
 * Holds the fixed values that AccountManager compares the logged-in session against. These are
 * role code strings matched against the current role's code, unit codes chosen by hzbCode(),
 * integer extension types matched against the current user's ext type, and administrative-code
 * prefixes matched with startsWith against the account's adcode. Every member is public static
 * final, so the class works only as a namespace and nothing here changes at run time.
 */
package com.belrania.lanch.rl.share.account;

public class AccountConstants {
    /**
     * Role codes are compared for exact, case-sensitive equality with the current role's code.
     * Every role here carries the ROLE_ prefix except SYSTEM_MANAGER.
     */
    public static final String HZ = "ROLE_HZ";//河长
    public static final String LLY = "ROLE_LLY";
    public static final String GQZ = "ROLE_GQZ";
    public static final String HZB = "ROLE_HZB";//河长制办公室
    public static final String DCZ = "ROLE_DCZ";
    public static final String FZHZ = "ROLE_FZHZ";
    public static final String ZHZ = "ROLE_ZHZ";
    public static final String ZDC = "ROLE_ZDC";
    public static final String FZDC = "ROLE_FZDC";
    public static final String TBY = "ROLE_TBY";
    public static final String JHTBY = "ROLE_JHTBY";
    public static final String JHSHY = "ROLE_JHSHY";
    public static final String AX_HZ = "ROLE_AXHZ";
    public static final String AX_FHZ = "ROLE_AXFHZ";
    public static final String AX_DZ = "ROLE_AXDZ";
    public static final String DATA_MANAGER = "ROLE_data";
    public static final String FHZ = "ROLE_FHZ";//副河长
    public static final String HDZ = "ROLE_HDZ";
    public static final String PC_CZY = "ROLE_PC_CZY";
    public static final String XCY = "ROLE_XCY";//巡查员
    public static final String ROLE_YK = "ROLE_YK";//游客
    public static final String LD_BM = "ROLE_LDBM";
    public static final String GQ_DZ = "ROLE_GQDZ";
    public static final String SYSTEM_MANAGER = "SYSTEM_MANAGER";//管理员身份
    /**
     * hzbCode() returns UNIT_HZB_YN when the application type is 3 or 4, and UNIT_HZB otherwise.
     */
    public static final String UNIT_HZB = "HZB";
    public static final String UNIT_HZB_YN = "HZB_YNS";//云南水体版本使用

    public static final int EXT_DEFAULT = 10;//ext_type的默认值
    public static final int EXT_PKZ = 11;
    public static final int EXT_WRJ = 12;

    /**
     * These are prefixes, not full codes: a 15-digit adcode such as 533100000000000 matches AC_DH
     * through startsWith. The two 6-digit XSBN entries also begin with AC_XSBN, so any code they
     * match is matched by AC_XSBN too.
     */
    public static final String AC_KM = "5301";
    public static final String AC_QJ = "5303";
    public static final String AC_YX = "5304";
    public static final String AC_BS = "5305";
    public static final String AC_CX = "5323";
    public static final String AC_ZT = "5306";
    public static final String AC_LC = "5309";
    public static final String AC_PE = "5308";
    public static final String AC_LJ = "5307";
    public static final String AC_HH = "5325";
    public static final String AC_DL = "5329";
    public static final String AC_DQ = "5334";
    public static final String AC_DH = "5331";//德宏
    public static final String AC_XSBN = "5328";
    public static final String AC_XSBN_MH = "532822";
    public static final String AC_XSBN_JH = "532801";
    public static final String AC_NJ = "5333";
    public static final String AC_WS = "5326";//文山
}
