/*
 * Checks whether the device's GPS location provider is enabled.
 */
package com.belrania.lanch.inspect.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

    /** Whether the GPS is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
