package com.belrania.lanch.inspect.module.track.ui;

import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.entity.RecorderLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * How the issues of a patrol are marked on the map.
 */
public class InspectDetailActivity {

    /** One group of markers, one per issue, each holding the issue's id. */
    public static List<MapDotGroup> getPointGroup(List<RecorderLocation> issues) {
        MapDotGroup group = new MapDotGroup(1);
        group.setLayerName("issue");
        for (RecorderLocation issue : issues) {
            MapDotPoint<String> point = new MapDotPoint<>();
            point.setLatitude(issue.getLatitude());
            point.setLongitude(issue.getLongitude());
            point.setIconId(R.drawable.ic_inspect_issue_marker);
            point.setData(issue.getId());
            group.addPoints(point);
        }
        List<MapDotGroup> groups = new ArrayList<>();
        groups.add(group);
        return groups;
    }
}
