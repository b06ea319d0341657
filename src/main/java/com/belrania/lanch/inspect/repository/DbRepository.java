/*
 * Loads issues and patrol records through the DAO helper. Single-issue and box queries both pass
 * each issue through withDetails, which fills its question types and its photo, audio and video
 * lists by the issue id. queryRecorderById wraps the single lookup in an Observable that runs it
 * when subscribed.
 */
package com.belrania.lanch.inspect.repository;

import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.db.wrapper.JoinTypeToRecordDaoWrapper;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.RecorderLocation;

import io.reactivex.Observable;

import java.util.List;

/**
 * Reads the patrol database: the issues with their types and files, the patrol not finished yet.
 */
public class DbRepository {

    public static Observable<RecorderLocation> queryRecorderById(String id) {
        return Observable.fromCallable(() -> queryRecorder(id));
    }

    public static RecorderLocation queryRecorder(String id) {
        RecorderLocation issue = DaoHelper.getRecorderLocationDao().load(id);
        // An unknown id gives null rather than an empty issue, so callers must check the result.
        return issue == null ? null : withDetails(issue);
    }

    /** The issues inside the box, with their types. */
    public static List<RecorderLocation> queryRecorders(double southLat, double northLat, double westLng, double eastLng) {
        // The box bounds are inclusive, and the south and west values must be the smaller ones,
        // since BETWEEN matches nothing when its first bound is greater.
        List<RecorderLocation> issues = DaoHelper.getRecorderLocationDao().query("latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?",
                String.valueOf(southLat), String.valueOf(northLat), String.valueOf(westLng), String.valueOf(eastLng));
        for (RecorderLocation issue : issues) {
            withDetails(issue);
        }
        return issues;
    }

    private static RecorderLocation withDetails(RecorderLocation issue) {
        // Mutates and returns the same issue, which is why the box query can ignore the return
        // value.
        issue.setTypes(JoinTypeToRecordDaoWrapper.queryQuestionTypes(issue.getId()));
        issue.setPhotos(DaoHelper.getRecorderPhotoDao().query("owner = ?", issue.getId()));
        issue.setAudios(DaoHelper.getRecorderAudioDao().query("owner = ?", issue.getId()));
        issue.setVideos(DaoHelper.getRecorderVideoDao().query("owner = ?", issue.getId()));
        return issue;
    }

    /**
     * The latest patrol that is not finished, of that chief (null: of anyone), or null.
     */
    public static InspectRecord queryTrackNotFinished(String hzId) {
        String finished = String.valueOf(InspectRecord.STATE_FINISHED);
        List<InspectRecord> records = hzId == null
                ? DaoHelper.getInspectRecordDao().query("state != ?", finished)
                : DaoHelper.getInspectRecordDao().query("state != ? AND owner = ?", finished, hzId);
        // The last row of the list is returned; with no unfinished record the answer is null.
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }
}
