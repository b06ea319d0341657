/*
 * Fetches the user's rivers and the river banner columns and reports each outcome under a tag
 * chosen by the caller, through sendSuccess or sendFailure from LonHRepository. The constructor
 * builds two MrlApi proxies, one per host, and each method uses exactly one of them. Each
 * subscription is handed to addDisposable. Both methods turn an empty result into a failure, so
 * the success observer of a tag never receives an empty list.
 */
package com.belrania.lanch.rl.guard.module.mrl.lifecycle;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.rl.info.river.mode.RiverBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MrlRepository extends LonHRepository {

    /**
     * Bound to the account's API host; only getMyRivers calls through it.
     */
    private MrlApi serverApi;
    /**
     * Bound to the CMS host; only riverFunctionForMy calls through it.
     */
    private MrlApi cmsApi;

    public MrlRepository() {
        // Hosts are read once here, so a host change after construction does not reach this
        // repository's proxies.
        this.serverApi = HttpRetrofit.create(Share.getAccountManager().getApiHost(), MrlApi.class);
        this.cmsApi = HttpRetrofit.create(Share.getAccountManager().getCmsHost(), MrlApi.class);
    }

    public void getMyRivers(final String tag) {
        String gpsId = Share.getAccountManager().getGpsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // num is fixed at 1, and thread switching comes from RxSchedulers.mainForFlow rather than
        // explicit subscribeOn and observeOn as in riverFunctionForMy.
        addDisposable(serverApi.getMyRivers(gpsId, roleCode, 1)
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<RiverLake>>() {
                    @Override
                    public void onFailure(String error, int code) {
                        sendFailure(tag, error);
                    }

                    @Override
                    public void onResponse(List<RiverLake> results) {
                        // An empty list becomes a failure carrying the message "没有数据" instead of a
                        // success.
                        if (results.size() > 0) {
                            sendSuccess(tag, results);
                        } else {
                            sendFailure(tag, "没有数据");
                        }
                    }
                }));
    }

    /**
     * 获取对应内容的我的责任河流栏目
     *
     * @param tag        返回数据参数
     * @param fromAdCode 行政区code
     */
    public void riverFunctionForMy(final String tag, String fromAdCode) {
        String project = AccountManager.getInstance().getProjectId();
        // The module id "zhcx" and role code "ROLE_HZ" are fixed, so only fromAdCode and the
        // project id vary between calls.
        addDisposable(cmsApi.riverFunctionForMy(project, fromAdCode, "zhcx", "ROLE_HZ")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<List<RiverBanner>>() {
                    @Override
                    public void onSuccess(List<RiverBanner> riverBanners) {
                        // Null is treated the same as an empty list; either one reports
                        // "无法获取栏目信息".
                        if (riverBanners == null || riverBanners.size() == 0) {
                            sendFailure(tag, "无法获取栏目信息");
                        } else {
                            sendSuccess(tag, riverBanners);
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        sendFailure(tag, error);
                    }
                }));
    }

}
