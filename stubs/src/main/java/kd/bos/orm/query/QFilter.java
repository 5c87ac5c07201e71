/*
 * Stand-in for the host platform's QFilter: a condition on one property, with the conditions that
 * and/or add to it, evaluated left to right. The property may be a path (see DynamicObject); a
 * collection matches when one of its rows does. A record compares by its id, a number by its long
 * value and multilingual text by its text.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<Boolean> joinsWithAnd = new ArrayList<>();

    private final List<QFilter> joined = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        return join(true, filter);
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        return join(false, filter);
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /**
     * Whether the record meets this condition and those joined to it.
     */
    public boolean test(DynamicObject record) {
        boolean result = matches(record.get(property));
        for (int i = 0; i < joined.size(); i++) {
            boolean next = joined.get(i).test(record);
            result = joinsWithAnd.get(i) ? result && next : result || next;
        }
        return result;
    }

    private QFilter join(boolean withAnd, QFilter filter) {
        joinsWithAnd.add(withAnd);
        joined.add(filter);
        return this;
    }

    private boolean matches(Object actual) {
        if (actual instanceof List) {
            return ((List<?>) actual).stream().anyMatch(this::matches);
        }
        Object left = normalize(actual);
        switch (cp) {
            case "=":
                return Objects.equals(left, normalize(value));
            case "!=":
                return !Objects.equals(left, normalize(value));
            case "in":
                return ((Collection<?>) value).stream().anyMatch(it -> Objects.equals(left, normalize(it)));
            case "not in":
                return ((Collection<?>) value).stream().noneMatch(it -> Objects.equals(left, normalize(it)));
            default:
                throw new UnsupportedOperationException(cp);
        }
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            return normalize(((DynamicObject) value).getPkValue());
        }
        if (value instanceof OrmLocaleValue) {
            return ((OrmLocaleValue) value).getLocaleValue();
        }
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }
}
