/*
 * Stand-in for the host platform's hrdbs ObjectUtils: null, empty text, array, collection or map.
 */
package kd.hdtc.hrdbs.common.util;

import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isEmpty(Object value) {
        return value == null
                || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Object[] && ((Object[]) value).length == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }
}
