/*
 * Stand-in for the host platform's ValidateResultCollection: the errors of an operation, each a
 * record's id and a message.
 */
package kd.bos.entity.validate;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValidateResultCollection {

    private final List<Map.Entry<Object, String>> errors = new ArrayList<>();

    public void addError(Object pkValue, String message) {
        errors.add(new AbstractMap.SimpleEntry<>(pkValue, message));
    }

    public List<Map.Entry<Object, String>> getErrors() {
        return errors;
    }
}
