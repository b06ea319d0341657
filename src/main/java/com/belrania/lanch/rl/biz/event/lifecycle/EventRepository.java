/*
 * Fetches a river's events through the Retrofit EventApi that the base repository holds as apiApi,
 * then delivers the results on the main thread. The outcome goes out under the caller's tag with
 * sendSuccess or sendFailure, and the subscription joins the repository's disposables. Only a
 * non-empty list counts as success. Observers of the tag therefore see "no events" and request
 * errors on the same failure path.
 */
package com.belrania.lanch.rl.biz.event.lifecycle;

import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.biz.event.mode.EventInfo;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlRepository;
import com.belrania.lanch.rl.share.repository.RlResponse;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the events of a river from the api host; an empty list is sent as a failure.
 */
public class EventRepository extends RlRepository<EventRepository.EventApi> {

    public interface EventApi {
        @GET("/api/v1/event/findEventListByRiver")
        Flowable<RlResponse<List<EventInfo>>> eventsOfRiver(@Query("riverId") int riverId);
    }

    /**
     * The tag routes both outcomes to whoever observes it, so the caller must observe the same tag
     * it passes here.
     */
    public void eventsOfRiver(String tag, int riverId) {
        addDisposable(apiApi.eventsOfRiver(riverId)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<EventInfo>>() {
                    @Override
                    public void onResponse(List<EventInfo> events) {
                        if (events.isEmpty()) {
                            sendFailure(tag, "暂无事件");
                        } else {
                            sendSuccess(tag, events);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }
}
