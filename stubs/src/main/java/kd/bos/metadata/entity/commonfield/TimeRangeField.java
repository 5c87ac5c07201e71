/*
 * Stand-in for the host platform's TimeRangeField: a time range field of an entity's design; it
 * takes its two end keys from the date range stand-in.
 */
package kd.bos.metadata.entity.commonfield;

public class TimeRangeField extends DateRangeField {

    public TimeRangeField(String key, String startDateFieldKey, String endDateFieldKey) {
        super(key, startDateFieldKey, endDateFieldKey);
    }
}
