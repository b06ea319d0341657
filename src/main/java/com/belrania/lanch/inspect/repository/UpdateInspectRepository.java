/*
 * Posts a finished patrol record to the track endpoint and turns the reply into a message for the
 * user. A zero status gives a success carrying the server's distance divided by 1000 and shown
 * with two decimals. A bad reply or a network failure gives an error, and the record is carried
 * back in every case.
 */
package com.belrania.lanch.inspect.repository;

import com.belrania.develop.design.http.HttpRetrofit;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.http.HttpResponse;
import com.belrania.lanch.rl.share.Share;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends a finished patrol's track to the server.
 */
public class UpdateInspectRepository {
    private final TrackApi api = HttpRetrofit.create(Share.getAccountManager().getBusinessHost(), TrackApi.class);

    interface TrackApi {
        @POST("/hzxh/inspect/track")
        Call<HttpResponse<Map<String, Object>>> upload(@Body InspectRecord record);
    }

    /** Blocking. On success the message gives the distance the server measured. */
    public UpdateResource<InspectRecord> updateInspect(InspectRecord record) {
        try {
            Response<HttpResponse<Map<String, Object>>> response = api.upload(record).execute();
            HttpResponse<Map<String, Object>> body = response.body();
            // A missing body covers non-2xx replies, and the message then uses the HTTP code;
            // otherwise it uses the server's msg.
            if (body == null || body.getStatus() != 0) {
                return UpdateResource.error("巡查已结束，轨迹上传失败：" + (body == null ? "HTTP " + response.code() : body.getMsg()), record);
            }
            // Reads the distance through Number so that any numeric type Gson produced works; for
            // example, 2345 becomes 2.35 in the message.
            double distance = ((Number) body.getData().get("distance")).doubleValue();
            return UpdateResource.success(String.format(Locale.CHINA, "巡查已结束，轨迹已上传，里程%.2f公里", distance / 1000), record);
        } catch (IOException e) {
            return UpdateResource.error("巡查已结束，轨迹上传失败，请检查网络", record);
        }
    }

    /**
     * Holds the success flag, the message and the record; only the message has a getter here.
     */
    public static class UpdateResource<T> {
        private final boolean success;
        private final String message;
        private final T data;

        private UpdateResource(boolean success, String message, T data) {
            this.success = success;
            this.message = message;
            this.data = data;
        }

        public static <T> UpdateResource<T> success(String message, T data) {
            return new UpdateResource<>(true, message, data);
        }

        public static <T> UpdateResource<T> error(String message, T data) {
            return new UpdateResource<>(false, message, data);
        }

        public String getMessage() {
            return message;
        }
    }
}
