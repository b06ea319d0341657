/*
 * The backend stand-in's home endpoints: the CMS news of the logged-out home (home page, pages of
 * a column, article pages) with the water-quality warnings of the region's stations, and the
 * modules of the logged-in dashboard (picture/video news, work reports, special tasks, nine lakes,
 * patrols, events, latest news, to-dos), each computed for the region and year asked from the
 * "homeColumns", "homeArticles", "homeEvents", "homePatrols", "homeReports", "homeSpecial",
 * "homeTodos", "homeNineLakes", "wqStations", "rivers" and "adRegions" of the seed data.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

class HomeEndpoints {
    private static final String[] CLASSES = {"", "Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"};
    private final Backend backend;

    private HomeEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        HomeEndpoints e = new HomeEndpoints(backend);
        backend.route("/module/findIndexData", e::homeNews);
        backend.route("/module/findMoreArticlePageList", r -> e.page(r, r.param("bannerid")));
        backend.route("/module/findMoreArticlePageListByBannerids", r -> e.page(r, r.param("bannerids")));
        backend.route("/appview", e::article);
        backend.route("/api/v1/home/findHomeModuleData", e::module);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray(key)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** Whether the code lies in the region: its province, city, county, town or village digits. */
    private static boolean inRegion(String adcd, String region) {
        for (int length : new int[]{2, 4, 6, 9, 12}) {
            if (region.length() > length && region.substring(length).matches("0*")) {
                return adcd.startsWith(region.substring(0, length));
            }
        }
        return adcd.equals(region);
    }

    // ---- logged-out home (CMS) ----

    private List<JsonObject> articles(String column, String region) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : list("homeArticles")) {
            if (text(article, "column").equals(column) && (region == null || inRegion(text(article, "adcd"), region))) {
                rows.add(article);
            }
        }
        rows.sort(Comparator.comparing((JsonObject a) -> text(a, "date")).reversed());
        return rows;
    }

    private static JsonObject content(JsonObject article) {
        JsonObject content = new JsonObject();
        content.addProperty("articleId", text(article, "id"));
        content.addProperty("articleName", text(article, "title"));
        boolean tv = article.has("video");
        content.addProperty("articleContent", tv ? text(article, "video") : text(article, "body"));
        content.addProperty("bannerType", article.has("bannerType") ? article.get("bannerType").getAsInt() : 1);
        content.addProperty("sysTime", text(article, "date"));
        content.addProperty("thumbUrl", text(article, "thumb"));
        content.addProperty("upFlag", article.has("top") && article.get("top").getAsBoolean() ? "0" : "1");
        content.addProperty("tvNews", tv);
        return content;
    }

    private JsonObject group(JsonObject column, List<JsonObject> articles) {
        JsonObject group = new JsonObject();
        group.addProperty("bannerId", text(column, "id"));
        group.addProperty("bannerName", text(column, "name"));
        group.addProperty("showBannerId", text(column, "showBannerId"));
        JsonArray contents = new JsonArray();
        for (JsonObject article : articles) {
            contents.add(content(article));
        }
        group.add("contents", contents);
        return group;
    }

    /** The home page of a region: picture and TV columns whole, the others' latest three. */
    private Object homeNews(Backend.Request r) {
        String region = r.param("adcd");
        JsonObject home = new JsonObject();
        JsonArray others = new JsonArray();
        for (JsonObject column : list("homeColumns")) {
            String show = text(column, "showBannerId");
            List<JsonObject> articles = articles(text(column, "id"), region);
            if (show.equals("tpxw")) {
                home.add("imgNews", group(column, articles));
            } else if (show.equals("dstv")) {
                home.add("tvNews", group(column, articles));
            } else {
                others.add(group(column, articles.subList(0, Math.min(3, articles.size()))));
            }
        }
        home.add("otherNews", others);
        home.add("wqWarning", warnings(region));
        return home;
    }

    /**
     * The region's stations' months over their target (or dry) in the latest year reported,
     * newest first; else one entry saying all pass, or that no station is set.
     */
    private JsonArray warnings(String region) {
        Map<String, String> riverNames = new LinkedHashMap<>();
        for (JsonObject river : list("rivers")) {
            if (inRegion(text(river, "adcd"), region)) {
                riverNames.put(text(river, "id"), text(river, "name"));
            }
        }
        List<JsonObject> stations = new ArrayList<>();
        int year = 0;
        for (JsonObject station : list("wqStations")) {
            if (riverNames.containsKey(text(station, "sshhid"))) {
                stations.add(station);
                for (String y : station.getAsJsonObject("levels").keySet()) {
                    year = Math.max(year, Integer.parseInt(y));
                }
            }
        }
        JsonArray warnings = new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject station : stations) {
            JsonObject levels = station.getAsJsonObject("levels");
            if (!levels.has(String.valueOf(year))) continue;
            JsonArray months = levels.getAsJsonArray(String.valueOf(year));
            int target = station.get("target").getAsInt();
            for (int m = 0; m < months.size(); m++) {
                int level = months.get(m).getAsInt();
                if (level > target || level == -1) {
                    JsonObject warning = new JsonObject();
                    warning.addProperty("hhName", text(station, "stnm"));
                    warning.addProperty("policeDate", String.format("%d-%02d-01 00:00:00.000", year, m + 1));
                    warning.addProperty("resultInFor", "超标");
                    warning.addProperty("showInFor", level == -1 ? "断流" : CLASSES[level]);
                    found.add(warning);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject w) -> text(w, "policeDate")).reversed());
        if (found.isEmpty()) {
            JsonObject tip = new JsonObject();
            tip.addProperty("resultInFor", stations.isEmpty() ? "未设置" : "全合格");
            tip.addProperty("showInFor", stations.isEmpty() ? "本地区尚未设置水质监测断面" : year + "年各监测断面水质全部达标");
            found.add(tip);
        }
        found.forEach(warnings::add);
        return warnings;
    }

    /** A page of one or more columns' articles, on one river if asked. */
    private Object page(Backend.Request r, String columns) {
        String river = r.param("riverid");
        int page = Math.max(1, Integer.parseInt(r.param("page").isEmpty() ? "1" : r.param("page")));
        int size = Integer.parseInt(r.param("size").isEmpty() ? "20" : r.param("size"));
        List<JsonObject> rows = new ArrayList<>();
        for (String column : columns.split(",")) {
            for (JsonObject article : articles(column.trim(), null)) {
                if (river.isEmpty() || river.equals(text(article, "riverId"))) {
                    rows.add(article);
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject a) -> text(a, "date")).reversed());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(content(rows.get(i)));
        }
        JsonObject modeList = new JsonObject();
        modeList.add("dataList", data);
        JsonObject banner = new JsonObject();
        banner.add("modeList", modeList);
        return banner;
    }

    /** The CMS page of an article of the home or of a river. */
    private Object article(Backend.Request r) {
        for (String key : new String[]{"homeArticles", "riverArticles"}) {
            if (!backend.data().has(key)) continue;
            for (JsonObject article : list(key)) {
                if (text(article, "id").equals(r.param("id"))) {
                    return "<html><body><h3>" + text(article, "title") + "</h3><p>" + text(article, "date") + text(article, "publishTm")
                            + " " + text(article, "source") + "</p><p>" + text(article, "body") + "</p></body></html>";
                }
            }
        }
        return new Backend.Reply(404, "no such article");
    }

    // ---- logged-in dashboard ----

    private Object module(Backend.Request r) {
        String region = r.param("adcd");
        String code = r.param("code");
        int year = Integer.parseInt(r.param("page"));
        Object data;
        switch (code) {
            case "PIC_VIDEO_NEWS":
                data = news("图片新闻", region, year, 10, "b01", "b02");
                break;
            case "DYN_NEWS":
                data = news("最近动态", region, year, 5, "b03");
                break;
            case "EVENT_STC":
                data = events(region, year);
                break;
            case "PATROL_STC":
                data = patrols(region, year);
                break;
            case "PRO_STATIS_REPORT":
                data = reports(region, year, true);
                break;
            case "SPE_STATIS_REPORT":
                data = special(region, year, true);
                break;
            case "NINE_STATIS_REPORT":
                data = nineLakes(region, year);
                break;
            case "TO_DO":
                data = todo(r.param("svrcd"));
                break;
            default:
                return new Backend.Reply(400, "unknown module " + code);
        }
        JsonObject module = new JsonObject();
        module.addProperty("code", code);
        module.add("data", Backend.GSON.toJsonTree(data));
        JsonObject response = new JsonObject();
        response.add("data", module);
        return response;
    }

    private JsonObject news(String name, String region, int year, int limit, String... columns) {
        List<JsonObject> rows = new ArrayList<>();
        for (String column : columns) {
            for (JsonObject article : articles(column, region)) {
                if (text(article, "date").startsWith(year + "-")) rows.add(article);
            }
        }
        rows.sort(Comparator.comparing((JsonObject a) -> text(a, "date")).reversed());
        JsonArray content = new JsonArray();
        for (JsonObject article : rows.subList(0, Math.min(limit, rows.size()))) {
            JsonObject one = new JsonObject();
            one.addProperty("id", text(article, "id"));
            one.addProperty("name", text(article, "title"));
            one.addProperty("systemTime", text(article, "date").substring(0, 10));
            one.addProperty("thumbUrl", text(article, "thumb"));
            if (article.has("video")) one.addProperty("videoUrl", text(article, "video"));
            content.add(one);
        }
        JsonObject news = new JsonObject();
        news.addProperty("name", name);
        news.add("content", content);
        return news;
    }

    /** The region's areas: its child regions, and its own level when it has rows of its own. */
    private Map<String, String> areas(String region) {
        Map<String, String> areas = new LinkedHashMap<>();
        String parent = "";
        for (JsonObject one : list("adRegions")) {
            if (text(one, "parent").equals(region)) areas.put(text(one, "adcd"), text(one, "name"));
            if (text(one, "adcd").equals(region)) parent = text(one, "parent");
        }
        String grandParent = "";
        for (JsonObject one : list("adRegions")) {
            if (text(one, "adcd").equals(parent)) grandParent = text(one, "parent");
        }
        areas.put(region, parent.isEmpty() ? "省本级" : grandParent.isEmpty() ? "州市本级" : "县区本级");
        return areas;
    }

    private String parentOf(String region) {
        for (JsonObject one : list("adRegions")) {
            if (text(one, "adcd").equals(region)) return text(one, "parent");
        }
        return "";
    }

    /** The area of the region a row's adcd falls in (its own level for the region's own rows). */
    private static String areaOf(Map<String, String> areas, String region, String adcd) {
        for (String area : areas.keySet()) {
            if (!area.equals(region) && inRegion(adcd, area)) return area;
        }
        return adcd.equals(region) ? region : null;
    }

    /** The rows of a seed list in the region and year, by area; areas with no rows of their own level left out. */
    private Map<String, List<JsonObject>> byArea(String key, String dateField, String region, int year) {
        Map<String, String> areas = areas(region);
        Map<String, List<JsonObject>> rows = new LinkedHashMap<>();
        for (String area : areas.keySet()) rows.put(area, new ArrayList<>());
        for (JsonObject row : list(key)) {
            String area = areaOf(areas, region, text(row, "adcd"));
            if (area != null && text(row, dateField).startsWith(year + "-")) rows.get(area).add(row);
        }
        if (rows.get(region).isEmpty()) rows.remove(region);
        return rows;
    }

    private JsonObject events(String region, int year) {
        Map<String, String> names = areas(region);
        JsonArray contents = new JsonArray();
        int[] all = new int[3];
        for (Map.Entry<String, List<JsonObject>> area : byArea("homeEvents", "date", region, year).entrySet()) {
            int[] states = new int[3];
            for (JsonObject event : area.getValue()) {
                states[event.get("state").getAsInt()]++;
                all[event.get("state").getAsInt()]++;
            }
            contents.add(eventContent(names.get(area.getKey()), states));
        }
        JsonObject statistics = new JsonObject();
        statistics.add("total", eventContent(null, all));
        statistics.add("contents", contents);
        return statistics;
    }

    private static JsonObject eventContent(String name, int[] states) {
        JsonObject content = new JsonObject();
        content.addProperty("adName", name);
        content.addProperty("total", states[0] + states[1] + states[2]);
        content.addProperty("unDeal", states[0]);
        content.addProperty("dealing", states[1]);
        content.addProperty("dealed", states[2]);
        return content;
    }

    private JsonObject patrols(String region, int year) {
        Map<String, String> names = areas(region);
        JsonArray contents = new JsonArray();
        int allDone = 0;
        int allWait = 0;
        for (Map.Entry<String, List<JsonObject>> area : byArea("homePatrols", "date", region, year).entrySet()) {
            int done = 0;
            for (JsonObject patrol : area.getValue()) {
                if (patrol.get("done").getAsBoolean()) done++;
            }
            int wait = area.getValue().size() - done;
            contents.add(patrolContent(names.get(area.getKey()), done, wait));
            allDone += done;
            allWait += wait;
        }
        JsonObject statistics = new JsonObject();
        statistics.add("total", patrolContent(null, allDone, allWait));
        statistics.add("contents", contents);
        return statistics;
    }

    private static JsonObject patrolContent(String name, int done, int wait) {
        JsonObject content = new JsonObject();
        content.addProperty("adName", name);
        content.addProperty("total", done + wait);
        content.addProperty("inspected", done);
        content.addProperty("wait", wait);
        return content;
    }

    private static JsonArray values(Map<String, String> names, Map<String, List<JsonObject>> rows, Function<List<JsonObject>, Double> value) {
        JsonArray values = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> area : rows.entrySet()) {
            double v = value.apply(area.getValue());
            JsonObject one = new JsonObject();
            one.addProperty("name", names.get(area.getKey()));
            one.addProperty("rate", v);
            one.addProperty("rateStr", String.format("%.2f", v));
            values.add(one);
        }
        return values;
    }

    private static Function<List<JsonObject>, Double> sum(String field) {
        return rows -> rows.stream().mapToDouble(row -> row.get(field).getAsDouble()).sum();
    }

    /**
     * The work reports of the region's areas in the year: the share of the twelve months
     * reported, funds, meetings, trainees and publicity; with the province's areas alongside.
     */
    private JsonObject reports(String region, int year, boolean withProvince) {
        Map<String, String> names = areas(region);
        Map<String, List<JsonObject>> rows = byArea("homeReports", "month", region, year);
        JsonObject reports = new JsonObject();
        JsonObject fill = new JsonObject();
        fill.add("values", values(names, rows, list -> list.stream().map(row -> text(row, "month")).distinct().count() / 12.0));
        reports.add("fill", fill);
        reports.add("funds", values(names, rows, sum("funds")));
        reports.add("meet", values(names, rows, sum("meet")));
        reports.add("train", values(names, rows, sum("train")));
        reports.add("info", values(names, rows, sum("info")));
        String province = provinceOf(region);
        if (withProvince && !province.equals(region)) {
            reports.add("province", reports(province, year, false));
        }
        return reports;
    }

    private String provinceOf(String region) {
        String province = region;
        while (!parentOf(province).isEmpty()) province = parentOf(province);
        return province;
    }

    private static JsonArray items(Map<String, String> names, Map<String, List<JsonObject>> rows, ToDoubleFunction<JsonObject> value) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> area : rows.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", names.get(area.getKey()));
            item.addProperty("taskValue", area.getValue().stream().mapToDouble(value).sum());
            items.add(item);
        }
        return items;
    }

    /** The special actions of the region's areas in the year, with the province's areas alongside. */
    private JsonObject special(String region, int year, boolean withProvince) {
        Map<String, String> names = areas(region);
        Map<String, List<JsonObject>> rows = byArea("homeSpecial", "date", region, year);
        JsonObject task = new JsonObject();
        for (String field : new String[]{"scope", "clearfourcp", "clearfourfp", "clearcontaminants", "clearriver", "law", "case"}) {
            task.add(field, items(names, rows, row -> row.get(field).getAsDouble()));
        }
        String province = provinceOf(region);
        if (withProvince && !province.equals(region)) {
            task.add("province", special(province, year, false));
        }
        return task;
    }

    /** Each lake of the region: the mean completion of its projects of each kind in the year. */
    private JsonObject nineLakes(String region, int year) {
        JsonObject nine = new JsonObject();
        for (String kind : new String[]{"other", "lake135", "policy", "pro1835", "problem"}) {
            Map<String, List<JsonObject>> lakes = new LinkedHashMap<>();
            for (JsonObject project : list("homeNineLakes")) {
                if (text(project, "kind").equals(kind) && text(project, "year").equals(String.valueOf(year))
                        && inRegion(text(project, "adcd"), region)) {
                    lakes.computeIfAbsent(text(project, "lake"), k -> new ArrayList<>()).add(project);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> lake : lakes.entrySet()) {
                JsonObject one = new JsonObject();
                one.addProperty("name", lake.getKey());
                one.addProperty("value", lake.getValue().stream().mapToDouble(p -> p.get("value").getAsDouble()).average().orElse(0));
                JsonArray details = new JsonArray();
                for (JsonObject project : lake.getValue()) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("name", text(project, "project"));
                    detail.addProperty("value", project.get("value").getAsDouble());
                    details.add(detail);
                }
                one.add("details", details);
                list.add(one);
            }
            nine.add(kind, list);
        }
        return nine;
    }

    /** The user's open to-dos by kind; those past their deadline are overdue. */
    private JsonObject todo(String gpsId) {
        String today = LocalDate.now().toString();
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (String kind : new String[]{"task", "report", "patrol", "event"}) counts.put(kind, new int[2]);
        for (JsonObject todo : list("homeTodos")) {
            if (text(todo, "gpsId").equals(gpsId)) {
                int[] count = counts.get(text(todo, "kind"));
                count[0]++;
                String deadline = text(todo, "deadline");
                if (!deadline.isEmpty() && deadline.compareTo(today) < 0) count[1]++;
            }
        }
        JsonObject todo = new JsonObject();
        todo.add("task", pair("allDoTask", counts.get("task")[0], "allDelayTask", counts.get("task")[1]));
        todo.add("report", pair("wait", counts.get("report")[0], "overTime", counts.get("report")[1]));
        JsonObject patrol = new JsonObject();
        patrol.addProperty("waitRiver", counts.get("patrol")[0]);
        todo.add("patrol", patrol);
        todo.add("event", pair("wait", counts.get("event")[0], "exceed", counts.get("event")[1]));
        return todo;
    }

    private static JsonObject pair(String first, int a, String second, int b) {
        JsonObject pair = new JsonObject();
        pair.addProperty(first, a);
        pair.addProperty(second, b);
        return pair;
    }
}
