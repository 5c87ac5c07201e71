/*
 * Stand-in for the host platform's DynamicObject: a record that holds values by property name, with
 * no schema. get also resolves a path "a.b" (property b of the record, or of each row, held in a)
 * and "x_id" (the id of the record held in x) when nothing is stored under that name.
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType type;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    /**
     * The stored values by property name, for the store that copies records.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    public Object getPkValue() {
        return get("id");
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object holder = get(name.substring(0, dot));
            String rest = name.substring(dot + 1);
            if (holder instanceof DynamicObjectCollection) {
                return ((DynamicObjectCollection) holder).stream().map(row -> row.get(rest)).collect(Collectors.toList());
            }
            return holder instanceof DynamicObject ? ((DynamicObject) holder).get(rest) : null;
        }
        if (name.endsWith("_id")) {
            Object held = values.get(name.substring(0, name.length() - 3));
            return held instanceof DynamicObject ? ((DynamicObject) held).getPkValue() : null;
        }
        return null;
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value == null) {
            return 0L;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        return Boolean.TRUE.equals(value) || "1".equals(value) || "true".equals(value);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /**
     * An entry collection that was never set is created empty, as the platform's are never null.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value == null) {
            value = new DynamicObjectCollection();
            set(name, value);
        }
        return (DynamicObjectCollection) value;
    }
}
