package com.belrania.lanch.inspect.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.belrania.lanch.inspect.entity.RecorderLocation;

import java.util.List;

/**
 * The issues: by id, by the patrol they were found on, by place.
 */
public class RecorderLocationDao extends EntityDao<RecorderLocation> {

    RecorderLocationDao(SQLiteOpenHelper helper) {
        super(helper, "recorder_location", RecorderLocation.class, (issue, values) -> {
            values.put("id", issue.getId());
            values.put("owner", issue.getTrackId());
            values.put("latitude", issue.getLatitude());
            values.put("longitude", issue.getLongitude());
            values.put("state", issue.getUpdate());
        });
    }

    public List<RecorderLocation> queryByTrackId(String trackId) {
        return query("owner = ?", trackId);
    }
}
