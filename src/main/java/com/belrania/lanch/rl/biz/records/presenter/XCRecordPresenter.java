/*
 * Fetches patrol records for an XCRecordBaseFragment and answers through its onRecords or
 * onRecordsFailure. Each call to getXCRecordList builds the Retrofit Api against the business
 * host, delivers results on the main thread and adds the subscription to disposables. detach
 * clears those subscriptions, so no answer reaches a view that is gone.
 */
package com.belrania.lanch.rl.biz.records.presenter;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.biz.records.mode.XCRecord;
import com.belrania.lanch.rl.biz.records.ui.fragment.XCRecordBaseFragment;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.repository.RlResponse;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the patrol records for the records list and hands them to it.
 */
public class XCRecordPresenter {
    private final XCRecordBaseFragment view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private interface Api {
        @GET("/hzxh/sjXcrecordController/getXcRecordList")
        Flowable<RlResponse<List<XCRecord>>> getXCRecordList(@Query("year") int year,
                                                            @Query("riverId") int riverId,
                                                            @Query("hzId") int hzId,
                                                            @Query("month") String month);
    }

    public XCRecordPresenter(XCRecordBaseFragment view) {
        this.view = view;
    }

    /**
     * The records of a river; -1 for the year or the chief (and a null month) leaves it open.
     */
    public void getXCRecordList(int year, int riverId, int hzId, String month) {
        // The Api is built on every call, so a business host that changed between calls is picked
        // up.
        Api api = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), Api.class);
        disposables.add(api.getXCRecordList(year, riverId, hzId, month).compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<RlResponse<List<XCRecord>>>() {
                    @Override
                    public void onSuccess(RlResponse<List<XCRecord>> response) {
                        // Only status 0 is success. Any other status sends the response's message
                        // through the same failure path as a transport error.
                        if (response.getStatus() == 0) {
                            // The data is passed on as is; onRecords checks it for emptiness.
                            view.onRecords(response.getData());
                        } else {
                            view.onRecordsFailure(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.onRecordsFailure(msg);
                    }
                }));
    }

    public void detach() {
        // clear disposes the current subscriptions but leaves the container usable, so the
        // presenter can still make requests after detach.
        disposables.clear();
    }
}
