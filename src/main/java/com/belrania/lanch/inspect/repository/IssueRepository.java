/*
 * Sends one stored issue to the server, either as a plain save or as a handover. send loads the
 * issue with its details and uploads each photo that has no remote id yet. It writes those ids
 * back to the photo table, then posts the issue as a JSON map with its types, the file ids, and
 * the account's GPS id and role code added. On a zero status it stores the server's id and sets
 * update to 0. Any failure comes back as an error Resource, not as an error in the stream.
 */
package com.belrania.lanch.inspect.repository;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.RecorderFile;
import com.belrania.lanch.inspect.entity.RecorderLocation;
import com.belrania.lanch.inspect.http.HttpResponse;
import com.belrania.lanch.rl.biz.external.beans.IssueHandoverParam;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends an issue stored in the patrol database to the server, its photos first, and keeps the id
 * the server gave it.
 */
public class IssueRepository {
    /**
     * Bound to the business host when the repository is constructed; the upload call overrides
     * this with a full URL.
     */
    private final IssueApi api = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), IssueApi.class);

    interface IssueApi {
        @POST("/hzxh/issue/save")
        Call<HttpResponse<Map<String, Object>>> save(@Body Map<String, Object> body);

        @POST("/hzxh/issue/handover")
        Call<HttpResponse<Map<String, Object>>> handover(@Body Map<String, Object> body);

        @POST
        Call<ResponseBody> upload(@Url String url, @Body MultipartBody body);
    }

    public Observable<Resource<RecorderLocation>> saveIssue(String id) {
        return send(id, null);
    }

    public Observable<Resource<RecorderLocation>> handoverIssue(String id, IssueHandoverParam param) {
        return send(id, param);
    }

    @SuppressWarnings("unchecked")
    private Observable<Resource<RecorderLocation>> send(String id, IssueHandoverParam param) {
        // Runs on the io scheduler when subscribed and emits one Resource.
        return Observable.fromCallable(() -> {
            try {
                RecorderLocation issue = DbRepository.queryRecorder(id);
                List<String> files = new ArrayList<>();
                for (RecorderFile photo : issue.getPhotos()) {
                    // Photos already uploaded keep their remote id, so a retry does not send them
                    // again. The ids are written to the photo table before the issue request, so
                    // they persist even when that request fails.
                    if (photo.getRemoteId() == null) {
                        photo.setRemoteId(upload(photo.getPath()));
                    }
                    files.add(photo.getRemoteId());
                }
                DaoHelper.getRecorderPhotoDao().insertOrReplaceInTx(issue.getPhotos());
                Gson gson = new Gson();
                // Round-trips the issue through Gson to get a mutable map of its serialized
                // fields. Gson reads numbers into such a map as doubles.
                Map<String, Object> body = gson.fromJson(gson.toJson(issue), Map.class);
                body.put("types", issue.getTypes());
                body.put("files", files);
                AccountManager account = Share.getAccountManager();
                body.put("hzid", account.getGpsId());
                body.put("roleCode", account.getRoleCode());
                if (param != null) {
                    body.put("handover", param);
                }
                // A handover param switches the endpoint as well as adding the handover key.
                Response<HttpResponse<Map<String, Object>>> response = (param == null ? api.save(body) : api.handover(body)).execute();
                HttpResponse<Map<String, Object>> result = response.body();
                // A missing body, as Retrofit gives for a non-2xx reply, and a nonzero status both
                // become an IOException, which is caught below and returned as an error Resource.
                if (result == null || result.getStatus() != 0) {
                    throw new IOException(result == null ? "HTTP " + response.code() : result.getMsg());
                }
                // Update is set to 0 only after the server has accepted the issue.
                issue.setRemoteId((String) result.getData().get("id"));
                issue.setUpdate(0);
                DaoHelper.getRecorderLocationDao().insertOrReplace(issue);
                return Resource.success(issue);
            } catch (Exception e) {
                return Resource.<RecorderLocation>error(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Sends a photo to the file server; its answer is the file's id. */
    private String upload(String path) throws IOException {
        // Posts the file as multipart JPEG with fileType 1 to the file host's OSS path; the whole
        // response body text is taken as the id.
        File file = new File(path);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .addFormDataPart("fileType", "1")
                .build();
        Response<ResponseBody> response = api.upload(Share.getAccountManager().getFileHost() + "/lhcenter/api/v1/oss", body).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("图片上传失败");
        }
        return response.body().string();
    }

    /**
     * Result of send: success holds the saved issue, error holds the exception and no data.
     * isSuccess depends only on whether a throwable is set.
     */
    public static class Resource<T> {
        private final T data;
        private final Throwable throwable;

        private Resource(T data, Throwable throwable) {
            this.data = data;
            this.throwable = throwable;
        }

        static <T> Resource<T> success(T data) {
            return new Resource<>(data, null);
        }

        static <T> Resource<T> error(Throwable throwable) {
            return new Resource<>(null, throwable);
        }

        public boolean isSuccess() {
            return throwable == null;
        }

        public T getData() {
            return data;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }
}
