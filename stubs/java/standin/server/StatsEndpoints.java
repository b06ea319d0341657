/*
 * The backend stand-in's patrol statistics (StatsXHRepository) and patrol records
 * (XCRecordPresenter): the region tree, the patrols due, done and missing of each chief on each
 * river by region, level, river, chief and year, and the patrol records, all computed from the
 * "regions", "rivers" (their chiefs and the chiefs' segments), "patrolFrequency" (patrols due a
 * year by chief level) and "patrols" of the seed data.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class StatsEndpoints {
    private static final String[] LEVELS = {"province", "city", "county", "town", "village"};
    private final Backend backend;

    private StatsEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        StatsEndpoints e = new StatsEndpoints(backend);
        backend.route("/api/v1/business/alias/findSubAdcdListToLevelResult", e::regions);
        backend.route("/hzxh/sjXcrecordController/getSjHzxhStatistics",
                r -> reply(e.statistics(r.param("adcd"), r.param("year"), null)));
        backend.route("/hzxh/hzFrequency/getHzxhStatisticsByGroupids", e::byGroups);
        backend.route("/hzxh/hzFrequency/getGroupStatisticsByYear", e::groupByYear);
        backend.route("/hzxh/sjXcrecordController/getXcRecordList", e::records);
    }

    /** The envelope of the statistics services (HttpStatsResponse). */
    private static JsonObject reply(JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("errorCode", 0);
        response.addProperty("message", "操作成功");
        response.add("data", data);
        return response;
    }

    private JsonArray array(String key) {
        return backend.data().getAsJsonArray(key);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The region and the regions under it above minlevel, flat, each naming its parent. */
    private Object regions(Backend.Request r) {
        String prefix = AccountEndpoints.prefix(r.param("adcd"));
        int minLevel = r.param("minlevel").isEmpty() ? 6 : Integer.parseInt(r.param("minlevel"));
        JsonArray found = new JsonArray();
        for (JsonElement element : array("regions")) {
            JsonObject region = element.getAsJsonObject();
            if (text(region, "adcd").startsWith(prefix) && region.get("level").getAsInt() < minLevel) {
                JsonObject id = new JsonObject();
                id.addProperty("adcd", text(region, "adcd"));
                JsonObject city = new JsonObject();
                city.add("id", id);
                city.add("parentId", region.get("parentId"));
                city.add("level", region.get("level"));
                city.add("alias", region.get("alias"));
                found.add(city);
            }
        }
        return reply(found);
    }

    private Object byGroups(Backend.Request r) {
        Set<String> groups = new HashSet<>();
        if (r.json != null && r.json.getAsJsonObject().has("groupids")) {
            for (JsonElement id : r.json.getAsJsonObject().getAsJsonArray("groupids")) {
                groups.add(id.getAsString());
            }
        }
        return reply(statistics(r.param("adcd"), r.param("year"), groups));
    }

    /**
     * The region's statistics for a year: first its totals per chief level, then one group per
     * river with a row per chief of the region at each level; only the given rivers when named;
     * none when the region has no chief.
     */
    private JsonArray statistics(String adcd, String year, Set<String> rivers) {
        String prefix = AccountEndpoints.prefix(adcd);
        List<Set<String>> chiefs = new ArrayList<>();
        int[][] sums = new int[LEVELS.length][3];
        for (int i = 0; i < LEVELS.length; i++) {
            chiefs.add(new HashSet<>());
        }
        JsonArray result = new JsonArray();
        JsonObject total = group(adcd, "合计");
        result.add(total);
        for (JsonElement element : array("rivers")) {
            JsonObject river = element.getAsJsonObject();
            if (rivers != null && !rivers.contains(text(river, "id"))) {
                continue;
            }
            JsonObject group = group(text(river, "id"), text(river, "name"));
            boolean any = false;
            for (JsonElement c : river.getAsJsonArray("chiefs")) {
                JsonObject chief = c.getAsJsonObject();
                if (!text(chief, "adcd").startsWith(prefix)) {
                    continue;
                }
                int level = chief.get("level").getAsInt() - 1;
                JsonObject item = item(river, chief, year);
                group.getAsJsonArray(LEVELS[level]).add(item);
                chiefs.get(level).add(text(chief, "hzId"));
                sums[level][0] += item.get("allNum").getAsInt();
                sums[level][1] += item.get("okNum").getAsInt();
                sums[level][2] += item.get("noNum").getAsInt();
                any = true;
            }
            if (any) {
                result.add(group);
            }
        }
        if (result.size() == 1) {
            // No chief in the region: no data at all.
            return new JsonArray();
        }
        for (int level = 0; level < LEVELS.length; level++) {
            if (!chiefs.get(level).isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("groupid", adcd);
                item.addProperty("groupnm", "合计");
                item.addProperty("hzNum", String.valueOf(chiefs.get(level).size()));
                counts(item, sums[level][0], sums[level][1]);
                total.getAsJsonArray(LEVELS[level]).add(item);
            }
        }
        return result;
    }

    private static JsonObject group(String id, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("groupid", id);
        group.addProperty("groupnm", name);
        for (String level : LEVELS) {
            group.add(level, new JsonArray());
        }
        return group;
    }

    /** One chief's patrols on one river in a year, against those due at the chief's level. */
    private JsonObject item(JsonObject river, JsonObject chief, String year) {
        int due = backend.data().getAsJsonObject("patrolFrequency").get(chief.get("level").getAsString()).getAsInt();
        int done = 0;
        for (JsonElement p : array("patrols")) {
            JsonObject patrol = p.getAsJsonObject();
            if (text(patrol, "riverId").equals(text(river, "id")) && text(patrol, "hzId").equals(text(chief, "hzId"))
                    && text(patrol, "startTime").startsWith(year)) {
                done++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("groupid", text(river, "id"));
        item.addProperty("groupnm", text(river, "name"));
        item.addProperty("hzNm", text(chief, "name"));
        item.addProperty("hzId", text(chief, "hzId"));
        item.addProperty("hzNum", "1");
        counts(item, due, Math.min(done, due));
        return item;
    }

    private static void counts(JsonObject item, int all, int ok) {
        item.addProperty("allNum", String.valueOf(all));
        item.addProperty("okNum", String.valueOf(ok));
        item.addProperty("noNum", String.valueOf(all - ok));
        item.addProperty("percentage", all == 0 ? "0.0%" : String.format("%.1f%%", ok * 100.0 / all));
    }

    /**
     * A chief's view for a year: the rows of every chief of the region on the named river, or on
     * each river the chief (hzid, a gpsId) has when none is named, by level, grouped by segment.
     */
    private Object groupByYear(Backend.Request r) {
        String prefix = AccountEndpoints.prefix(r.param("adcd"));
        String riverId = r.param("groupid");
        JsonObject result = group("", "");
        for (JsonElement element : array("rivers")) {
            JsonObject river = element.getAsJsonObject();
            boolean mine = false;
            for (JsonElement c : river.getAsJsonArray("chiefs")) {
                mine |= text(c.getAsJsonObject(), "gpsId").equals(r.param("hzid"));
            }
            if (riverId.isEmpty() ? !mine : !riverId.equals(text(river, "id"))) {
                continue;
            }
            for (JsonElement c : river.getAsJsonArray("chiefs")) {
                JsonObject chief = c.getAsJsonObject();
                if (text(chief, "adcd").startsWith(prefix)) {
                    // Here a row's group is the chief's segment of the river.
                    JsonObject item = item(river, chief, r.param("year"));
                    item.add("groupid", chief.get("groupid"));
                    item.add("groupnm", chief.get("groupnm"));
                    result.getAsJsonArray(LEVELS[chief.get("level").getAsInt() - 1]).add(item);
                }
            }
        }
        return reply(result);
    }

    /**
     * The patrol records of a river (or of the river of a segment id), newest first; year, chief (hzId) and month narrow them
     * unless -1 or absent.
     */
    private Object records(Backend.Request r) {
        String year = r.param("year");
        String hzId = r.param("hzId");
        String month = r.param("month");
        String river = riverOf(r.param("riverId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement p : array("patrols")) {
            JsonObject patrol = p.getAsJsonObject();
            String start = text(patrol, "startTime");
            if (!text(patrol, "riverId").equals(river)
                    || !(hzId.isEmpty() || hzId.equals("-1") || hzId.equals(text(patrol, "hzId")))
                    || !(year.isEmpty() || year.equals("-1") || start.startsWith(year + "-"))
                    || !(month.isEmpty() || month.equals("-1") || Integer.parseInt(month) == Integer.parseInt(start.substring(5, 7)))) {
                continue;
            }
            JsonObject record = patrol.deepCopy();
            record.addProperty("hzNm", chiefName(text(patrol, "hzId")));
            found.add(record);
        }
        found.sort((a, b) -> text(b, "startTime").compareTo(text(a, "startTime")));
        return AccountEndpoints.ok(found);
    }

    private String riverOf(String id) {
        for (JsonElement river : array("rivers")) {
            for (JsonElement c : river.getAsJsonObject().getAsJsonArray("chiefs")) {
                if (text(c.getAsJsonObject(), "groupid").equals(id)) {
                    return text(river.getAsJsonObject(), "id");
                }
            }
        }
        return id;
    }

    private String chiefName(String hzId) {
        for (JsonElement river : array("rivers")) {
            for (JsonElement c : river.getAsJsonObject().getAsJsonArray("chiefs")) {
                if (text(c.getAsJsonObject(), "hzId").equals(hzId)) {
                    return text(c.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }
}
