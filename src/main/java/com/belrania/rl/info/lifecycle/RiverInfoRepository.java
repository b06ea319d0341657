/*
 * Builds two Retrofit clients once, in the constructor. RiverInfoApi on the CMS host serves
 * articles, profile, plans, archives and results; BusinessApi on the business host serves policies
 * and water quality. List requests go through load, which moves the call to the main thread,
 * registers it with addDisposable, and turns a null or empty list into the failure 暂无数据. The
 * results detail has its own subscriber because its body is one object, not a list. Every success
 * or failure is sent under the tag the caller passed.
 */
package com.belrania.rl.info.lifecycle;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.rl.share.Share;
import com.belrania.rl.info.hhcx.mode.HhcxDetail;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Loads the river pages' data: CMS content on the CMS host, policies and water quality through
 * BusinessApi on the business host. An empty list is sent as a failure ("暂无数据").
 */
public class RiverInfoRepository extends LonHRepository {
    private final RiverInfoApi cmsApi;
    private final BusinessApi businessApi;

    /**
     * The hosts are read from the account manager only here, so a later change of host reaches
     * only repositories created after it.
     */
    public RiverInfoRepository() {
        cmsApi = HttpRetrofit.create(Share.getAccountManager().getCmsHost(), RiverInfoApi.class);
        businessApi = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), BusinessApi.class);
    }

    public void riverArticles(String tag, String showBannerId, String riverId) {
        load(tag, cmsApi.riverArticles(showBannerId, riverId));
    }

    public void riverProfile(String tag, String riverId) {
        load(tag, cmsApi.riverProfile(riverId));
    }

    public void yhycPlans(String tag, String riverId) {
        load(tag, cmsApi.yhycPlans(riverId));
    }

    public void yhydArchives(String tag, String riverId) {
        load(tag, cmsApi.yhydArchives(riverId));
    }

    /**
     * The HhcxDetail is sent as it arrives, even when all its lists are empty or null, so the page
     * must handle that case itself.
     */
    public void hhcxDetail(String tag, String riverId) {
        addDisposable(cmsApi.hhcxDetail(riverId)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<HhcxDetail>() {
                    @Override
                    public void onSuccess(HhcxDetail detail) {
                        sendSuccess(tag, detail);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }

    public void riverPolicies(String tag, String riverId) {
        // The project id is read from the account manager at each call, not stored.
        load(tag, businessApi.riverPolicyForRiver(Share.getAccountManager().getProjectId(), riverId));
    }

    public void wqSites(String tag, String adcd, String riverId) {
        // The second argument is always sent as an empty string.
        load(tag, businessApi.waterQualitySites(adcd, "", riverId));
    }

    public void wqResults(String tag, String gpsid, String year) {
        load(tag, businessApi.waterQualityWithSite(gpsid, year));
    }

    public void wqMonitors(String tag, String time, String gpsid) {
        load(tag, businessApi.waterQualityMonitorDetail(time, gpsid));
    }

    /**
     * Example: a station list with zero rows becomes sendFailure(tag, "暂无数据"), so an observer of
     * the success tag never receives an empty list. On failure the code is ignored and only the
     * message is forwarded.
     */
    private <T> void load(String tag, Flowable<List<T>> call) {
        addDisposable(call.compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<List<T>>() {
                    @Override
                    public void onSuccess(List<T> list) {
                        if (list == null || list.isEmpty()) {
                            sendFailure(tag, "暂无数据");
                        } else {
                            sendSuccess(tag, list);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }
}
