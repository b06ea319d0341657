/*
 * Passes each near map request through to NearRepository unchanged; results come back under the
 * caller's tag. It also builds the map markers from a typed point map and publishes them through a
 * LiveData. Marker building is synchronous and replaces the previous marker list each time.
 */
package com.belrania.model.near.lifecycle;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.model.near.R;
import com.belrania.model.near.model.NearPoint;
import com.belrania.model.near.util.NearUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The near map's data: points around a centre or in a polygon, topics, rivers, point details,
 * and the markers made of the points.
 */
public class NearViewModel extends LonHViewMode<NearRepository> {
    /** Names show under the markers only from this eye distance (metres) down. */
    private static final double TITLE_EYE_DISTANCE = 5000;
    /**
     * Always replaced as a whole list by getMarkers, never changed in place.
     */
    private final MutableLiveData<List<MapDotGroup>> markers = new MutableLiveData<>();

    public NearViewModel(@NonNull Application application) {
        super(application);
    }

    public void getTopic(String tag, String adcd) {
        mRepository.getTopic(tag, adcd);
    }

    public void getAround(String tag, String adcd, WgsLocation center, int distance, String types) {
        mRepository.getAround(tag, adcd, center, distance, types);
    }

    public void getAround(String tag, String adcd, List<WgsLocation> polygon, String types) {
        mRepository.getAround(tag, adcd, polygon, types);
    }

    public void getNearRiver(String tag, NearPoint poi) {
        mRepository.getNearRiver(tag, poi);
    }

    public void getNearRiver(String tag, String adcd, List<WgsLocation> polygon, String... types) {
        mRepository.getNearRiver(tag, adcd, polygon, types);
    }

    public void getPoiDetail(String tag, String adcd, String pmid, String table, String code) {
        mRepository.getPoiDetail(tag, adcd, pmid, table, code);
    }

    public void findVectorMaxLocationByPmid(String tag, String pmid) {
        mRepository.findVectorMaxLocationByPmid(tag, pmid);
    }

    public void findVectorMaxLocationByGroupId(String tag, String groupId) {
        mRepository.findVectorMaxLocationByGroupId(tag, groupId);
    }

    public LiveData<List<MapDotGroup>> getMarkersLiveData() {
        return markers;
    }

    /**
     * One marker group per type drawn as points; a point without a position gets no marker.
     */
    public void getMarkers(LinkedHashMap<String, ArrayList<NearPoint>> poi, double eyeDistance) {
        // A null point map still publishes an empty list, which clears the markers shown before.
        List<MapDotGroup> groups = new ArrayList<>();
        if (poi != null) {
            for (Map.Entry<String, ArrayList<NearPoint>> entry : poi.entrySet()) {
                String key = entry.getKey();
                // Types that NearUtils does not draw as points are skipped and use up no group id.
                if (!NearUtils.isDrawPoint(key)) {
                    continue;
                }
                // The id is the group's index among drawn groups, so ids run 0, 1, 2… with no gaps
                // for skipped types.
                MapDotGroup group = new MapDotGroup(groups.size());
                group.setCluster(true);
                group.setLayerName(key);
                for (NearPoint point : entry.getValue()) {
                    // Points with a position of 0 (no single point) are dropped; so are any with
                    // negative coordinates.
                    if (point.getLgtd() <= 0 || point.getLttd() <= 0) {
                        continue;
                    }
                    MapDotPoint<NearPoint> dot = new MapDotPoint<>();
                    dot.setLatitude(point.getLttd());
                    dot.setLongitude(point.getLgtd());
                    // The icon is chosen per type key, with the generic location icon as the
                    // fallback.
                    dot.setIconId(NearUtils.getIcon(getApplication(), key, R.drawable.ic_map_location));
                    dot.setFontColor(NearUtils.getFontColor(key));
                    // An eye distance of 4000 shows names; 6000 gives null titles; exactly 5000
                    // still shows them.
                    dot.setTitle(eyeDistance <= TITLE_EYE_DISTANCE ? point.getName() : null);
                    dot.setData(point);
                    group.addPoints(dot);
                }
                // A drawn type is added even when all its points were dropped, leaving an empty
                // group.
                groups.add(group);
            }
        }
        // setValue must run on the main thread; the repository already delivers its results there.
        markers.setValue(groups);
    }
}
