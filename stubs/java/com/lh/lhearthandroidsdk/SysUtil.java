/*
 * Stand-in for the maker's earth-map SDK (com.lh): its native system helper. The stand-in has no
 * native earth library, so sh stays null (IsshnNotNull() is false) and init() says so; no path is
 * generated, no file copied and no native view made.
 */
package com.lh.lhearthandroidsdk;

import android.content.Context;

public class SysUtil {
    public static SysUtil sh;

    public static boolean IsshnNotNull() {
        return sh != null;
    }

    public static void init() {
        throw new UnsupportedOperationException("no native earth library in the stand-in");
    }

    public Object NativeCreateView(String objectId, Context context, boolean is3D) {
        throw new UnsupportedOperationException("no native earth library in the stand-in");
    }

    public String NativeGenaPath(int which, String packageName) {
        throw new UnsupportedOperationException("no native earth library in the stand-in");
    }

    public static void copyJarFile(Context context) {
    }

    public static void copyJarFile2(Context context) {
    }

    public static void InitSysFile(Context context) {
    }
}
