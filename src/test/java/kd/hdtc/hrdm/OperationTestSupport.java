/*
 * Runs operations through the stand-in engine on records made in the test, from an empty store.
 */
package kd.hdtc.hrdm;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public abstract class OperationTestSupport {

    /**
     * Set as the request's current user before each test, so code reading the current user id sees
     * 7.
     */
    protected static final long USER_ID = 7L;

    @BeforeEach
    void startFromEmptyStore() {
        // Emptying the store first keeps records saved by one test from showing up in another.
        HRBaseServiceHelper.clearAll();
        RequestContext.get().setCurrUserId(USER_ID);
    }

    /**
     * Takes name-value pairs; for example, record(entity, "number", "C1", "useenc", true) sets two
     * fields. An odd count throws ArrayIndexOutOfBoundsException, and a non-String name throws
     * ClassCastException. The record is not saved.
     */
    protected static DynamicObject record(String entity, Object... nameValues) {
        DynamicObject record = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (int i = 0; i < nameValues.length; i += 2) {
            record.set((String) nameValues[i], nameValues[i + 1]);
        }
        return record;
    }

    protected static DynamicObject stored(String entity, Object... nameValues) {
        return store(record(entity, nameValues));
    }

    /**
     * The entity is taken from the record's own type, so records of any entity can be stored; the
     * same object is returned.
     */
    protected static DynamicObject store(DynamicObject record) {
        new HRBaseServiceHelper(record.getDynamicObjectType().getName()).save(new DynamicObject[] {record});
        return record;
    }

    /**
     * The stored version of the record, or null when it is not stored.
     */
    protected static DynamicObject load(DynamicObject record) {
        // Looks the record up by its primary key in its own entity.
        DynamicObject[] found = new HRBaseServiceHelper(record.getDynamicObjectType().getName())
                .query("id", new QFilter("id", "=", record.getPkValue()).toArray());
        return found.length == 0 ? null : found[0];
    }

    protected static OperationResult run(String operationKey, OperateOption option, AbstractOperationServicePlugIn plugIn,
            DynamicObject... records) {
        return OperationServiceHelper.executeOperate(operationKey, records, option, plugIn);
    }

    /**
     * Shorthand that runs with a new default OperateOption.
     */
    protected static OperationResult run(String operationKey, AbstractOperationServicePlugIn plugIn, DynamicObject... records) {
        return run(operationKey, new OperateOption(), plugIn, records);
    }
}
