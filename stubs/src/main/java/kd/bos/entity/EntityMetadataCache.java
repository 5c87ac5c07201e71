/*
 * Stand-in for the host platform's EntityMetadataCache: the entity types registered by name; an
 * entity that was not registered gets a plain MainEntityType of its name.
 */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    private EntityMetadataCache() {
    }

    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static MainEntityType getDataEntityType(String name) {
        return TYPES.getOrDefault(name, new MainEntityType(name));
    }
}
