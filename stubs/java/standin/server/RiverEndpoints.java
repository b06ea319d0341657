/*
 * The backend stand-in's part for the my-river tab and the river information pages: the user's
 * rivers, the CMS columns and content of a river, its policies, water quality (from the month
 * report's "wqStations"), events, supervision, monitoring points and river chiefs (regions named by
 * "adRegions"). Every answer is filtered from the seed data by the request's river, region,
 * station, year or month.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class RiverEndpoints {
    private final Backend backend;

    private RiverEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        RiverEndpoints e = new RiverEndpoints(b);
        b.route("/api/v1/base/authentication/getMyRivers", e::myRivers);
        b.route("/module/findCmsBannerAppByTag", e::banners);
        b.route("/module/findRiverArticleList", r -> e.ofRiver("riverArticles", r.param("riverid"),
                a -> a.get("showBannerId").getAsString().equals(r.param("showbannerid"))));
        b.route("/module/findRiverBaseInfo", e::profile);
        b.route("/module/findYhycList", r -> e.ofRiver("yhycPlans", r.param("riverid"), a -> true));
        b.route("/module/findYhydList", r -> e.ofRiver("yhydArchives", r.param("riverid"), a -> true));
        b.route("/module/findHhcxDetail", e::hhcx);
        b.route("/hzzby/fgzdm/getFgzdListByGroupidWithsub", r -> e.ofRiver("riverPolicies", r.param("ownergroupid"), a -> true));
        b.route("/monitor/dtjc/appdatacontroller/findTimeDataByOrderToApp2", e::wqSites);
        b.route("/monitor/dtjc/stationwqddatacontroller/findStationOtherqListByOrder", e::wqResults);
        b.route("/monitor/dtjc/stationwqddatacontroller/findWqddetailListByMonthTime", e::wqItems);
        b.route("/api/v1/event/findEventListByRiver", r -> AccountEndpoints.ok(e.ofRiver("riverEvents", r.param("riverId"), a -> true)));
        b.route("/api/v1/supervise/findRecordListByRiver", r -> AccountEndpoints.ok(e.ofRiver("superviseRecords", r.param("riverId"), a -> true)));
        b.route("/api/v1/ninelake/findTaskListByRiver", r -> AccountEndpoints.ok(e.ofRiver("nineLakeTasks", r.param("riverId"), a -> true)));
        b.route("/api/v1/monitor/findPointListByRiver", r -> AccountEndpoints.ok(e.ofRiver("monitorPoints", r.param("riverId"), a -> true)));
        b.route("/api/v1/base/chief/getBaseInfo", e::leaders);
    }

    private JsonArray array(String key) {
        JsonArray array = backend.data().getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The entries of that seed key for the river that pass the filter. */
    private JsonArray ofRiver(String key, String riverId, Predicate<JsonObject> filter) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array(key)) {
            JsonObject o = element.getAsJsonObject();
            if (text(o, "riverId").equals(riverId) && filter.test(o)) {
                found.add(o);
            }
        }
        return found;
    }

    private JsonObject river(String riverId) {
        for (JsonElement element : array("rivers")) {
            if (text(element.getAsJsonObject(), "id").equals(riverId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String regionName(String adcd) {
        for (JsonElement element : array("adRegions")) {
            if (text(element.getAsJsonObject(), "adcd").equals(adcd)) {
                return text(element.getAsJsonObject(), "name");
            }
        }
        return adcd;
    }

    /** The rivers the user is a chief of, at most num of them (num <= 0: all). */
    private Object myRivers(Backend.Request r) {
        String gpsId = r.param("gpsid");
        int num = r.param("num").isEmpty() ? 0 : Integer.parseInt(r.param("num"));
        JsonArray mine = new JsonArray();
        for (JsonElement element : array("rivers")) {
            JsonObject river = element.getAsJsonObject();
            for (JsonElement chief : river.has("chiefs") ? river.getAsJsonArray("chiefs") : new JsonArray()) {
                if (text(chief.getAsJsonObject(), "gpsId").equals(gpsId) && (num <= 0 || mine.size() < num)) {
                    JsonObject copy = new JsonObject();
                    for (String field : new String[]{"id", "name", "adcd", "s1"}) {
                        copy.add(field, river.get(field));
                    }
                    mine.add(copy);
                }
            }
        }
        return AccountEndpoints.ok(mine);
    }

    /** The CMS columns of a module for a role, of the regions that hold the river's region. */
    private Object banners(Backend.Request r) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array("cmsBanners")) {
            JsonObject banner = element.getAsJsonObject();
            if (text(banner, "showmoduleid").equals(r.param("showmoduleid"))
                    && text(banner, "rolecode").equals(r.param("rolecode"))
                    && r.param("fromadcd").startsWith(AccountEndpoints.prefix(text(banner, "adcd")))) {
                JsonObject copy = new JsonObject();
                for (String field : new String[]{"id", "name", "showBannerId"}) {
                    copy.add(field, banner.get(field));
                }
                found.add(copy);
            }
        }
        return found;
    }

    private static JsonObject item(String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", value);
        return item;
    }

    /** The river's name, region and chiefs, then the profile lines kept for it. */
    private Object profile(Backend.Request r) {
        JsonArray items = new JsonArray();
        JsonObject river = river(r.param("riverid"));
        if (river == null) {
            return items;
        }
        items.add(item("名称", text(river, "name")));
        items.add(item("行政区划", regionName(text(river, "adcd"))));
        List<String> chiefs = new ArrayList<>();
        for (JsonElement chief : river.has("chiefs") ? river.getAsJsonArray("chiefs") : new JsonArray()) {
            chiefs.add(text(chief.getAsJsonObject(), "name"));
        }
        items.add(item("河长", String.join("、", chiefs)));
        for (JsonElement profile : ofRiver("riverProfiles", r.param("riverid"), a -> true)) {
            items.addAll(profile.getAsJsonObject().getAsJsonArray("items"));
        }
        return items;
    }

    /** The river's pictures (bannerType 1), videos (2) and documents (3). */
    private Object hhcx(Backend.Request r) {
        JsonObject detail = new JsonObject();
        String[] lists = {"imgList", "videoList", "pdfList"};
        for (int type = 1; type <= 3; type++) {
            final int bannerType = type;
            detail.add(lists[type - 1], ofRiver("hhcxArticles", r.param("riverid"),
                    a -> a.get("bannerType").getAsInt() == bannerType));
        }
        return detail;
    }

    /**
     * The water-quality stations of a river (and region when given) from "wqStations", each with
     * its latest reported month and class. A station's levels per year are twelve months: 1..6 the
     * class, 0 no report, -1 the river ran dry.
     */
    private Object wqSites(Backend.Request r) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array("wqStations")) {
            JsonObject site = element.getAsJsonObject();
            JsonObject river = river(text(site, "sshhid"));
            if (text(site, "sshhid").equals(r.param("sshhid"))
                    && river != null && text(river, "adcd").startsWith(AccountEndpoints.prefix(r.param("adcd")))) {
                JsonObject copy = new JsonObject();
                copy.add("gpsid", site.get("gpsid"));
                copy.add("stnm", site.get("stnm"));
                for (String year : site.getAsJsonObject("levels").keySet()) {
                    for (JsonElement month : months(site, year)) {
                        copy.add("tm", month.getAsJsonObject().get("tm"));
                        copy.add("szlevel", month.getAsJsonObject().get("szlevel"));
                    }
                }
                found.add(copy);
            }
        }
        return found;
    }

    private JsonObject station(String gpsid) {
        for (JsonElement element : array("wqStations")) {
            if (text(element.getAsJsonObject(), "gpsid").equals(gpsid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The reported months of a station's year: gpsid, tm (yyyy-MM) and szlevel. */
    private static JsonArray months(JsonObject site, String year) {
        JsonArray found = new JsonArray();
        JsonArray levels = site.getAsJsonObject("levels").getAsJsonArray(year);
        for (int month = 1; levels != null && month <= levels.size(); month++) {
            if (levels.get(month - 1).getAsInt() != 0) {
                JsonObject result = new JsonObject();
                result.add("gpsid", site.get("gpsid"));
                result.addProperty("tm", String.format("%s-%02d", year, month));
                result.add("szlevel", levels.get(month - 1));
                found.add(result);
            }
        }
        return found;
    }

    /** A station's monthly results of one year. */
    private Object wqResults(Backend.Request r) {
        JsonObject site = station(r.param("gpsid"));
        return site == null ? new JsonArray() : months(site, r.param("year"));
    }

    /** The measured items of a station's result of one month. */
    private Object wqItems(Backend.Request r) {
        JsonObject site = station(r.param("gpsid"));
        if (site != null && site.has("details") && site.getAsJsonObject("details").has(r.param("time"))) {
            return site.getAsJsonObject("details").getAsJsonArray(r.param("time"));
        }
        return new JsonArray();
    }

    /**
     * The chiefs of a river as a region tree: each chief sits in the region of its account, the
     * region of the shortest code is the root and every other region hangs under the nearest one
     * whose code holds it.
     */
    private Object leaders(Backend.Request r) {
        JsonObject river = river(r.param("riverId"));
        if (river == null) {
            return AccountEndpoints.fail("没有该河流");
        }
        List<JsonObject> regions = new ArrayList<>();
        for (JsonElement chief : river.getAsJsonArray("chiefs")) {
            String gpsId = text(chief.getAsJsonObject(), "gpsId");
            for (JsonElement account : array("accounts")) {
                JsonObject server = account.getAsJsonObject().getAsJsonObject("server");
                for (JsonElement user : server.getAsJsonArray("users")) {
                    if (text(user.getAsJsonObject(), "gpsId").equals(gpsId)) {
                        JsonObject region = region(regions, text(server, "adcd"));
                        JsonObject leader = new JsonObject();
                        leader.addProperty("name", text(user.getAsJsonObject(), "name"));
                        leader.addProperty("duty", region.get("regionName").getAsString() + "河长");
                        leader.addProperty("phone", text(account.getAsJsonObject(), "phone"));
                        region.getAsJsonArray("leaders").add(leader);
                    }
                }
            }
        }
        if (regions.isEmpty()) {
            return AccountEndpoints.fail("该河流没有河长");
        }
        regions.sort((a, b) -> AccountEndpoints.prefix(a.get("regionCode").getAsString()).length()
                - AccountEndpoints.prefix(b.get("regionCode").getAsString()).length());
        for (int i = regions.size() - 1; i > 0; i--) {
            String code = regions.get(i).get("regionCode").getAsString();
            for (int j = i - 1; j >= 0; j--) {
                if (code.startsWith(AccountEndpoints.prefix(regions.get(j).get("regionCode").getAsString()))) {
                    regions.get(j).getAsJsonArray("children").add(regions.get(i));
                    break;
                }
            }
        }
        return AccountEndpoints.ok(regions.get(0));
    }

    private JsonObject region(List<JsonObject> regions, String adcd) {
        for (JsonObject region : regions) {
            if (region.get("regionCode").getAsString().equals(adcd)) {
                return region;
            }
        }
        JsonObject region = new JsonObject();
        region.addProperty("regionCode", adcd);
        region.addProperty("regionName", regionName(adcd));
        region.add("children", new JsonArray());
        region.add("leaders", new JsonArray());
        regions.add(region);
        return region;
    }
}
