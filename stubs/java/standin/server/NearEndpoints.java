/*
 * The backend stand-in's near-map endpoints (NearApi): map topics of a region, points of given
 * types within a radius of a centre or inside a polygon, the river under a tapped area or of a
 * river point, a point's detail rows and the envelopes of points and rivers, over the
 * "nearPoints", "nearRivers" and "nearTopics" of the seed data.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NearEndpoints {
    private static final double METRES_PER_DEGREE = 111320;
    private final Backend backend;

    private NearEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        NearEndpoints e = new NearEndpoints(backend);
        backend.route("/near/topic", e::topic);
        backend.route("/near/around", e::around);
        backend.route("/near/around/polygon", e::aroundPolygon);
        backend.route("/near/river", e::river);
        backend.route("/near/river/info", e::riverInfo);
        backend.route("/near/poi/detail", e::detail);
        backend.route("/near/vector/pmid", e::vectorByPmid);
        backend.route("/near/vector/group", e::vectorByGroup);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        if (backend.data().has(key)) {
            for (JsonElement element : backend.data().getAsJsonArray(key)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject item : list(key)) {
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The topics of the longest region key that the request's region starts with. */
    private Object topic(Backend.Request r) {
        String region = AccountEndpoints.prefix(r.param("adcd"));
        JsonObject topics = backend.data().getAsJsonObject("nearTopics");
        String best = null;
        for (String key : topics == null ? new ArrayList<String>() : topics.keySet()) {
            if (region.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? AccountEndpoints.fail("该地区没有专题图") : AccountEndpoints.ok(topics.get(best));
    }

    private Object around(Backend.Request r) {
        double lng = Double.parseDouble(r.param("lgtd"));
        double lat = Double.parseDouble(r.param("lttd"));
        double distance = Double.parseDouble(r.param("distance"));
        return AccountEndpoints.ok(byType(r, p -> metres(lat, lng, p[1], p[0]) <= distance));
    }

    private Object aroundPolygon(Backend.Request r) {
        List<double[]> ring = ring(r.param("polygon"));
        return AccountEndpoints.ok(byType(r, p -> inside(ring, p)));
    }

    private interface Where {
        boolean at(double[] lngLat);
    }

    /** For each requested type in order, its points of the region that match; types without any are left out. */
    private Map<String, List<JsonObject>> byType(Backend.Request r, Where where) {
        String region = AccountEndpoints.prefix(r.param("adcd"));
        Map<String, List<JsonObject>> result = new LinkedHashMap<>();
        for (String type : r.param("types").split(",")) {
            List<JsonObject> points = new ArrayList<>();
            for (JsonObject point : list("nearPoints")) {
                if (!type.isEmpty() && point.get("type").getAsString().equals(type)
                        && point.get("adcd").getAsString().startsWith(region) && where.at(location(point))) {
                    points.add(nearPoint(point));
                }
            }
            if (!points.isEmpty()) {
                result.put(type, points);
            }
        }
        return result;
    }

    /** The river of the given types nearest the polygon's centre, within half its diagonal. */
    private Object river(Backend.Request r) {
        List<double[]> ring = ring(r.param("polygon"));
        double[] box = box(ring);
        double lat = (box[1] + box[3]) / 2, lng = (box[0] + box[2]) / 2;
        double reach = metres(box[1], box[0], box[3], box[2]) / 2;
        String region = AccountEndpoints.prefix(r.param("adcd"));
        List<String> types = List.of(r.param("types").split(","));
        JsonObject best = null;
        double bestDistance = reach;
        for (JsonObject river : list("nearRivers")) {
            if (!types.contains(river.get("type").getAsString()) || !river.get("adcd").getAsString().startsWith(region)) {
                continue;
            }
            List<double[]> line = ring(river.get("line").toString());
            for (int i = 1; i < line.size(); i++) {
                double d = toSegment(lat, lng, line.get(i - 1), line.get(i));
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = river;
                }
            }
        }
        return best == null ? AccountEndpoints.fail("附近没有河湖") : AccountEndpoints.ok(pictureRiver(best));
    }

    private Object riverInfo(Backend.Request r) {
        JsonObject river = find("nearRivers", "pmid", r.param("pmid"));
        return river == null ? AccountEndpoints.fail("没有该河湖的信息") : AccountEndpoints.ok(pictureRiver(river));
    }

    /** The point's rows as a JSON string under "data": {"vector":[{title, value}…]}, its position last. */
    private Object detail(Backend.Request r) {
        JsonObject point = find("nearPoints", "pmid", r.param("pmid"));
        if (point == null || !point.get("type").getAsString().equals(r.param("table"))) {
            return AccountEndpoints.fail("没有该点的信息");
        }
        JsonArray vector = new JsonArray();
        vector.add(row("名称", point.get("name").getAsString()));
        for (JsonElement row : point.getAsJsonArray("detail")) {
            vector.add(row);
        }
        double[] at = location(point);
        vector.add(row("经度", String.valueOf(at[0])));
        vector.add(row("纬度", String.valueOf(at[1])));
        JsonObject data = new JsonObject();
        data.add("vector", vector);
        return AccountEndpoints.ok(data.toString());
    }

    /** The envelope ring of a point's shape (or its position): [minx,miny],[minx,maxy],[maxx,maxy],[maxx,miny],[minx,miny]. */
    private Object vectorByPmid(Backend.Request r) {
        JsonObject point = find("nearPoints", "pmid", r.param("pmid"));
        JsonObject result = new JsonObject();
        List<double[]> corners = new ArrayList<>();
        if (point != null) {
            corners = envelope(point.has("shape") ? ring(point.get("shape").toString()) : List.of(location(point)));
            corners.add(corners.get(0));
        }
        result.add("data", Backend.GSON.toJsonTree(corners));
        return result;
    }

    /** The four corners of the envelope of the river with that id. */
    private Object vectorByGroup(Backend.Request r) {
        JsonObject river = find("nearRivers", "id", r.param("groupId"));
        return river == null ? AccountEndpoints.fail("没有该河湖的范围") : AccountEndpoints.ok(envelope(ring(river.get("line").toString())));
    }

    private static JsonObject row(String title, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("value", value);
        return row;
    }

    private static JsonObject nearPoint(JsonObject point) {
        JsonObject copy = new JsonObject();
        for (String field : new String[]{"name", "pmid", "adcd", "type", "code", "lgtd", "lttd"}) {
            if (point.has(field)) {
                copy.add(field, point.get(field));
            }
        }
        return copy;
    }

    private static JsonObject pictureRiver(JsonObject river) {
        JsonObject copy = new JsonObject();
        for (String field : new String[]{"id", "name", "adnm", "chief", "length", "line"}) {
            copy.add(field, river.get(field));
        }
        return copy;
    }

    /** A point's position: its lgtd/lttd, else the centre of its shape. */
    private static double[] location(JsonObject point) {
        if (point.has("lgtd")) {
            return new double[]{point.get("lgtd").getAsDouble(), point.get("lttd").getAsDouble()};
        }
        double[] box = box(ring(point.get("shape").toString()));
        return new double[]{(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }

    private static List<double[]> ring(String json) {
        List<double[]> ring = new ArrayList<>();
        for (JsonElement pair : JsonParser.parseString(json).getAsJsonArray()) {
            JsonArray a = pair.getAsJsonArray();
            ring.add(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()});
        }
        return ring;
    }

    /** minx, miny, maxx, maxy */
    private static double[] box(List<double[]> ring) {
        double[] box = {180, 90, -180, -90};
        for (double[] p : ring) {
            box[0] = Math.min(box[0], p[0]);
            box[1] = Math.min(box[1], p[1]);
            box[2] = Math.max(box[2], p[0]);
            box[3] = Math.max(box[3], p[1]);
        }
        return box;
    }

    private static List<double[]> envelope(List<double[]> ring) {
        double[] b = box(ring);
        return new ArrayList<>(List.of(new double[]{b[0], b[1]}, new double[]{b[0], b[3]}, new double[]{b[2], b[3]}, new double[]{b[2], b[1]}));
    }

    /** Even-odd rule: whether the point lies inside the ring. */
    private static boolean inside(List<double[]> ring, double[] p) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = ring.get(i), b = ring.get(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return in;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Metres from a point to a segment, on a local flat projection. */
    private static double toSegment(double lat, double lng, double[] a, double[] b) {
        double k = METRES_PER_DEGREE * Math.cos(Math.toRadians(lat));
        double ax = (a[0] - lng) * k, ay = (a[1] - lat) * METRES_PER_DEGREE;
        double bx = (b[0] - lng) * k, by = (b[1] - lat) * METRES_PER_DEGREE;
        double dx = bx - ax, dy = by - ay;
        double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
        return Math.hypot(ax + t * dx, ay + t * dy);
    }
}
