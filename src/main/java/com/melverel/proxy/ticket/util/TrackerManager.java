package com.melverel.proxy.ticket.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map for handing objects from one screen to the next by key.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    private final Map<String, Object> values = new HashMap<>();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
