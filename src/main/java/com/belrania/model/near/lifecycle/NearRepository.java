/*
 * Sends near map requests through NearApi and routes each result back under the caller's tag.
 * Wrapped responses go through call(), which unwraps RlResponse; raw bodies go through plain().
 * Both switch to the main thread and register the subscription with addDisposable. Polygons are
 * serialised by polygon() before sending.
 */
package com.belrania.model.near.lifecycle;

import android.text.TextUtils;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlResponse;
import com.belrania.model.near.model.NearPoint;
import com.belrania.rl.collection.mode.MapTopic;
import com.belrania.rl.info.river.mode.PictureRiver;
import com.belrania.rl.info.river.mode.PmidResultInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * Loads the near map's points, topics, rivers and details and sends each result under the
 * caller's tag.
 */
public class NearRepository extends LonHRepository {
    private final NearApi api;

    public NearRepository() {
        // The API is bound to the account's business host when the repository is built, so a later
        // host change does not reach this instance.
        api = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), NearApi.class);
    }

    public void getTopic(String tag, String adcd) {
        // Topics are stored in MapTopic before the result is sent, so a listener that reacts to
        // this tag can already read them; a null data map leaves the old topics in place.
        call(tag, api.getTopic(adcd).map(response -> {
            if (response.getData() != null) {
                MapTopic.setTopics(response.getData());
            }
            return response;
        }));
    }

    public void getAround(String tag, String adcd, WgsLocation center, int distance, String types) {
        // Longitude and latitude are read from the centre and sent as separate query values.
        call(tag, api.getAround(adcd, center.getLongitude(), center.getLatitude(), distance, types));
    }

    public void getAround(String tag, String adcd, List<WgsLocation> polygon, String types) {
        call(tag, api.getAround(adcd, polygon(polygon), types));
    }

    public void getNearRiver(String tag, String adcd, List<WgsLocation> polygon, String... types) {
        // Types are comma-joined, so {"a", "b"} is sent as "a,b"; no types sends an empty string.
        call(tag, api.getNearRiver(adcd, polygon(polygon), TextUtils.join(",", types)));
    }

    /**
     * The river of a river point; a point the server knows no river for is sent back itself, so
     * that its detail opens.
     */
    public void getNearRiver(String tag, NearPoint poi) {
        addDisposable(api.getRiverInfo(poi.getPmid(), poi.getType())
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<PictureRiver>() {
                    @Override
                    public void onResponse(PictureRiver river) {
                        sendSuccess(tag, river);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Unlike call(), any other failure passes msg on without a default text.
                        if (code == ERROR_BUSINESS) {
                            sendSuccess(tag, poi);
                        } else {
                            sendFailure(tag, msg);
                        }
                    }
                }));
    }

    public void getPoiDetail(String tag, String adcd, String pmid, String table, String code) {
        plain(tag, api.getPoiDetail(adcd, pmid, table, code));
    }

    public void findVectorMaxLocationByPmid(String tag, String pmid) {
        plain(tag, api.findVectorMaxLocationByPmid(pmid));
    }

    public void findVectorMaxLocationByGroupId(String tag, String groupId) {
        call(tag, api.findVectorMaxLocationByGroupId(groupId));
    }

    /**
     * RlDisposable unwraps the RlResponse, so a success delivers only its data. An empty or null
     * failure message becomes "服务器异常".
     */
    private <T> void call(String tag, Flowable<RlResponse<T>> flowable) {
        addDisposable(flowable.compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<T>() {
                    @Override
                    public void onResponse(T response) {
                        sendSuccess(tag, response);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, TextUtils.isEmpty(msg) ? "服务器异常" : msg);
                    }
                }));
    }

    /**
     * For bodies without an RlResponse wrapper; a success delivers the whole body. Failures get
     * the same default text as call().
     */
    private <T> void plain(String tag, Flowable<T> flowable) {
        addDisposable(flowable.compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<T>() {
                    @Override
                    public void onSuccess(T response) {
                        sendSuccess(tag, response);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, TextUtils.isEmpty(msg) ? "服务器异常" : msg);
                    }
                }));
    }

    /**
     * Two points (120.1, 30.2) and (120.3, 30.4) give "[[120.1,30.2],[120.3,30.4]]". The list
     * order is kept, the ring is not closed by repeating the first point, and an empty list gives
     * "[]".
     */
    private static String polygon(List<WgsLocation> locations) {
        JsonArray ring = new JsonArray();
        for (WgsLocation location : locations) {
            JsonArray pair = new JsonArray();
            pair.add(location.getLongitude());
            pair.add(location.getLatitude());
            ring.add(pair);
        }
        return ring.toString();
    }
}
