/*
 * Loads the river-leader tree for the current project through LeaderApi and reports results by
 * task tag through sendSuccess and sendFailure, registering each subscription with addDisposable.
 * leaderWithRiverId fetches a region tree with its leaders and prunes it with the recursive
 * sortLeader. regionForRootAdRegion fetches the first level under the account's region code.
 * riversAndAdRegions expands one region node on demand by zipping a child-region request with a
 * river request. Before a tree is sent, its nodes get a display level, an expand flag, a parent
 * and first/last markers.
 */
package com.belrania.lanch.rl.river.leader.lifecycle;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.rl.river.leader.mode.RlRcAdRegion;
import com.belrania.lanch.rl.river.leader.mode.RlRcLeader;
import com.belrania.lanch.rl.river.leader.mode.RlRcRiver;
import com.belrania.lanch.rl.river.leader.mode.RlRcRiverRegion;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.repository.RlDisposable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LeaderRepository extends LonHRepository {

    private LeaderApi apiApi;

    public LeaderRepository() {
        // The API host is read once, when the repository is built.
        this.apiApi = HttpRetrofit.create(Share.getAccountManager().getApiHost(), LeaderApi.class);
    }

    /**
     * 根据riverId获取区域河长
     */
    public void leaderWithRiverId(String taskTag, String riverId, boolean allRiver) {
        String projectId = AccountManager.getInstance().getProjectId();
        Disposable disposable = apiApi.getBaseInfo(projectId, riverId, allRiver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RlDisposable<RlRcAdRegion>() {
                    @Override
                    public void onFailure(String desc, int code) {
                        // The server's description is passed on unchanged here, unlike in
                        // regionForRootAdRegion.
                        sendFailure(taskTag, desc);
                    }

                    @Override
                    public void onResponse(RlRcAdRegion data) {
                        if (data != null) {
                            // The returned root becomes display level 1, expanded, with no parent,
                            // before sortLeader assigns levels below it.
                            data.setLevel(1);
                            data.setExpand(true);
                            data.setParentRegion(null);
                            sortLeader(data);
                            sendSuccess(taskTag, data);
                        } else sendFailure(taskTag, "无数据");
                    }
                });
        addDisposable(disposable);
    }

    public void regionForRootAdRegion(String taskTag) {
        String rootAdCode = Share.getAccountManager().getAdCode();
        //默认获取一级
        String projectId = AccountManager.getInstance().getProjectId();
        // Level 1 asks only for the first tier under the account's region code; riversAndAdRegions
        // asks for one level below a node's regionLevel.
        Disposable disposable = apiApi.getAdRegions(projectId, rootAdCode, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RlDisposable<RlRcRiverRegion>() {
                    @Override
                    public void onFailure(String desc, int code) {
                        // Any failure is reported with the same fixed message, whatever the
                        // server's description.
                        sendFailure(taskTag, "无数据");
                    }

                    @Override
                    public void onResponse(RlRcRiverRegion data) {
                        if (data != null) {
                            data.setLevel(1);
                            data.setExpand(true);
                            data.setParentRegion(null);
                            sendSuccess(taskTag, data);
                        } else sendFailure(taskTag, "无数据");
                    }
                });
        addDisposable(disposable);
    }

    public void riversAndAdRegions(String taskTag, RlRcRiverRegion riverRegion) {
        String regionCode = riverRegion.getRegionCode();
        // The request uses the region's own regionLevel plus one, while the display depth of new
        // nodes comes from getLevel.
        int level = riverRegion.getRegionLevel() + 1;
        String projectId = AccountManager.getInstance().getProjectId();
        // Both requests must succeed before the combiner runs. It fills the given region in place
        // and re-emits that same object.
        Disposable disposable = Flowable.zip(apiApi.getAdRegions(projectId, regionCode, level), apiApi.getRiverAndLeader(projectId, regionCode, "TREE_HHKQ"), (adRegionResponse, riverResponse) -> {
            //行政区域
            List<RlRcRiverRegion> adRegions = new ArrayList<>();
            if (adRegionResponse != null && adRegionResponse.getData() != null && adRegionResponse.getData().getChildren() != null)
                adRegions.addAll(adRegionResponse.getData().getChildren());
            for (int i = 0; i < adRegions.size(); i++) {
                RlRcRiverRegion item = adRegions.get(i);
                item.setLevel(riverRegion.getLevel() + 1);
                item.setExpand(false);
                item.setParentRegion(riverRegion);
                // A single child is marked both first and last.
                if (i == 0) item.changeToFirst();
                if (i == adRegions.size() - 1) item.changeToLast();
            }
            // Example: a node at level 1 keeps its children at level 2, but a node at level 2
            // drops its level-3 children even though they were requested.
            if (riverRegion.getLevel() < 2) riverRegion.getChildren().addAll(adRegions); //行政区域（只保留三层）
            //河流
            List<RlRcRiver> rivers = new ArrayList<>();
            if (riverResponse != null && riverResponse.getData() != null)
                rivers.addAll(riverResponse.getData());
            for (int a = 0; a < rivers.size(); a++) {
                RlRcRiver item = rivers.get(a);
                item.setRiverName(item.getRiverName().trim());
                // Rivers take the parent's level, not level + 1 as child regions do.
                item.setLevel(riverRegion.getLevel());
                item.setParentRegion(riverRegion);
                if (a == 0) item.changeToFirst();
                if (a == rivers.size() - 1) item.changeToLast();
            }
            // Lists are appended to, not replaced, so expanding an already loaded region again
            // adds its children and rivers a second time; setLoaded marks the node for callers.
            riverRegion.getRivers().addAll(rivers);
            riverRegion.setLoaded(true);
            riverRegion.setExpand(true);
            return riverRegion;
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<RlRcRiverRegion>() {
                    @Override
                    public void onSuccess(RlRcRiverRegion data) {
                        if (data != null) sendSuccess(taskTag, data);
                        else sendFailure(taskTag, "服务异常");
                    }

                    @Override
                    public void onFailure(String desc, int code) {
                        sendFailure(taskTag, "服务异常");
                    }
                });
        addDisposable(disposable);
    }

    /*
     * 处理河长数据
     */
    private void sortLeader(RlRcAdRegion adRegion) {
        int i = 0;
        // 移除无河长且无下级的区域时不前移下标
        while (i < adRegion.getChildren().size()) {
            RlRcAdRegion childAdRegion = adRegion.getChildren().get(i);
            childAdRegion.setParentRegion(adRegion);
            childAdRegion.setLevel(adRegion.getLevel() + 1);
            // Levels 1 and 2 open expanded; level 3 and deeper start collapsed.
            if (childAdRegion.getLevel() > 2) childAdRegion.setExpand(false);
            else childAdRegion.setExpand(true);
            // Recursing before the test below lets an emptied subtree count as empty, so a region
            // whose descendants all lack leaders is pruned too.
            sortLeader(childAdRegion);
            if (childAdRegion == null || (childAdRegion.getLeaders().size() == 0 && childAdRegion.getChildren().size() == 0)) {
                // Example: for children [A with no leaders or children, B with leaders], A is
                // removed and i stays 0. B then sits at index 0 and is the last entry, so it is
                // marked both first and last.
                adRegion.getChildren().remove(childAdRegion);
                continue;
            }
            if (i == 0) childAdRegion.changeToFirst();
            if (i == adRegion.getChildren().size() - 1) childAdRegion.changeToLast();
            i++;
        }
        // A child pruned after the one before it was checked leaves that one last.
        if (i > 0) adRegion.getChildren().get(i - 1).changeToLast();
        // Leaders get the same level as their region and their own first/last markers.
        for (int a = 0; a < adRegion.getLeaders().size(); a++) {
            RlRcLeader leader = adRegion.getLeaders().get(a);
            leader.setParentRegion(adRegion);
            if (a == 0) leader.changeToFirst();
            if (a == adRegion.getLeaders().size() - 1) leader.changeToLast();
            leader.setLevel(adRegion.getLevel());
        }
    }
}
