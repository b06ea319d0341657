package com.belrania.lanch.inspect.module.main.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapScope;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.module.track.ui.InspectDetailActivity;
import com.belrania.lanch.inspect.repository.DbRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The patrol map's data from the patrol database: the patrol not finished, the issues in view
 * and at the map's centre, the issues of a tapped marker.
 */
public class InspectMainViewModel extends ViewModel {
    /** How many issues the map shows at once. */
    private static final int PAGE_SIZE = 200;
    /** The centre's box, in degrees, as wide as an issue's marker at the centre pin. */
    private static final double CENTER = 0.00005;
    private final MutableLiveData<List<MapDotGroup>> locationLiveData = new MutableLiveData<>();
    private final MutableLiveData<RecorderLocation> questionLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<RecorderLocation>> questionsLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private <T> MutableLiveData<T> load(MutableLiveData<T> liveData, Callable<T> query) {
        disposables.add(Schedulers.io().scheduleDirect(() -> {
            try {
                liveData.postValue(query.call());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        return liveData;
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), page * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /** The patrol not finished, or null; a new answer for each call. */
    public LiveData<InspectRecord> getInspectFinish() {
        return load(new MutableLiveData<>(), () -> DbRepository.queryTrackNotFinished(null));
    }

    /** The patrol not finished, or null, to offer its resumption. */
    public LiveData<InspectRecord> getInspectCount() {
        return getInspectFinish();
    }

    public LiveData<List<MapDotGroup>> getLocationLiveData() {
        return locationLiveData;
    }

    public LiveData<RecorderLocation> getQuestionLiveData() {
        return questionLiveData;
    }

    public LiveData<List<RecorderLocation>> getQuestionsLiveData() {
        return questionsLiveData;
    }

    public LiveData<RecorderLocation> getQuestionsById(String id) {
        return load(new MutableLiveData<>(), () -> DbRepository.queryRecorder(id));
    }

    public void getQuestionsByIds(List<String> ids) {
        load(questionsLiveData, () -> {
            List<RecorderLocation> issues = new ArrayList<>();
            for (String id : ids) {
                RecorderLocation issue = DbRepository.queryRecorder(id);
                if (issue != null) {
                    issues.add(issue);
                }
            }
            return issues;
        });
    }

    /** Marks the issues in view (that page of them), and names the one at the centre, if any. */
    public void getQuestionList(MapScope scope, int page) {
        load(locationLiveData, () -> {
            List<RecorderLocation> issues = page(DbRepository.queryRecorders(scope.getSouthLat(), scope.getNorthLat(), scope.getSouthLng(), scope.getNorthLng()), page);
            double latitude = (scope.getNorthLat() + scope.getSouthLat()) / 2;
            double longitude = (scope.getNorthLng() + scope.getSouthLng()) / 2;
            RecorderLocation center = null;
            for (RecorderLocation issue : issues) {
                if (Math.abs(issue.getLatitude() - latitude) <= CENTER && Math.abs(issue.getLongitude() - longitude) <= CENTER) {
                    center = issue;
                }
            }
            questionLiveData.postValue(center);
            return InspectDetailActivity.getPointGroup(issues);
        });
    }

    /** The issue in that small box (the map's centre), or null. */
    public void getQuestionByLocation(MapScope scope, int page) {
        load(questionLiveData, () -> {
            List<RecorderLocation> issues = page(DbRepository.queryRecorders(scope.getSouthLat(), scope.getNorthLat(), scope.getSouthLng(), scope.getNorthLng()), page);
            return issues.isEmpty() ? null : issues.get(0);
        });
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
