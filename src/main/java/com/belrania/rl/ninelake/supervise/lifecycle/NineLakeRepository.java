/*
 * Fetches a river's nine-lake rectification tasks and reports the outcome under a tag chosen by
 * the caller. The nested Retrofit interface declares the GET call. tasksOfRiver runs that call
 * through the shared RxSchedulers transformer, subscribes with an RlDisposable and hands the
 * subscription to addDisposable. Both outcomes are sent with the same tag, so whoever listens for
 * that tag gets either the task list or a message string.
 */
package com.belrania.rl.ninelake.supervise.lifecycle;

import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlRepository;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.rl.ninelake.supervise.mode.NineLakeTask;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the tasks of a river from the api host; an empty list is sent as a failure.
 */
public class NineLakeRepository extends RlRepository<NineLakeRepository.NineLakeApi> {

    public interface NineLakeApi {
        @GET("/api/v1/ninelake/findTaskListByRiver")
        Flowable<RlResponse<List<NineLakeTask>>> tasksOfRiver(@Query("riverId") String riverId);
    }

    public void tasksOfRiver(String tag, String riverId) {
        addDisposable(apiApi.tasksOfRiver(riverId)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<NineLakeTask>>() {
                    @Override
                    public void onResponse(List<NineLakeTask> tasks) {
                        if (tasks.isEmpty()) {
                            // The text 暂无整改任务 ("no rectification tasks") goes out on the failure
                            // channel, so screens show it through the same path as a failed
                            // request.
                            sendFailure(tag, "暂无整改任务");
                        } else {
                            sendSuccess(tag, tasks);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The message from the base class is passed on unchanged under the
                        // caller's tag, so a screen handles it the same way as the no-tasks text
                        // above.
                        sendFailure(tag, msg);
                    }
                }));
    }
}
