/*
 * Sends the water-quality month report's requests to the business host and passes each outcome
 * back under the tag the caller gave. Each public method builds one BusinessApi call and hands it
 * to send. send moves the call onto the main thread through RxSchedulers.mainForFlow, registers
 * the subscription with addDisposable, and forwards either the list or the failure message.
 */
package com.belrania.rl.info.lifecycle;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.rl.share.Share;
import com.belrania.rl.info.wqmonthreport.entity.MonthDataItem;
import com.belrania.rl.info.wqmonthreport.entity.WQItem;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The info module's requests on the business host; each answer goes out under the caller's tag.
 */
public class InfoRepository extends LonHRepository {

    private final BusinessApi businessApi;

    public InfoRepository() {
        businessApi = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), BusinessApi.class);
    }

    /**
     * The year goes to the server as text, so 2023 is sent as "2023".
     */
    public void getWqMonthData(String tag, int year, String adcd, String sshhid, String hhtype) {
        send(tag, businessApi.getWqMonthData(String.valueOf(year), adcd, sshhid, hhtype));
    }

    public void getWQStationData(String tag, String monthtm, String sshhid, String hhtype) {
        send(tag, businessApi.getWQStationData(monthtm, sshhid, hhtype));
    }

    /**
     * item must not be null, because only its gpsid is read and sent.
     */
    public void getWQStationDataById(String tag, int year, WQItem item) {
        send(tag, businessApi.getWQStationDataById(String.valueOf(year), item.getGpsid()));
    }

    /**
     * Unlike RiverInfoRepository.load, this passes a null or empty list on as a success. The
     * failure code is dropped, so only the message reaches the observer.
     */
    private <T> void send(String tag, Flowable<List<T>> request) {
        addDisposable(request.compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<List<T>>() {
                    @Override
                    public void onSuccess(List<T> data) {
                        sendSuccess(tag, data);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }
}
