/*
 * Fetches home-screen data and report tables over Retrofit, then hands each result or failure
 * message back under the caller's tag through sendSuccess and sendFailure. Most requests read the
 * region code, GPS id, units id and role code from the account manager and pass a fixed module
 * code that picks the data set. home() takes the region code from its caller instead, and merges
 * the module requests into one ordered list with Flowable.zip. Network work is subscribed on the
 * io scheduler and every subscription is handed to addDisposable. The report methods turn loosely
 * typed responses into ReportData rows through private converters: nineLakeToZ and workToZ read
 * raw maps, and specialToZ walks a ReportSpecial tree recursively.
 */
package com.belrania.lanch.rl.home.lifecycle;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.http.RxSchedulers;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.lanch.rl.home.mode.EventStatistics;
import com.belrania.lanch.rl.home.mode.HomeResponse;
import com.belrania.lanch.rl.home.mode.News;
import com.belrania.lanch.rl.home.mode.NineLake;
import com.belrania.lanch.rl.home.mode.PatrolStatistics;
import com.belrania.lanch.rl.home.mode.ReportData;
import com.belrania.lanch.rl.home.mode.ReportSpecial;
import com.belrania.lanch.rl.home.mode.Todo;
import com.belrania.lanch.rl.share.Share;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页Repository
 */
public class HomeRepository extends LonHRepository {
    /**
     * Client bound to the business UI host and used by every request except reportTaskSpecial. The
     * host is read once, when the repository is constructed, so a later host change in the account
     * manager does not reach this instance.
     */
    private HomeApi homeApi = HttpRetrofit.create(Share.getAccountManager().getBusinessUiHost(),HomeApi.class);
    /**
     * Client bound to the plain business host and used only by reportTaskSpecial. It shares the
     * HomeApi interface with homeApi but sends to a different base address.
     */
    private HomeApi busApi =  HttpRetrofit.create(Share.getAccountManager().getBusinessHost(),HomeApi.class);

    /**
     * 图新视频
     */
    public void homePicVideoNews(String tag, int page) {
        // These four account values travel with every module request, next to the fixed module
        // code that selects the data set.
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // The request is subscribed on the io scheduler and observed on the Android main thread,
        // so sendSuccess and sendFailure are called from the main thread.
        addDisposable(homeApi.homePicVideoNews(adcd,"PIC_VIDEO_NEWS",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HomeResponse<News>>() {
                    @Override
                    public void onSuccess(HomeResponse<News> response) {
                        // The payload sits two data levels deep. A null response, outer data or
                        // inner data becomes a failure with a fixed message, never a success
                        // carrying null.
                        if(response != null && response.getData() != null && response.getData().getData() != null)
                            sendSuccess(tag,response.getData().getData());
                        else
                            sendFailure(tag,"失败");
                    }
                    @Override
                    public void onFailure(String msg,int code) {
                        // The server or network message is passed through unchanged, unlike
                        // home(), which replaces it with a fixed text.
                        sendFailure(tag,msg);
                    }
                })
        );
    }

    /**
     * 待办
     */
    public void homeTodo(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // Module code TO_DO; home() sends the same call with the same arguments, apart from the
        // region code, which it takes from its caller.
        addDisposable(homeApi.homeTodo(adcd,"TO_DO",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HomeResponse<Todo>>() {

                    @Override
                    public void onSuccess(HomeResponse<Todo> response) {

                    }
                    @Override
                    public void onFailure(String msg,int code) {
                        sendFailure(tag,msg);
                    }
                })
        );
    }

    /**
     * 河长动态
     */
    public void homeHeZhang(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // Module code DYN_NEWS. The response type is HomeResponse<News>, shared with
        // homePicVideoNews.
        addDisposable(homeApi.homeHeZhang(adcd,"DYN_NEWS",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HomeResponse<News>>() {
                    @Override
                    public void onSuccess(HomeResponse<News> response) {

                    }
                    @Override
                    public void onFailure(String msg,int code) {
                        sendFailure(tag,msg);
                    }
                })
        );

    }

    /**
     * 事件
     */
    public void homeEvent(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // Module code EVENT_STC, which is also one of the sources merged by home().
        addDisposable(homeApi.homeEvent(adcd,"EVENT_STC",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HomeResponse<EventStatistics>>() {

                    @Override
                    public void onSuccess(HomeResponse<EventStatistics> response) {

                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag,msg);
                    }
                })
        );

    }

    /**
     * 河长巡航
     */
    public void homeHzPatrol(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // Module code PATROL_STC, also merged by home(), where its position shifts with the
        // optional nine-lake entry.
        addDisposable(homeApi.homeHzPatrol(adcd,"PATROL_STC",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HomeResponse<PatrolStatistics>>() {

                    @Override
                    public void onSuccess(HomeResponse<PatrolStatistics> response) {

                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag,msg);
                    }
                })
        );
    }

    /**
     * 九大流域统计
     */
    public void homeNineTask(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // NINE_TASK is requested only here. home() asks for nine-basin data through
        // homeNewNineLake with NINE_STATIS_REPORT instead.
        addDisposable(homeApi.homeNineTask(adcd,"NINE_TASK",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HomeResponse<NineLake>>() {
                    @Override
                    public void onSuccess(HomeResponse<NineLake> response) {

                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag,msg);
                    }
                })
        );
    }

    /**
     * 首页各模块请求合并，结果按请求顺序收集
     */
    public void home(String tag, int page,String adcd) {
        // The region code comes from the caller, unlike the single-module methods, while the other
        // three account values are still read from the account manager here.
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // The order in this list is the order of the result, because zip hands responses to the
        // combiner in source order. The nine-lake entry exists only for isYnsT, which shifts every
        // later position by one. For example, patrol stats sit at index 5 with it and at index 4
        // without it, before null data is dropped below.
        List<Flowable<?>> list = new ArrayList<>();
        list.add(homeApi.homePicVideoNews(adcd,"PIC_VIDEO_NEWS",svrcd,userGpscd,roleCode,page));
        list.add(homeApi.homeTodo(adcd,"TO_DO",svrcd,userGpscd,roleCode,page));
        // For a XiShuangBanNa account, the report entry and the special-task entry send
        // getXiShAdCode instead of the caller's region code; every other entry keeps adcd.
        if(Share.getAccountManager().isXiShuangBanNa()){
            list.add(homeApi.homeNewReports(Share.getAccountManager().getXiShAdCode(),"PRO_STATIS_REPORT",svrcd,userGpscd,roleCode,page));
        }else{
            list.add(homeApi.homeNewReports(adcd,"PRO_STATIS_REPORT",svrcd,userGpscd,roleCode,page));
        }
        if(Share.getAccountManager().isYnsT()){
            list.add(homeApi.homeNewNineLake(adcd,"NINE_STATIS_REPORT",svrcd,userGpscd,roleCode,page));
        }
        if(Share.getAccountManager().isXiShuangBanNa()){
            list.add(homeApi.specialTask(Share.getAccountManager().getXiShAdCode(),"SPE_STATIS_REPORT",svrcd,userGpscd,roleCode,page));
        }else{
            list.add(homeApi.specialTask(adcd,"SPE_STATIS_REPORT",svrcd,userGpscd,roleCode,page));
        }
        list.add(homeApi.homeHzPatrol(adcd,"PATROL_STC",svrcd,userGpscd,roleCode,page));
        list.add(homeApi.homeEvent(adcd,"EVENT_STC",svrcd,userGpscd,roleCode,page));
        list.add(homeApi.homeHeZhang(adcd,"DYN_NEWS",svrcd,userGpscd,roleCode,page));
        addDisposable(
                Flowable.zip(list, objects -> {
                    List<Object> dataList = new ArrayList<>();
                    for (Object o : objects) {
                        if(o != null){
                            HomeResponse<Object> response = (HomeResponse<Object>) o;
                            if(response.getData() != null)
                                dataList.add(response.getData());
                        }
                    }
                    return dataList;
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxSchedulers.mainForFlow())
                .subscribeWith(new RxDisposable<List<Object>>() {
                    @Override
                    public void onSuccess(List<Object> dataList) {
                        // An empty list, which happens when every response had null data, is
                        // reported as a failure, so a success always carries at least one entry.
                        if(dataList != null && dataList.size() > 0)
                            sendSuccess(tag,dataList);
                        else
                            sendFailure(tag,"服务异常");
                    }
                    @Override
                    public void onFailure(String msg, int code) {
                        // The upstream message and code are discarded; every failure of the
                        // combined call reaches the tag as the same fixed text.
                        sendFailure(tag,"服务异常");
                    }
                })
        );

    }


    /**
     * 专项任务报表
     */
    public void reportTaskSpecial(String tag,String adcode,int page) {
        // Goes to busApi with three fixed string arguments and the region code given by the
        // caller. No account values are sent.
        addDisposable(busApi.homeReportSpecial("lhHzzTtcManager", "SpecialAcitonSS",
                "findSpecialSticForAdcd",adcode, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<ReportSpecial>() {
                    @Override
                    public void onSuccess(ReportSpecial o) {
                        if (o != null) {
                            // Only the converted children reach the tag. The root node's own code
                            // and name, set by specialToZ, are not delivered.
                            ReportData reportData = specialToZ(o);
                            if(reportData.getChildren() != null)
                                sendSuccess(tag,reportData.getChildren());
                            else
                                sendFailure(tag,"无数据");
                        }else
                            sendFailure(tag,"无数据");
                    }

                    @Override
                    public void onFailure(String msg,int code) {
                        sendFailure(tag,msg);
                    }

                })
        );
    }

    /**
     * 工作报表
     */
    public void reportWork(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // The response is taken as a raw Map instead of a typed model, so workToZ reads its nested
        // keys by name.
        addDisposable(homeApi.reportWork(adcd,"PRO_WORK",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<Map>() {
                    @Override
                    public void onSuccess(Map o) {
                        if (o != null) {
                            ReportData reportData = workToZ(o);
                            if(reportData.getChildren() != null)
                                sendSuccess(tag,reportData.getChildren());
                            else
                                sendFailure(tag,"无数据");
                        }else
                            sendFailure(tag,"无数据");
                    }

                    @Override
                    public void onFailure(String msg,int code) {
                        sendFailure(tag,msg);
                    }

                })
        );
    }


    //九大流域
    public void reportNineLake(String tag, int page) {
        String adcd = Share.getAccountManager().getAdCode();
        String svrcd = Share.getAccountManager().getGpsId();
        String userGpscd = Share.getAccountManager().getUnitsId();
        String roleCode = Share.getAccountManager().getRoleCode();
        // Reuses the reportWork endpoint with module code NINE_WORK. Only the module code and the
        // converter, nineLakeToZ, differ from reportWork.
        addDisposable(homeApi.reportWork(adcd,"NINE_WORK",svrcd,userGpscd,roleCode,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<Map>() {
                    @Override
                    public void onSuccess(Map o) {
                        if (o != null) {
                            ReportData reportData = nineLakeToZ(o);
                            if(reportData.getChildren() != null)
                                sendSuccess(tag,reportData.getChildren());
                            else
                                sendFailure(tag,"无数据");
                        }else
                            sendFailure(tag,"无数据");
                    }

                    @Override
                    public void onFailure(String msg,int code) {
                        sendFailure(tag,msg);
                    }

                })
        );
    }



    /**
     * 九大流域报表数据封装成ReportData
     */
    private ReportData nineLakeToZ(Map map) {
        // Builds a root ReportData whose children are one row per basin; the root itself gets no
        // code or name.
        ReportData reportData = new ReportData();
        // Expects the payload under data.data. A missing level throws a NullPointerException, and
        // the casts fail if the shapes differ.
        Map reportDataData = (Map) ((Map)map.get("data")).get("data");
        List<Map> hhList = (List<Map>) reportDataData.get("hhList");
        List<List<Map>> dataList  = (List<List<Map>>) reportDataData.get("list");
        // If either list is missing, the root is returned without setChildren ever being called.
        if(hhList == null || dataList == null)
            return reportData;
        List<ReportData> list = new ArrayList<>();
        // hhList fixes the row order, and each of its entries supplies one row's id (hhid) and
        // name (hhnm).
        for (int i = 0; i < hhList.size(); i++) {
            Map mapTem = hhList.get(i);
            String hhid = (String) mapTem.get("hhid");
            String hhnm = (String) mapTem.get("hhnm");
            ReportData reportDataFu = new ReportData();
            reportDataFu.setAdCode(hhid);
            reportDataFu.setAdName(hhnm);
            // Each inner list of dataList is one column holding one value per basin in hhList
            // order, so row i takes element i of column j as slot j. For two basins and twelve
            // columns, the second basin gets dataList[0][1] through dataList[11][1] at slots 0 to
            // 11. Every column must hold at least hhList.size() entries, or get(i) throws.
            for (int j = 0; j < dataList.size(); j++) {
                List<Map> dataListTem = dataList.get(j);
                Map map1 = dataListTem.get(i);
                reportDataFu.addMonthData((String) map1.get("val"), j);
            }
            list.add(reportDataFu);
        }
        reportData.setChildren(list);
        return reportData;
    }

    /**
     * 工作返回的数据封装成ReportData
     */
    private ReportData workToZ(Map map) {
        // Builds one child row per region code, in the order of the adcd list; the root gets no
        // code or name.
        ReportData reportData = new ReportData();
        Map reportDataData = (Map) ((Map)map.get("data")).get("data");
        List<String> adcds = (List<String>) reportDataData.get("adcd");
        // adcdNmMap maps each code to its display name; a code missing from the map gives its row
        // a null name.
        Map<String, String> nms = (Map<String, String>) reportDataData.get("adcdNmMap");
        List<Map> dataList  = (List<Map>) reportDataData.get("list");
        // A missing code list, name map or data list, or an empty code list, returns the root
        // without setChildren being called.
        if(nms == null || dataList == null || adcds == null || adcds.size() == 0)
            return reportData;
        List<ReportData> list = new ArrayList<>();
        for (String adCode:adcds) {
            String nm = nms.get(adCode);
            ReportData reportDataFu = new ReportData();
            reportDataFu.setAdCode(adCode);
            reportDataFu.setAdName(nm);
            String val = "";
            // Each map in the data list is one column keyed by region code, so a code's row takes
            // that key from every map in turn. With codes a and b and the list
            // [{a:"1",b:"2"},{a:"3"}], row b receives "2" at index 0 and null at index 1.
            for (int i = 0; i < dataList.size(); i++) {
                Map map1 = dataList.get(i);
                // A missing key yields null, which is passed to addMonthData as is. A present
                // value must be a String, or the cast throws.
                val = (String) map1.get(adCode);
                reportDataFu.addMonthData(val, i);
            }
            list.add(reportDataFu);
        }
        reportData.setChildren(list);
        return reportData;
    }

    /**
     * Converts one ReportSpecial node, and recursively every label below it, into ReportData. The
     * node's own dataList supplies the monthly values of its direct labels, one column per label.
     */
    private ReportData specialToZ(ReportSpecial object) {
        ReportData reportData = new ReportData();
        reportData.setAdCode(object.getAdCode());
        reportData.setAdName(object.getAdName());
        List<ReportData> list = new ArrayList<>();
        List<ReportSpecial> childrenStic = object.getLabelList();
        List<List<String>> dataStic = object.getDataList();
        // A node with no label list or no data list ends the recursion with an empty children
        // list.
        if (childrenStic != null && dataStic != null) {
            for (int j = 0; j < childrenStic.size(); j++) {
                // The recursive call first builds this label's subtree from the label's own lists;
                // this level then adds its monthly values to the result.
                ReportData categoryData = specialToZ(childrenStic.get(j));
                // first row is skipped, the remaining 12 rows are the months
                if (dataStic.size() == 13) {
                    for (int m = 1; m < dataStic.size(); m++) {
                        // Rows shorter than the label count are padded with an empty string, so
                        // every label still gets twelve slots. For example, if row 3 holds two
                        // entries, label j = 2 gets an empty string at slot 2.
                        if (j < dataStic.get(m).size())
                            categoryData.addMonthData(dataStic.get(m).get(j), m - 1);
                        else
                            categoryData.addMonthData("", m - 1);
                    }
                }
                // Labels are added as children even when no monthly values were attached, which
                // happens when dataList does not hold exactly 13 rows.
                list.add(categoryData);
            }
        }
        reportData.setChildren(list);
        return reportData;
    }


}
