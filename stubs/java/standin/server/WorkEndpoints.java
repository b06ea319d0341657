/*
 * The backend stand-in's part for the workbench: the cameras of the video monitoring module
 * ("cameras" in the seed), filtered by the module, the region prefix of the asked adcd and, when
 * asked, the river; each camera carries the name of its river from "rivers".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class WorkEndpoints {
    private final Backend backend;

    private WorkEndpoints(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend b) {
        WorkEndpoints e = new WorkEndpoints(b);
        b.route("/api/v1/monitor/findVideoList", e::cameras);
    }

    private JsonArray array(String key) {
        JsonArray array = backend.data().getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }

    private Object cameras(Backend.Request r) {
        String prefix = AccountEndpoints.prefix(r.param("adcd"));
        String riverId = r.param("riverId");
        JsonArray found = new JsonArray();
        for (JsonElement element : array("cameras")) {
            JsonObject camera = element.getAsJsonObject();
            if (camera.get("moduleId").getAsString().equals(r.param("moduleId"))
                    && camera.get("adcd").getAsString().startsWith(prefix)
                    && (riverId == null || riverId.isEmpty() || camera.get("riverId").getAsString().equals(riverId))) {
                JsonObject answer = camera.deepCopy();
                answer.addProperty("riverName", riverName(camera.get("riverId").getAsString()));
                found.add(answer);
            }
        }
        return AccountEndpoints.ok(found);
    }

    private String riverName(String riverId) {
        for (JsonElement element : array("rivers")) {
            JsonObject river = element.getAsJsonObject();
            if (river.get("id").getAsString().equals(riverId)) {
                return river.get("name").getAsString();
            }
        }
        return "";
    }
}
