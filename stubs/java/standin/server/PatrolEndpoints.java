/*
 * The backend stand-in's patrol endpoints: the file server's upload, what lies at a place, issue
 * reports and handovers with their detail page, patrol tracks, and the Sanming check-in (rivers
 * and check-in points near the user, check-ins), over the "rivers" (their lat, lon and points),
 * "adRegions", "issues", "patrols" and "attendances" of the seed data.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class PatrolEndpoints {
    private final Backend backend;
    private final Map<String, byte[]> files = new HashMap<>();

    private PatrolEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        PatrolEndpoints e = new PatrolEndpoints(backend);
        backend.route("/lhcenter/api/v1/oss", e::upload);
        backend.route("/lhcenter/api/v1/oss/", e::download);
        backend.route("/hzxh/location/regeocode", e::regeocode);
        backend.route("/hzxh/issue/save", r -> e.saveIssue(r, false));
        backend.route("/hzxh/issue/handover", r -> e.saveIssue(r, true));
        backend.route("/hzxh/issue/detail", e::issueDetail);
        backend.route("/hzxh/inspect/track", e::track);
        backend.route("/hzxh/sm/getAttendance", e::attendanceRivers);
        backend.route("/hzxh/sm/attendance", e::attendance);
    }

    private JsonArray list(String key) {
        if (!backend.data().has(key)) {
            backend.data().add(key, new JsonArray());
        }
        return backend.data().getAsJsonArray(key);
    }

    private static double number(Backend.Request r, String name) {
        String value = r.param(name);
        return value.isEmpty() ? Double.NaN : Double.parseDouble(value);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double distance(JsonObject place, double lat, double lon) {
        return distance(place.get("lat").getAsDouble(), place.get("lon").getAsDouble(), lat, lon);
    }

    /** A file sent as multipart "file": kept, and its id is the answer. */
    private Object upload(Backend.Request r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return new Backend.Reply(400, AccountEndpoints.fail("没有上传文件"));
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, file);
        return id;
    }

    /** An uploaded file, or one the file server held at start (stubs/oss). */
    private Object download(Backend.Request r) throws IOException {
        String id = r.path.substring("/lhcenter/api/v1/oss/".length());
        if (files.containsKey(id)) {
            return files.get(id);
        }
        File stored = new File(new File(Backend.seedFile().getParentFile(), "oss"), id);
        if (id.contains("..") || !stored.isFile()) {
            return new Backend.Reply(404, AccountEndpoints.fail("文件不存在"));
        }
        return Files.readAllBytes(stored.toPath());
    }

    /** The names of a region and the regions above it, from the top. */
    private String regionName(String adcd) {
        for (JsonElement element : list("adRegions")) {
            JsonObject region = element.getAsJsonObject();
            if (region.get("adcd").getAsString().equals(adcd)) {
                String parent = region.get("parent").getAsString();
                return (parent.isEmpty() ? "" : regionName(parent)) + region.get("name").getAsString();
            }
        }
        return "";
    }

    /** The river nearest to the place, its region and an address made of both. */
    private Object regeocode(Backend.Request r) {
        double lat = number(r, "lat");
        double lon = number(r, "lon");
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return AccountEndpoints.fail("缺少经纬度");
        }
        JsonObject nearest = null;
        for (JsonElement element : list("rivers")) {
            JsonObject river = element.getAsJsonObject();
            if (river.has("lat") && (nearest == null || distance(river, lat, lon) < distance(nearest, lat, lon))) {
                nearest = river;
            }
        }
        if (nearest == null) {
            return AccountEndpoints.fail("无法解析该位置");
        }
        JsonObject place = new JsonObject();
        String adcd = nearest.get("adcd").getAsString();
        place.addProperty("address", regionName(adcd) + nearest.get("name").getAsString() + "附近");
        place.addProperty("adcd", adcd);
        place.addProperty("riverId", nearest.get("id").getAsString());
        place.addProperty("riverName", nearest.get("name").getAsString());
        return AccountEndpoints.ok(place);
    }

    private JsonObject issue(String field, String value) {
        for (JsonElement element : list("issues")) {
            JsonObject issue = element.getAsJsonObject();
            if (issue.has(field) && issue.get(field).getAsString().equals(value)) {
                return issue;
            }
        }
        return null;
    }

    /**
     * Keeps an issue (again under the same id when the same report comes back); it needs a type,
     * a place and uploaded photos. A handover names the unit it goes to.
     */
    private Object saveIssue(Backend.Request r, boolean handover) {
        JsonObject body = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
        if (!body.has("types") || body.getAsJsonArray("types").size() == 0) {
            return AccountEndpoints.fail("请选择问题类型");
        }
        if (Double.isNaN(number(r, "latitude")) || number(r, "latitude") == 0) {
            return AccountEndpoints.fail("缺少问题位置");
        }
        for (JsonElement file : body.getAsJsonArray("files")) {
            if (!files.containsKey(file.getAsString())) {
                return AccountEndpoints.fail("图片不存在");
            }
        }
        if (handover && (!body.has("handover") || r.param("handover").contains("\"unitId\":\"\""))) {
            return AccountEndpoints.fail("请选择移交单位");
        }
        JsonObject stored = issue("localId", r.param("id"));
        String id = stored != null ? stored.get("id").getAsString() : String.format("WT%06d", list("issues").size() + 1);
        if (stored != null) {
            list("issues").remove(stored);
        }
        JsonObject issue = body.deepCopy();
        issue.addProperty("localId", r.param("id"));
        issue.addProperty("id", id);
        issue.addProperty("state", handover ? "已移交" : "已上报");
        list("issues").add(issue);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return AccountEndpoints.ok(data);
    }

    /** The page of an issue kept here. */
    private Object issueDetail(Backend.Request r) {
        JsonObject issue = issue("id", r.param("id"));
        if (issue == null) {
            return new Backend.Reply(404, "<html><body>问题不存在</body></html>");
        }
        StringBuilder types = new StringBuilder();
        for (JsonElement type : issue.getAsJsonArray("types")) {
            types.append(types.length() > 0 ? "、" : "").append(type.getAsJsonObject().get("value").getAsString());
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + issue.get("id").getAsString() + "</title></head><body>"
                + "<h3>" + types + "</h3><p>" + r.param("id") + " " + issue.get("state").getAsString() + "</p>"
                + "<p>" + (issue.has("address") ? issue.get("address").getAsString() : "") + "</p>"
                + "<p>" + (issue.has("description") ? issue.get("description").getAsString() : "") + "</p>"
                + "<p>照片 " + issue.getAsJsonArray("files").size() + " 张</p></body></html>";
    }

    /** Keeps a finished patrol's track and answers with the distance it measures along its parts. */
    private Object track(Backend.Request r) {
        JsonObject record = r.json == null ? null : r.json.getAsJsonObject();
        if (record == null || !record.has("id") || !record.has("parts")) {
            return AccountEndpoints.fail("轨迹数据不完整");
        }
        double metres = 0;
        int points = 0;
        for (JsonElement part : record.getAsJsonArray("parts")) {
            JsonObject last = null;
            for (JsonElement element : part.getAsJsonObject().getAsJsonArray("locations")) {
                JsonObject point = element.getAsJsonObject();
                if (last != null) {
                    metres += distance(last.get("latitude").getAsDouble(), last.get("longitude").getAsDouble(),
                            point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
                }
                last = point;
                points++;
            }
        }
        JsonObject patrol = new JsonObject();
        patrol.add("id", record.get("id"));
        patrol.add("riverId", record.get("riverId"));
        patrol.addProperty("hzId", chiefId(record));
        patrol.addProperty("startTime", time(record.get("startTime").getAsLong()));
        patrol.addProperty("endTime", time(record.get("endTime").getAsLong()));
        patrol.addProperty("distance", String.format(Locale.ROOT, "%.1f", metres / 1000));
        list("patrols").add(patrol);
        JsonObject track = new JsonObject();
        track.add("id", record.get("id"));
        track.addProperty("distance", metres);
        track.addProperty("points", points);
        return AccountEndpoints.ok(track);
    }

    private static String time(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                .format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** The patrolling chief's id on the patrol's river (hzId of its chiefs), else the user's gpsId. */
    private String chiefId(JsonObject record) {
        String gpsId = record.has("hzId") ? record.get("hzId").getAsString() : "";
        for (JsonElement element : list("rivers")) {
            JsonObject river = element.getAsJsonObject();
            if (record.has("riverId") && river.get("id").getAsString().equals(record.get("riverId").getAsString())) {
                for (JsonElement chief : river.getAsJsonArray("chiefs")) {
                    JsonObject c = chief.getAsJsonObject();
                    if (c.get("gpsId").getAsString().equals(gpsId) && c.has("hzId")) {
                        return c.get("hzId").getAsString();
                    }
                }
            }
        }
        return gpsId;
    }

    private boolean checkedIn(String userId, String groupId, String day) {
        for (JsonElement element : list("attendances")) {
            JsonObject attendance = element.getAsJsonObject();
            if (attendance.get("hzid").getAsString().equals(userId) && attendance.get("groupid").getAsString().equals(groupId)
                    && attendance.get("day").getAsString().equals(day)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject attendanceRiver(String id, String name, JsonObject place, int status) {
        JsonObject river = new JsonObject();
        river.addProperty("groupId", id);
        river.addProperty("groupNm", name);
        river.addProperty("latitude", place.get("lat").getAsDouble());
        river.addProperty("longitude", place.get("lon").getAsDouble());
        river.addProperty("status", status);
        return river;
    }

    /**
     * The rivers of the user's region within the distance: a river with check-in points lists
     * those within it. Status -1 while the user has not checked in there today.
     */
    private Object attendanceRivers(Backend.Request r) {
        double lat = number(r, "lat");
        double lon = number(r, "lon");
        double range = number(r, "distance");
        String userId = r.param("userId");
        String prefix = AccountEndpoints.prefix(r.param("adcd"));
        String day = LocalDate.now().toString();
        JsonArray found = new JsonArray();
        for (JsonElement element : list("rivers")) {
            JsonObject river = element.getAsJsonObject();
            if (!river.has("lat") || !river.get("adcd").getAsString().startsWith(prefix)) {
                continue;
            }
            JsonArray children = new JsonArray();
            boolean open = false;
            for (JsonElement p : river.has("points") ? river.getAsJsonArray("points") : new JsonArray()) {
                JsonObject point = p.getAsJsonObject();
                if (distance(point, lat, lon) <= range) {
                    int status = checkedIn(userId, point.get("id").getAsString(), day) ? 1 : -1;
                    open |= status == -1;
                    children.add(attendanceRiver(point.get("id").getAsString(), point.get("name").getAsString(), point, status));
                }
            }
            if (children.size() > 0) {
                JsonObject item = attendanceRiver(river.get("id").getAsString(), river.get("name").getAsString(), river, open ? -1 : 1);
                item.add("childrens", children);
                found.add(item);
            } else if (!river.has("points") && distance(river, lat, lon) <= range) {
                String id = river.get("id").getAsString();
                found.add(attendanceRiver(id, river.get("name").getAsString(), river, checkedIn(userId, id, day) ? 1 : -1));
            }
        }
        return AccountEndpoints.ok(found);
    }

    /** A check-in at each place named, with its photo, from where the user stands; 400 with msg when refused. */
    private Object attendance(Backend.Request r) {
        JsonObject body = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
        JsonArray groups = body.has("groups") ? body.getAsJsonArray("groups") : new JsonArray();
        JsonArray photos = body.has("files") ? body.getAsJsonArray("files") : new JsonArray();
        if (groups.size() == 0) {
            return new Backend.Reply(400, AccountEndpoints.fail("请选择打卡河湖"));
        }
        if (photos.size() == 0 || !files.containsKey(photos.get(0).getAsJsonObject().get("attrid").getAsString())) {
            return new Backend.Reply(400, AccountEndpoints.fail("打卡照片不存在"));
        }
        if (r.param("gjjid").isEmpty()) {
            return new Backend.Reply(400, AccountEndpoints.fail("请先开始巡查"));
        }
        String day = r.param("systm").length() >= 10 ? r.param("systm").substring(0, 10) : "";
        for (JsonElement group : groups) {
            String groupId = group.getAsJsonObject().get("groupid").getAsString();
            if (checkedIn(r.param("hzid"), groupId, day)) {
                return new Backend.Reply(400, AccountEndpoints.fail(group.getAsJsonObject().get("groupnm").getAsString() + "今天已打卡"));
            }
        }
        for (JsonElement group : groups) {
            JsonObject attendance = new JsonObject();
            attendance.addProperty("hzid", r.param("hzid"));
            attendance.add("groupid", group.getAsJsonObject().get("groupid"));
            attendance.addProperty("day", day);
            attendance.addProperty("x", number(r, "x"));
            attendance.addProperty("y", number(r, "y"));
            attendance.addProperty("gjjid", r.param("gjjid"));
            list("attendances").add(attendance);
        }
        return AccountEndpoints.ok(null);
    }
}
