/*
 * Lets the user pick an administrative region by drilling into the server's region tree one level
 * at a time. path is a stack of opened regions, and its top decides which level requestBusiness
 * loads and which title shows. Tapping a region with children pushes it and reloads, back pops a
 * level and reloads, and back at the root level delivers null. The callback travels through the
 * static pending field, which onCreate moves into the instance and clears; deliver calls it at
 * most once.
 */
package com.belrania.lanch.rl.share.ad.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.ad.mode.AdRegionInfo;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.repository.RlDisposable;
import com.belrania.lanch.rl.share.repository.RlResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 选择行政区划: walks the server's region tree down from a root; a region without regions under
 * it is the choice. Leaving without one hands null to the callback.
 */
public class AdRegionSelectorActivity extends BaseNavigationActivity {
    private static final String KEY_ROOT = "KEY_ROOT";
    /**
     * Hand-off slot filled by showAdRegionSelector and emptied in onCreate; a second call before
     * the activity starts replaces the first callback.
     */
    private static Callback<AdRegionInfo> pending;
    private Callback<AdRegionInfo> callback;
    /**
     * The top (peek) is the region whose children are listed; an empty stack means the root from
     * the intent.
     */
    private final Deque<AdRegionInfo> path = new ArrayDeque<>();
    /**
     * Kept parallel to the adapter's rows, so a click position indexes the AdRegionInfo behind the
     * shown name.
     */
    private final List<AdRegionInfo> regions = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;
    private Api api;

    public interface Callback<T> {
        void onResult(T result);
    }

    interface Api {
        @GET("/api/v1/base/adRegion/getChildren")
        Flowable<RlResponse<List<AdRegionInfo>>> children(@Query("adcd") String adcd);
    }

    /**
     * rootAdcd: the region whose regions are offered first; null for the top of the tree.
     */
    public static void showAdRegionSelector(Activity activity, String rootAdcd, Callback<AdRegionInfo> callback) {
        pending = callback;
        Intent intent = new Intent(activity, AdRegionSelectorActivity.class);
        intent.putExtra(KEY_ROOT, rootAdcd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        setContentView(R.layout.activity_ad_region_selector);
        setTitle("选择行政区划");
        // The Api is built on the account manager's API host once at creation, so this screen
        // keeps using the host current then.
        api = HttpRetrofit.create(Share.getAccountManager().getApiHost(), Api.class);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.lv_regions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AdRegionInfo region = regions.get(position);
            if (region.hasChildren()) {
                path.push(region);
                startLoading();
            } else {
                deliver(region);
            }
        });
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        // For example, after tapping region X that has children, path is [X], so X's adcd is
        // requested and X's name becomes the title. A null root is sent as an empty adcd.
        String adcd = path.isEmpty() ? getIntent().getStringExtra(KEY_ROOT) : path.peek().getAdcd();
        setTitle(path.isEmpty() ? "选择行政区划" : path.peek().getName());
        disposables.add(api.children(adcd == null ? "" : adcd).compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RlDisposable<List<AdRegionInfo>>() {
                    @Override
                    public void onResponse(List<AdRegionInfo> data) {
                        // Replaces rather than appends, keeping regions and the adapter rows
                        // aligned for the new level.
                        regions.clear();
                        regions.addAll(data);
                        adapter.clear();
                        for (AdRegionInfo region : data) {
                            adapter.add(region.getName());
                        }
                        loadedSuccess();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed load leaves the previous rows in both regions and the adapter.
                        loadedFailure(msg);
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // At the root level, back reports no choice. Deeper in the tree, it pops one level and
        // reloads the parent's list instead of finishing.
        if (path.isEmpty()) {
            deliver(null);
        } else {
            path.pop();
            startLoading();
        }
    }

    private void deliver(AdRegionInfo region) {
        // Nulling callback after the call means a second deliver, such as a tap followed by a back
        // press, only finishes.
        if (callback != null) {
            callback.onResult(region);
            callback = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposes outstanding requests so no response updates the adapter after the activity is
        // gone.
        disposables.clear();
        super.onDestroy();
    }
}
