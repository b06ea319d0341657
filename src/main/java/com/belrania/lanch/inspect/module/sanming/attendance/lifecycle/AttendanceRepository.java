/*
 * Sends check-ins and loads nearby rivers through the Retrofit API built in the constructor, and
 * reports each result under a caller-supplied tag with sendSuccess or sendFailure. attendance
 * builds the request map on the calling thread. It then moves to an IO thread, where it compresses
 * and uploads the photo, attaches the returned id and posts the check-in. getAttendanceRiver posts
 * a location query and links each child river to its parent group. It then delivers the list on
 * the main thread.
 */
package com.belrania.lanch.inspect.module.sanming.attendance.lifecycle;

import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.develop.design.http.RxDisposable;
import com.belrania.develop.design.lifecycle.LonHRepository;
import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.util.JsonUtil;
import com.belrania.lanch.inspect.InitProvider;
import com.belrania.lanch.inspect.entity.AttendanceRiver;
import com.belrania.lanch.inspect.http.HttpResponse;
import com.belrania.lanch.inspect.repository.UpdateInspectRepository;
import com.belrania.lanch.inspect.util.InspectUtils;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;

public class AttendanceRepository extends LonHRepository {

    private AttendanceApi api;

    public AttendanceRepository() {
        // The client is built once for each repository against the business host. uploadImage
        // still reaches the file host because it passes an absolute URL.
        this.api = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), AttendanceApi.class);
    }


    /**
     * This helper blocks, and only the IO-thread map step of attendance calls it. It returns the
     * raw response body text, which the caller uses as the attachment id, or null when the
     * response has no body. Exceptions from execute are thrown to the caller, not caught here.
     */
    private String uploadImage(String imagePath) throws Exception {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType mediaType = MediaType.parse("image/jpeg");

        File file = new File(imagePath);
        try {
            // The photo is compressed with Luban and the first result is uploaded. If compression
            // throws IOException, file still points at the original image, and that image is
            // uploaded instead.
            List<File> compressFiles = Luban.with(InitProvider.getApplicationContext()).load(file).get();
            file = compressFiles.get(0);
        } catch (IOException e) {

        }
        builder.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
        builder.addFormDataPart("fileType", String.valueOf(1));
        // This is an absolute URL on the file host, so Retrofit's @Url replaces the business base
        // URL for this call only.
        String url = Share.getAccountManager().getFileHost() + "/lhcenter/api/v1/oss";
        Call<ResponseBody> call = api.uploadImage(url, builder.build());
        Response<ResponseBody> response = call.execute();
        ResponseBody body = response.body();
        if (body != null) {
            return body.string();
        }
        return null;

    }

    /**
     * 打卡
     *
     * @param tag           唯一标识，用于区分请求所携带身份
     * @param imagePath     照片路径
     * @param item          河道信息
     * @param locationInfo   打卡当前位置信息
     * @param gjjId         工间id
     */
    public void attendance(String tag, String imagePath, List<AttendanceRiver> item,
                           LhMapLocation locationInfo, String gjjId) {

        // Location, timestamp, account fields and the group list are read now, on the calling
        // thread, before any background work starts.
        Map<String, Object> body = new HashMap<>();
        body.put("addr", locationInfo.getAddress());
        body.put("x", locationInfo.getLongitude());
        body.put("y", locationInfo.getLatitude());
        body.put("systm", DateFormat.format("yyyy-MM-ddTHH:mm:ss", System.currentTimeMillis()).toString());

        body.put("gjjid", gjjId);
        body.put("roleCode", Share.getAccountManager().getRoleCode());
        body.put("hzid", Share.getAccountManager().getGpsId());
        body.put("hznm", Share.getAccountManager().getCurrentUser().getName());

        List<Map<String, String>> rivers = new ArrayList<>();
        // Each river sends only its group id and name. An empty item list sends an empty groups
        // array.
        for (AttendanceRiver river : item) {
            Map<String, String> riverInfo = new HashMap<>();
            riverInfo.put("groupid", river.getGroupId());
            riverInfo.put("groupnm", river.getGroupNm());
            rivers.add(riverInfo);
        }
        body.put("groups", rivers);


        // The upload and the check-in run one after the other inside a single map step on an IO
        // thread. The check-in needs the upload's id, so a failed upload skips it. Every outcome
        // that returns a resource, whether success or error, goes to onSuccess on the main thread.
        // Thrown exceptions are logged by doOnError and end the stream as an error.
        addDisposable(Flowable.just(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(params -> {
                    String url = uploadImage(imagePath);
                    if (url != null) {
                        List<Map<String, Object>> fileParams = new ArrayList<>();

                        Map<String, Object> fileParam = new HashMap<>();
                        fileParam.put("attrid", url);
                        fileParam.put("attrnm", InspectUtils.getFileName(imagePath));
                        fileParam.put("attrtype", 1);
                        fileParams.add(fileParam);

                        // This adds to the same map that was filled before the stream started. The
                        // single-entry files list carries the upload id, the file name and
                        // attrtype 1.
                        body.put("files", fileParams);

                        Call<Map<String, Object>> call = api.attendance(body);
                        Response<Map<String, Object>> response = call.execute();
                        // Only status 200 counts as success. For any other code, the error body is
                        // parsed as a JSON map, and its msg value becomes the error text.
                        if (response.code() == 200) {
                            return UpdateInspectRepository.UpdateResource.success("打卡成功", null);
                        } else {
                            ResponseBody errorBody = response.errorBody();
                            Map<String, Object> result = JsonUtil.json2Bean(errorBody.string(), new TypeToken<Map<String, Object>>() {
                            }.getType());
                            return UpdateInspectRepository.UpdateResource.error((String) result.get("msg"), null);
                        }
                    }
                    // This is reached when uploadImage returns null, meaning the upload response
                    // had no body.
                    return UpdateInspectRepository.UpdateResource.error("图片上传失败", null);
                })
                .doOnError(throwable -> Log.w("AttendanceRepository", "error", throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<UpdateInspectRepository.UpdateResource<?>>() {
                    @Override
                    public void onSuccess(UpdateInspectRepository.UpdateResource<?> response) {
                        sendSuccess(tag, response);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }

    /**
     * 获取打卡河道信息
     *
     * @param tag      唯一标识，用于区分请求所携带身份
     * @param userLocation 用户位置
     * @param distance 范围
     */
    public void getAttendanceRiver(String tag, WgsLocation userLocation, int distance) {
        // The query combines the search radius, the account's role code, id and area code, and the
        // user's latitude and longitude.
        AccountManager accountManager = Share.getAccountManager();

        Map<String, Object> body = new HashMap<>();
        body.put("distance", distance);
        body.put("roleCode", accountManager.getRoleCode());
        body.put("userId", accountManager.getGpsId());
        body.put("adcd", accountManager.getAdCode());
        body.put("lat", userLocation.getLatitude());
        body.put("lon", userLocation.getLongitude());

        addDisposable(api.getAttendanceRiver(body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(response -> {
                    List<AttendanceRiver> rivers = response.getData();
                    if (!ArrayUtil.isEmpty(rivers)) {
                        for (AttendanceRiver river : rivers) {
                            if (!ArrayUtil.isEmpty(river.getChildrens())) {
                                for (AttendanceRiver children : river.getChildrens()) {
                                    children.setParentId(river.getGroupId());
                                }
                            }
                        }
                    }
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxDisposable<HttpResponse<List<AttendanceRiver>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<AttendanceRiver>> response) {
                        // Only the data list is forwarded, so observers under this tag receive the
                        // rivers without the HttpResponse wrapper.
                        sendSuccess(tag, response.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        sendFailure(tag, msg);
                    }
                }));
    }
}
