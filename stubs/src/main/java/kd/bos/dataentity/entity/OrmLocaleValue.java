/*
 * Stand-in for the host platform's OrmLocaleValue: multilingual text, a map from locale to text,
 * equal by content. Its current locale is the JVM's default one.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OrmLocaleValue {

    private final Map<String, String> texts = new HashMap<>();

    public OrmLocaleValue() {
    }

    public OrmLocaleValue(String text) {
        setLocaleValue(text);
    }

    public String getLocaleValue() {
        return texts.get(Locale.getDefault().toString());
    }

    public void setLocaleValue(String text) {
        texts.put(Locale.getDefault().toString(), text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OrmLocaleValue && texts.equals(((OrmLocaleValue) other).texts);
    }

    @Override
    public int hashCode() {
        return texts.hashCode();
    }

    @Override
    public String toString() {
        return getLocaleValue();
    }
}
