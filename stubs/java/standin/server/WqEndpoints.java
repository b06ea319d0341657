/*
 * The backend stand-in's water-quality month report endpoints (the info module's BusinessApi):
 * a river's monthly figures for a year and the year before, its stations' rows for one month and
 * one station's levels over two years, all computed from the "wqStations" of the seed data.
 * A station has its river (sshhid), its target class and, per year, twelve monthly levels:
 * 1..6 the class I..劣V, 0 no report, -1 the river ran dry (断流). "details" holds the measured
 * items of a month ("yyyy-MM").
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class WqEndpoints {
    private static final String STIC = "/monitor/dtjc/statisticscontroller/sticwqd/";
    private final Backend backend;

    private WqEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        WqEndpoints e = new WqEndpoints(backend);
        backend.route(STIC + "sticWqdByShhh", e::monthData);
        backend.route(STIC + "findSticWqdDataListByShhh", e::stationData);
        backend.route(STIC + "findYearWqdDataListByShhh", e::yearLine);
    }

    private List<JsonObject> stations(String sshhid, String adcd) {
        String prefix = AccountEndpoints.prefix(adcd);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : backend.data().getAsJsonArray("wqStations")) {
            JsonObject station = element.getAsJsonObject();
            JsonObject river = river(station.get("sshhid").getAsString());
            if ((sshhid.isEmpty() || sshhid.equals(station.get("sshhid").getAsString()))
                    && (river == null ? prefix.isEmpty() : river.get("adcd").getAsString().startsWith(prefix))) {
                found.add(station);
            }
        }
        return found;
    }

    private JsonObject river(String id) {
        for (JsonElement element : backend.data().getAsJsonArray("rivers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int level(JsonObject station, int year, int month) {
        JsonObject levels = station.getAsJsonObject("levels");
        String key = String.valueOf(year);
        return levels.has(key) ? levels.getAsJsonArray(key).get(month - 1).getAsInt() : 0;
    }

    private static boolean reported(List<JsonObject> stations, int year) {
        for (JsonObject station : stations) {
            for (int month = 1; month <= 12; month++) {
                if (level(station, year, month) != 0 || level(station, year - 1, month) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The months of the year before and of the year, or none when neither has a report. */
    private Object monthData(Backend.Request r) {
        int year = Integer.parseInt(r.param("year"));
        List<JsonObject> stations = stations(r.param("sshhid"), r.param("adcd"));
        JsonArray months = new JsonArray();
        if (!reported(stations, year)) {
            return months;
        }
        for (int y = year - 1; y <= year; y++) {
            for (int month = 1; month <= 12; month++) {
                int[] perLevel = new int[7];
                int standard = 0;
                int notStandard = 0;
                int count = 0;
                for (JsonObject station : stations) {
                    int level = level(station, y, month);
                    if (level == 0) {
                        continue;
                    }
                    count++;
                    perLevel[Math.max(level, 0)]++;
                    if (level > 0 && level <= station.get("target").getAsInt()) {
                        standard++;
                    } else if (level > 0) {
                        notStandard++;
                    }
                }
                JsonArray levelnum = new JsonArray();
                JsonArray levelrate = new JsonArray();
                for (int i = 0; count > 0 && i < perLevel.length; i++) {
                    levelnum.add(perLevel[i]);
                    levelrate.add((double) perLevel[i] / count);
                }
                JsonObject item = new JsonObject();
                item.addProperty("year", y);
                item.addProperty("month", month);
                item.add("levelnum", levelnum);
                item.add("levelrate", levelrate);
                item.addProperty("stationnum", count);
                item.addProperty("standardnum", standard);
                item.addProperty("notstandardnum", notStandard);
                item.addProperty("standardrate", count == 0 ? 0 : (double) standard / count);
                item.addProperty("havereport", count > 0);
                months.add(item);
            }
        }
        return months;
    }

    private JsonObject row(JsonObject station, int year, int month) {
        int level = level(station, year, month);
        JsonObject river = river(station.get("sshhid").getAsString());
        JsonObject item = new JsonObject();
        item.add("gpsid", station.get("gpsid"));
        item.add("stnm", station.get("stnm"));
        item.add("sshhid", station.get("sshhid"));
        item.addProperty("sshhname", river == null ? "" : river.get("name").getAsString());
        item.addProperty("monthtm", String.format("%d-%02d-01", year, month));
        item.addProperty("szlevel", Math.max(level, 0));
        item.addProperty("cutflag", level == -1 ? 1 : 0);
        item.addProperty("havereport", level != 0);
        return item;
    }

    /** Each station of the river in that month, beside the month before and a year before. */
    private Object stationData(Backend.Request r) {
        String[] monthtm = r.param("monthtm").split("-");
        int year = Integer.parseInt(monthtm[0]);
        int month = Integer.parseInt(monthtm[1]);
        JsonArray rows = new JsonArray();
        for (JsonObject station : stations(r.param("sshhid"), "")) {
            JsonObject item = row(station, year, month);
            int target = station.get("target").getAsInt();
            int level = level(station, year, month);
            // the app shows waterq - 1 as the station's target class
            item.addProperty("waterq", target + 1);
            item.addProperty("standardflag", level > 0 && level <= target ? 1 : 0);
            int lastMonth = level(station, month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
            item.addProperty("lastmonthlevel", Math.max(lastMonth, 0));
            item.addProperty("lastmonthcutflag", lastMonth == -1 ? 1 : 0);
            int lastYear = level(station, year - 1, month);
            item.addProperty("lastyearlevel", Math.max(lastYear, 0));
            item.addProperty("lastyearcutflag", lastYear == -1 ? 1 : 0);
            JsonObject details = station.getAsJsonObject("details");
            String key = String.format("%d-%02d", year, month);
            JsonArray detaillist = details != null && details.has(key) ? details.getAsJsonArray(key) : new JsonArray();
            item.add("detaillist", detaillist);
            item.addProperty("havedetail", detaillist.size() > 0);
            rows.add(item);
        }
        return rows;
    }

    /** One station's 24 months, the year before first, or none when it has no report in them. */
    private Object yearLine(Backend.Request r) {
        int year = Integer.parseInt(r.param("year"));
        JsonArray months = new JsonArray();
        for (JsonElement element : backend.data().getAsJsonArray("wqStations")) {
            JsonObject station = element.getAsJsonObject();
            if (station.get("gpsid").getAsString().equals(r.param("gpsid")) && reported(List.of(station), year)) {
                for (int y = year - 1; y <= year; y++) {
                    for (int month = 1; month <= 12; month++) {
                        months.add(row(station, y, month));
                    }
                }
            }
        }
        return months;
    }
}
