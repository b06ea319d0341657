/*
 * Backs the issue-creation screen. Each public operation starts an RxJava chain on a background
 * scheduler and returns its result as a fresh MutableLiveData. loadData reads a stored record by
 * id. getLocationInfo fills a record's address from reverse geocoding. save and handoverIssue
 * share one path that writes the record and its media locally before calling IssueRepository.
 * Every subscription goes into one CompositeDisposable, which onCleared disposes, so callers
 * should observe the returned LiveData rather than the fields. SaveResource wraps the outcome of a
 * save with a status code and a message.
 */
package com.belrania.lanch.inspect.module.issue.ui;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.db.wrapper.JoinTypeToRecordDaoWrapper;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.helper.InspectHelper;
import com.belrania.lanch.inspect.repository.DbRepository;
import com.belrania.lanch.inspect.repository.IssueRepository;
import com.belrania.lanch.inspect.repository.LocationRepository;
import com.belrania.lanch.inspect.util.InspectUtils;
import com.belrania.lanch.rl.biz.external.beans.IssueHandoverParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe:新增问题
 */
public class CreateIssueViewModel extends AndroidViewModel {

    private final static String TAG="CreateIssueViewModel";
    /**
     * Reassigned on every save or handover call, so it only ever refers to the most recent one.
     */
    private MutableLiveData<SaveResource> mSaveLiveData;
    /**
     * Reassigned on every getLocationInfo call; earlier callers keep the LiveData they were
     * handed.
     */
    private MutableLiveData<RecorderLocation> mLocationLiveData;
    /**
     * Collects every subscription started here; onCleared disposes it and then sets it to null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private IssueRepository mIssueRepository = new IssueRepository();
    private LocationRepository mLocationRepository = new LocationRepository();

    public CreateIssueViewModel(Application application) {
        super(application);
    }

    /**
     * Runs the query on the io scheduler and posts the record to a LiveData created for this call;
     * a query error is only printed, and the returned LiveData then never receives a value.
     */
    public MutableLiveData<RecorderLocation> loadData(String id) {
        MutableLiveData<RecorderLocation> liveData = new MutableLiveData<>();
        Disposable disposable = DbRepository.queryRecorderById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::postValue, Throwable::printStackTrace);
        disposables.add(disposable);
        return liveData;
    }

    public MutableLiveData<SaveResource> save(RecorderLocation recorderLocation) {
        return handoverIssue(recorderLocation, null);
    }

    /**
     * Saving and handing over share this path; a null param means a plain save. Each call replaces
     * mSaveLiveData, and its subscriber posts to the LiveData that this call returned.
     */
    public MutableLiveData<SaveResource> handoverIssue(RecorderLocation location, IssueHandoverParam param) {
        mSaveLiveData = new MutableLiveData<>();
        MutableLiveData<SaveResource> saveLiveData = mSaveLiveData;
        Disposable disposable = Observable.just(location)
                .subscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .concatMap(recorderLocation -> {
                    // A record whose update flag is -1 is stored with 1 instead; any other value
                    // is written unchanged.
                    if (recorderLocation.getUpdate() == -1) {
                        recorderLocation.setUpdate(1);
                    }
                    // 本地保存
                    DaoHelper.getRecorderLocationDao().insertOrReplace(recorderLocation);
                    // Question types are saved under the record's id after the record row, and the
                    // repository call later receives that same id.
                    JoinTypeToRecordDaoWrapper.saveQuestionTypes(recorderLocation.getId(), recorderLocation.getTypes());

                    // Each media list is written in one transaction only when non-empty; detachAll
                    // then drops the DAO's cached entity instances, so later reads load the rows
                    // again.
                    if (!ArrayUtil.isEmpty(recorderLocation.getPhotos())) {
                        DaoHelper.getRecorderPhotoDao().insertOrReplaceInTx(recorderLocation.getPhotos());
                        DaoHelper.getRecorderPhotoDao().detachAll();
                    }
                    if (!ArrayUtil.isEmpty(recorderLocation.getAudios())) {
                        DaoHelper.getRecorderAudioDao().insertOrReplaceInTx(recorderLocation.getAudios());
                        DaoHelper.getRecorderAudioDao().detachAll();
                    }

                    if (!ArrayUtil.isEmpty(recorderLocation.getVideos())) {
                        DaoHelper.getRecorderVideoDao().insertOrReplaceInTx(recorderLocation.getVideos());
                        DaoHelper.getRecorderVideoDao().detachAll();
                    }
                    //数据中心

                    if (param == null) {
                        return mIssueRepository.saveIssue(location.getId());
                    } else {
                        return mIssueRepository.handoverIssue(location.getId(), param);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> Log.i(TAG, "问题——提交数据中心成功"))
                .subscribe(resource -> {
                    // A success carries the repository's record; a resource that reports failure
                    // becomes an error SaveResource with no data.
                    if (resource.isSuccess()) {
                        saveLiveData.postValue(CreateIssueViewModel.SaveResource.success(resource.getData()));
                    } else {
                        saveLiveData.postValue(CreateIssueViewModel.SaveResource.error(getMessage(resource.getThrowable()), null));
                    }
                }, e -> {
                    // Errors from the local writes or from the repository stream land here and
                    // produce the same message as a failed resource.
                    saveLiveData.postValue(CreateIssueViewModel.SaveResource.error(getMessage(e), null));
                    Log.i(TAG, "问题——提交数据中心失败");
                });

        disposables.add(disposable);
        return saveLiveData;
    }
    /**
     * The message depends only on InspectHelper.isCruiser(), which selects one of two string
     * resources; the throwable is not read.
     */
    private String getMessage(Throwable e) {
        return getApplication().getString(InspectHelper.isCruiser() ? R.string.inspect_issue_xcy_submit_error_msg : R.string.inspect_issue_submit_error_msg);
    }

    /**
     * Reverse-geocodes the given location on the io scheduler, lets InspectUtils.parseIssue write
     * the address into the passed record, and posts that same record object; errors are only
     * printed.
     */
    public MutableLiveData<RecorderLocation> getLocationInfo(RecorderLocation recorderLocation, WgsLocation location) {
        mLocationLiveData=new MutableLiveData<>();
        Disposable subscribe = Observable.just(location)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(wgsLocation -> {
                    String regeocodeAddress = mLocationRepository.getRegeocodeAddress(location);
                    InspectUtils.parseIssue(regeocodeAddress, recorderLocation);
                    return recorderLocation;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mLocationLiveData::postValue,e -> e.printStackTrace());
        disposables.add(subscribe);
        return mLocationLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops pending chains, so none of them posts to its LiveData after the
        // ViewModel is gone.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * status is 1 for success and 0 for error, as the two factories set it; isSuccess checks for
     * exactly 1.
     */
    public static class SaveResource {
        private String message;
        private int status;
        private RecorderLocation data;

        static SaveResource success(RecorderLocation data) {
            return new SaveResource(1, data, null);
        }

        static SaveResource error(String message, RecorderLocation data) {
            return new SaveResource(0, data, message);
        }

        public SaveResource(int status, RecorderLocation data, String message) {
            this.status = status;
            this.data = data;
            this.message = message;
        }

        public RecorderLocation getData() {
            return data;
        }

        public void setData(RecorderLocation data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isSuccess() {
            return status == 1;
        }
    }
}
