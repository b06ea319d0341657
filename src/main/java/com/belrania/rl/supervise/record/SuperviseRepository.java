/*
 * Fetches a river's supervision records and reports the outcome under the caller's tag.
 * recordsOfRiver runs the Retrofit GET through the shared RxSchedulers transformer, subscribes
 * with an RlDisposable and gives the subscription to addDisposable. A non-empty list goes to
 * sendSuccess and anything else goes to sendFailure, under the same tag.
 */
package com.belrania.rl.supervise.record;

import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlRepository;
import com.belrania.lanch.rl.share.repository.RlResponse;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the records of a river from the api host; an empty list is sent as a failure.
 */
public class SuperviseRepository extends RlRepository<SuperviseRepository.SuperviseApi> {

    public interface SuperviseApi {
        @GET("/api/v1/supervise/findRecordListByRiver")
        Flowable<RlResponse<List<SuperviseRecord>>> recordsOfRiver(@Query("riverId") String riverId);
    }

    public void recordsOfRiver(String tag, String riverId) {
        addDisposable(apiApi.recordsOfRiver(riverId)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<SuperviseRecord>>() {
                    @Override
                    public void onResponse(List<SuperviseRecord> records) {
                        if (records.isEmpty()) {
                            // The no-data text here is 暂无督察记录 ("no supervision records"), which
                            // observers receive on the error channel like any request failure.
                            sendFailure(tag, "暂无督察记录");
                        } else {
                            sendSuccess(tag, records);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Request failures pass on the base class's message under the same tag, so
                        // by channel alone a screen cannot tell them apart from the no-records
                        // text.
                        sendFailure(tag, msg);
                    }
                }));
    }
}
