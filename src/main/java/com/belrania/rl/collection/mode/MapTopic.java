package com.belrania.rl.collection.mode;

import java.util.HashMap;
import java.util.Map;

/**
 * The map topics (tile layers) of the region, by key: "topic" for the region's own, else a point
 * type key. Filled by the near map's topic request.
 */
public class MapTopic {
    private static final Map<String, String> topics = new HashMap<>();

    public static synchronized void setTopics(Map<String, String> map) {
        topics.clear();
        topics.putAll(map);
    }

    /**
     * The topic id of the key, null when unknown.
     */
    public static synchronized String getTopicId(String key) {
        return topics.get(key);
    }
}
