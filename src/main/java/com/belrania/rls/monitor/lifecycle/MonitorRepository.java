/*
 * Serves the monitoring screens with two Retrofit GETs: the points of one river, and the cameras
 * of a module in a region. Each public method runs its call through the shared RxSchedulers
 * transformer and subscribes with an RlDisposable that is handed to addDisposable. Each then sends
 * either a non-empty list through sendSuccess or a message through sendFailure, under the tag the
 * caller gave, so a screen's observers keyed on that tag receive it.
 */
package com.belrania.rls.monitor.lifecycle;

import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlRepository;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.rls.monitor.mode.MonitorPoint;
import com.belrania.rls.monitor.mode.VideoCamera;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the points of a river from the api host; an empty list is sent as a failure.
 */
public class MonitorRepository extends RlRepository<MonitorRepository.MonitorApi> {

    public interface MonitorApi {
        @GET("/api/v1/monitor/findPointListByRiver")
        Flowable<RlResponse<List<MonitorPoint>>> pointsOfRiver(@Query("riverId") String riverId);

        /**
         * The region code is sent as adcd. Because Retrofit drops a null riverId from the query,
         * the same endpoint serves both the region-wide list and the single-river list.
         */
        @GET("/api/v1/monitor/findVideoList")
        Flowable<RlResponse<List<VideoCamera>>> cameras(@Query("moduleId") String moduleId, @Query("adcd") String adcd,
                                                        @Query("riverId") String riverId);
    }

    public void pointsOfRiver(String tag, String riverId) {
        addDisposable(apiApi.pointsOfRiver(riverId)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<MonitorPoint>>() {
                    @Override
                    public void onResponse(List<MonitorPoint> points) {
                        if (points.isEmpty()) {
                            // The no-data text for points is 暂无监测点; MonitoringActivity shows it
                            // through loadedFailure.
                            sendFailure(tag, "暂无监测点");
                        } else {
                            sendSuccess(tag, points);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }

    /** The cameras of a video monitoring module in the region, of one river when riverId is set. */
    public void cameras(String tag, String moduleId, String adcd, String riverId) {
        addDisposable(apiApi.cameras(moduleId, adcd, riverId)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<VideoCamera>>() {
                    @Override
                    public void onResponse(List<VideoCamera> cameras) {
                        if (cameras.isEmpty()) {
                            // Cameras have their own no-data text, 暂无监控点 ("no monitoring points"),
                            // which VideoMonitorActivity's error observer shows like any failure.
                            sendFailure(tag, "暂无监控点");
                        } else {
                            sendSuccess(tag, cameras);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Both methods forward the base class's failure message unchanged under
                        // the caller's tag.
                        sendFailure(tag, msg);
                    }
                }));
    }
}
