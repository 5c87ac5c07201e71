/*
 * Stand-in for the host platform's DateRangeField: a date range field of an entity's design, whose
 * two ends are fields of their own.
 */
package kd.bos.metadata.entity.commonfield;

import kd.bos.metadata.entity.EntityItem;

public class DateRangeField extends EntityItem<Object> {

    private final String startDateFieldKey;

    private final String endDateFieldKey;

    public DateRangeField(String key, String startDateFieldKey, String endDateFieldKey) {
        super(key);
        this.startDateFieldKey = startDateFieldKey;
        this.endDateFieldKey = endDateFieldKey;
    }

    public String getStartDateFieldKey() {
        return startDateFieldKey;
    }

    public String getEndDateFieldKey() {
        return endDateFieldKey;
    }
}
