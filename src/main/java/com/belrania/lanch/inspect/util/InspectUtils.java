/*
 * Helpers shared by the patrol screens. drawLine copies the points of each track part on the
 * computation scheduler and draws them on the main thread. parseIssue reads the server's place
 * answer for a coordinate into an issue's fields.
 */
package com.belrania.lanch.inspect.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.belrania.develop.map.builder.MapBuilder;
import com.belrania.lanch.inspect.entity.InspectLocation;
import com.belrania.lanch.inspect.entity.LocationPart;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InspectUtils {

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Draws the parts of a track as lines (a copy taken off the main thread). */
    public static Disposable drawLine(MapBuilder map, List<LocationPart> parts, boolean zoom) {
        // The caller must keep or dispose the returned Disposable. Because the drawn lines are
        // copies, later changes to the parts do not touch them.
        return Observable.just(parts)
                .subscribeOn(Schedulers.computation())
                .map(list -> {
                    List<List<InspectLocation>> lines = new ArrayList<>();
                    for (LocationPart part : list) {
                        lines.add(new ArrayList<>(part.getLocations()));
                    }
                    return lines;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lines -> {
                    // A null map just skips drawing; errors are only printed.
                    if (map != null) {
                        map.drawAllLine(lines, zoom);
                    }
                }, Throwable::printStackTrace);
    }

    /** Puts what the server's place answer says (address, region, river) into the issue. */
    public static void parseIssue(String answer, RecorderLocation issue) {
        if (answer == null) {
            return;
        }
        // Throws on an answer that is not a JSON object; a missing data object leaves the issue
        // unchanged.
        JsonObject data = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
        if (data == null) {
            return;
        }
        // Each of the four keys must be present and non-null, since get returns null for a missing
        // key and getAsString then fails.
        issue.setAddress(data.get("address").getAsString());
        issue.setAdcd(data.get("adcd").getAsString());
        issue.setRiverId(data.get("riverId").getAsString());
        issue.setRiverName(data.get("riverName").getAsString());
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
