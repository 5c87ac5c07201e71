/*
 * Stand-in for the host platform's hrdbs MetadataUtils: the design items registered for each
 * entity; an entity with none registered has none.
 */
package kd.hdtc.hrdbs.common.util.platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.metadata.entity.EntityItem;

public final class MetadataUtils {

    private static final Map<String, List<EntityItem<?>>> ITEMS = new ConcurrentHashMap<>();

    private MetadataUtils() {
    }

    public static void register(String entityNumber, EntityItem<?>... items) {
        ITEMS.put(entityNumber, Arrays.asList(items));
    }

    public static List<EntityItem<?>> getAllEntityItems(String entityNumber) {
        return ITEMS.getOrDefault(entityNumber, Collections.emptyList());
    }
}
