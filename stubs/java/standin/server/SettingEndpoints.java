/*
 * The backend stand-in's endpoints of the login and settings screens beside AccountEndpoints: the
 * region tree of the registration ("adRegions"), the help topics and answers per app type and
 * phone maker ("helpTopics"), and the agreement and download pages ("pages", "version").
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class SettingEndpoints {
    private final Backend backend;

    private SettingEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        SettingEndpoints e = new SettingEndpoints(backend);
        backend.route("/api/v1/base/adRegion/getChildren", e::regions);
        backend.route("/api/v1/help/getHelpList", e::helpList);
        backend.route("/api/v1/help/getHelpContent", e::helpContent);
        backend.route("/wap/userAgreement.html", r -> e.page("userAgreement"));
        backend.route("/wap/privacyPolicy.html", r -> e.page("privacyPolicy"));
        backend.route("/wap/download.html", e::download);
    }

    private JsonArray array(String key) {
        JsonArray array = backend.data().getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }

    /** The regions right under adcd ("" for the top), each saying whether it has regions under it. */
    private Object regions(Backend.Request r) {
        String parent = r.param("adcd");
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement element : array("adRegions")) {
            JsonObject region = element.getAsJsonObject();
            if (region.get("parent").getAsString().equals(parent)) {
                JsonObject child = new JsonObject();
                child.add("adcd", region.get("adcd"));
                child.add("name", region.get("name"));
                child.addProperty("hasChildren", hasChildren(region.get("adcd").getAsString()));
                children.add(child);
            }
        }
        return AccountEndpoints.ok(children);
    }

    private boolean hasChildren(String adcd) {
        for (JsonElement element : array("adRegions")) {
            if (element.getAsJsonObject().get("parent").getAsString().equals(adcd)) {
                return true;
            }
        }
        return false;
    }

    /** A topic is for this app type when it names none or names it. */
    private static boolean forApp(JsonObject topic, String applicationType) {
        if (!topic.has("apptypes")) {
            return true;
        }
        for (JsonElement type : topic.getAsJsonArray("apptypes")) {
            if (type.getAsString().equals(applicationType)) {
                return true;
            }
        }
        return false;
    }

    /** The answer for that phone maker, else the one for every phone, else null. */
    private static String answer(JsonObject topic, String device) {
        JsonObject answers = topic.getAsJsonObject("answers");
        JsonElement answer = answers.has(device) ? answers.get(device) : answers.get("all");
        return answer == null ? null : answer.getAsString();
    }

    private Object helpList(Backend.Request r) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement element : array("helpTopics")) {
            JsonObject topic = element.getAsJsonObject();
            if (forApp(topic, r.param("apptype")) && answer(topic, r.param("device")) != null) {
                JsonObject item = new JsonObject();
                item.add("content", topic.get("content"));
                item.add("type", topic.get("type"));
                topics.add(item);
            }
        }
        return AccountEndpoints.ok(topics);
    }

    private Object helpContent(Backend.Request r) {
        for (JsonElement element : array("helpTopics")) {
            JsonObject topic = element.getAsJsonObject();
            if (topic.get("type").getAsString().equals(r.param("type")) && forApp(topic, r.param("apptype"))) {
                String answer = answer(topic, r.param("device"));
                if (answer != null) {
                    return AccountEndpoints.ok(answer);
                }
            }
        }
        return AccountEndpoints.fail("暂无该问题的帮助");
    }

    private Object page(String name) {
        JsonObject page = backend.data().getAsJsonObject("pages").getAsJsonObject(name);
        return html(page.get("title").getAsString(), page.get("body").getAsString());
    }

    private Object download(Backend.Request r) {
        JsonObject version = backend.data().getAsJsonObject("version");
        String latest = version == null ? "" : version.getAsJsonObject("versionInfo").get("version").getAsString();
        return html("下载", "<p>项目 " + r.param("projectid") + " 应用 " + r.param("appid") + "</p><p>最新版本 v" + latest + "</p>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
