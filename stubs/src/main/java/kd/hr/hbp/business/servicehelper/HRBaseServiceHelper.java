/*
 * Stand-in for the host platform's HRBaseServiceHelper: works on one in-memory table per entity,
 * shared by all helpers. Records are stored and handed out as copies, so that an edit reaches the
 * store only through save; a referenced record that is stored comes back as a copy of its stored
 * version, one level deep. The select list is taken and ignored: whole records come back.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Empties every table, so that a run starts from an empty store.
     */
    public static void clearAll() {
        TABLES.clear();
        NEXT_ID.set(0L);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return table(entityName).values().stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.test(record)))
                .map(record -> copy(record, true)).toArray(DynamicObject[]::new);
    }

    public DynamicObject[] queryOriginalArray(String selectProperties, QFilter[] filters) {
        return query(selectProperties, filters);
    }

    /**
     * Gives each record whose id is 0 or missing the next id, and stores a copy of it.
     */
    public DynamicObject[] save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            Object id = record.getPkValue();
            if (id == null || id instanceof Number && ((Number) id).longValue() == 0L) {
                record.set("id", NEXT_ID.incrementAndGet());
            }
            table(entityName).put(record.getPkValue(), copy(record, false));
        }
        return records;
    }

    public void delete(Object[] pkValues) {
        Arrays.stream(pkValues).forEach(table(entityName)::remove);
    }

    private static Map<Object, DynamicObject> table(String name) {
        return TABLES.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }

    private static DynamicObject copy(DynamicObject record, boolean resolveReferences) {
        DynamicObject copy = new DynamicObject(record.getDynamicObjectType());
        record.getValues().forEach((name, value) -> copy.set(name, copyValue(value, resolveReferences)));
        return copy;
    }

    private static Object copyValue(Object value, boolean resolveReferences) {
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(copy(row, resolveReferences)));
            return rows;
        }
        if (resolveReferences && value instanceof DynamicObject) {
            DynamicObject reference = (DynamicObject) value;
            DynamicObject stored = table(reference.getDynamicObjectType().getName()).get(reference.getPkValue());
            return stored == null ? reference : copy(stored, false);
        }
        return value;
    }
}
