/*
 * Stand-in for the host platform's shared cache: one map for the whole process.
 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedCache {

    private static final Map<String, Object> ENTRIES = new ConcurrentHashMap<>();

    private SharedCache() {
    }

    public static void put(String key, Object value) {
        ENTRIES.put(key, value);
    }

    public static Object get(String key) {
        return ENTRIES.get(key);
    }

    public static void remove(String key) {
        ENTRIES.remove(key);
    }
}
