/*
 * Loads patrol statistics through StatsXHRepository and publishes them through LiveData: stats
 * results from three loaders share one LiveData, and city lists have another. Each success handler
 * posts the payload even when the response reports failure, then toasts its message. Each failure
 * handler posts null and toasts the error. getStatsHZXHData also regroups per-level items into
 * StatsPatrolResult groups keyed by group id. Each subscription is added to one
 * CompositeDisposable that onCleared disposes.
 */
package com.belrania.lanch.rl.statistics.xhtj.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.share.account.mode.RiverInformation;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.lanch.rl.statistics.xhtj.entity.City;
import com.belrania.lanch.rl.statistics.xhtj.entity.HttpStatsResponse;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolItem;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolResult;
import com.belrania.lanch.rl.statistics.xhtj.repository.StatsXHRepository;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StatsPatrolViewModel extends LonHViewMode<StatsXHRepository> {
    /**
     * Holds every request started by this ViewModel so they can all be cancelled together in
     * onCleared.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * getStatsData, getStatsHZXHData and getStatsHZXHByRiverId all post here, so the last response
     * to arrive wins and observers cannot tell which request produced it.
     */
    private MutableLiveData<List<StatsPatrolResult>> mStatsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<City>> mCitysLiveData = new MutableLiveData<>();

    public StatsPatrolViewModel(Application application) {
        super(application);
    }

    public void getStatsData(String adcd, String year) {
        Disposable disposable = mRepository.getStatsData(adcd, year)
                .subscribeWith(new RxDisposable<HttpStatsResponse<List<StatsPatrolResult>>>() {
                    @Override
                    public void onSuccess(HttpStatsResponse<List<StatsPatrolResult>> response) {
                        // postValue may be called from any thread. The data is posted before the
                        // success check, so observers still receive whatever data came with an
                        // unsuccessful response.
                        mStatsLiveData.postValue(response.getData());
                        if (!response.isSuccess()) {
                            ToastHelper.showToast(getApplication(), response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int err) {
                        // Null tells observers that the request failed, as opposed to an empty
                        // list.
                        mStatsLiveData.postValue(null);
                        ToastHelper.showToast(getApplication(), message);
                    }
                });
        disposables.add(disposable);
    }

    public void getCitys(String adcd, int minLevel) {
        Disposable disposable = mRepository.getCitys(adcd, minLevel)
                .subscribeWith(new RxDisposable<HttpStatsResponse<List<City>>>() {
                    @Override
                    public void onSuccess(HttpStatsResponse<List<City>> response) {
                        mCitysLiveData.postValue(response.getData());
                        if (!response.isSuccess()) {
                            ToastHelper.showToast(getApplication(), response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int err) {
                        mCitysLiveData.postValue(null);
                        ToastHelper.showToast(getApplication(), message);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Linear search for the first result whose group id matches, using TextUtils.equals so two
     * null ids also match. Returns null when none matches.
     */
    private StatsPatrolResult getResult(List<StatsPatrolResult> results, String groupid) {
        for (StatsPatrolResult temp : results) {
            if (TextUtils.equals(temp.getGroupId(), groupid)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Appends each item to the result with its group id, creating the result from the item's id
     * and name on first sight. Groups keep first-appearance order, and a group's level comes from
     * the call that created it. For example, city items in groups g1 and g2 followed by a county
     * item in g1 give [g1 (level 2, two items), g2 (level 2, one item)]. A null or empty dataList
     * adds nothing.
     */
    private void addData(List<StatsPatrolResult> results, List<StatsPatrolItem> dataList, int level) {
        if (!ArrayUtil.isEmpty(dataList)) {
            for (StatsPatrolItem item : dataList) {
                StatsPatrolResult result = getResult(results, item.getGroupid());
                if (result == null) {
                    result = new StatsPatrolResult();
                    result.setGroupId(item.getGroupid());
                    result.setGroupNm(item.getGroupnm());
                    result.setHzxhData(new ArrayList<>());
                    result.setLevel(level);
                    results.add(result);
                }
                result.getHzxhData().add(item);
            }
        }
    }

    public void getStatsHZXHData(String adcd, String groupid, String hzid, String year) {
        Disposable disposable = mRepository.getStatsHZXHData(adcd, groupid, hzid, year)
                // 在IO线程中把各级数据按分组整理
                .observeOn(Schedulers.io()).map(response -> {
                    StatsPatrolResult data = response.getData();
                    HttpStatsResponse<List<StatsPatrolResult>> res = new HttpStatsResponse<>();
                    // Message and error code are copied so the success handler can report them for
                    // the regrouped response. When data is null, no list is set.
                    res.setMessage(response.getMessage());
                    res.setErrorCode(response.getErrorCode());
                    if (data != null) {
                        List<StatsPatrolResult> results = new ArrayList<>();
                        // The call order decides each group's level and order: a group first seen
                        // among city items stays level 2 even when county, town or village items
                        // join it. Levels 2 to 5 match the numbering in StatsXHUtil.getItems, and
                        // province items are not grouped here.
                        addData(results, data.getCity(), 2);
                        addData(results, data.getCounty(), 3);
                        addData(results, data.getTown(), 4);
                        if (StatsXHUtil.isShowVillageData()) {
                            addData(results, data.getVillage(), 5);
                        }
                        res.setData(results);
                    }
                    return res;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HttpStatsResponse<List<StatsPatrolResult>>>() {
                    @Override
                    public void onSuccess(HttpStatsResponse<List<StatsPatrolResult>> response) {
                        mStatsLiveData.postValue(response.getData());
                        if (!response.isSuccess()) {
                            ToastHelper.showToast(getApplication(), response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int err) {
                        mStatsLiveData.postValue(null);
                        ToastHelper.showToast(getApplication(), message);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same posting and toast behaviour as getStatsData, but it asks for several group ids at once.
     */
    public void getStatsHZXHByRiverId(String adcd, List<String> groupids, String year) {
        Disposable disposable = mRepository.getStatsHZXHByRiverId(adcd, groupids, year)
                .subscribeWith(new RxDisposable<HttpStatsResponse<List<StatsPatrolResult>>>() {
                    @Override
                    public void onSuccess(HttpStatsResponse<List<StatsPatrolResult>> response) {
                        mStatsLiveData.postValue(response.getData());
                        if (!response.isSuccess()) {
                            ToastHelper.showToast(getApplication(), response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, int err) {
                        mStatsLiveData.postValue(null);
                        ToastHelper.showToast(getApplication(), message);
                    }
                });
        disposables.add(disposable);
    }

    public MutableLiveData<List<StatsPatrolResult>> getStatsLiveData() {
        return mStatsLiveData;
    }


    public MutableLiveData<List<City>> getCitysLiveData() {
        return mCitysLiveData;
    }

    /**
     * Each call gets its own LiveData, so callers must observe the returned instance. A failure
     * posts null without a toast, and the response's success flag is not checked.
     */
    public LiveData<RiverInformation> getRiverLakes(String gpsId, String adcd) {
        MutableLiveData<RiverInformation> liveData = new MutableLiveData<>();
        Disposable disposable = mRepository.getRiverLakes(gpsId, adcd)
                .subscribeWith(new RxDisposable<RlResponse<RiverInformation>>() {
                    @Override
                    public void onSuccess(RlResponse<RiverInformation> response) {
                        liveData.postValue(response.getData());
                    }

                    @Override
                    public void onFailure(String message, int err) {
                        liveData.postValue(null);
                    }
                });
        disposables.add(disposable);
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing cancels requests still in flight so their handlers do not post after the
        // ViewModel is gone. A disposed CompositeDisposable also disposes anything added to it
        // later at once.
        disposables.dispose();
        disposables.clear();
    }
}
