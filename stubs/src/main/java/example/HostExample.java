/*
 * The start: plays the host platform. It seeds a few records in the in-memory store, runs some of
 * the project's operations through the stand-in operation engine with the real plug-ins, and prints
 * each outcome and the fields that it changed.
 */
package example;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hdtc.hrdm.opplugin.web.bizSubArea.op.BizSubAreaSaveOpPlugin;
import kd.hdtc.hrdm.opplugin.web.importtemp.op.ImportTempSaveOpPlugin;
import kd.hdtc.hrdm.opplugin.web.inittask.InitTaskMarkOp;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Runs three operations in turn with the current user set to 1001, printing success or refused and
 * each validation error. It saves an enabled sub-area named Payroll, then saves a second one of
 * that name. It saves import template IT01 and reads the hrdm_asynctask record whose id the option
 * variable asynctaskid holds. It suspends task T01 from status B, then reads back its status and
 * modifier.
 */
public final class HostExample {

    private HostExample() {
    }

    public static void main(String[] args) {
        RequestContext.get().setCurrUserId(1001L);

        DynamicObject payroll = newRecord("hrdm_bizsubarea", "number", "SA01", "name", "Payroll", "enable", "1");
        new HRBaseServiceHelper("hrdm_bizsubarea").save(new DynamicObject[] {payroll});
        DynamicObject duplicate = newRecord("hrdm_bizsubarea", "number", "SA02", "name", "Payroll", "enable", "1");
        print("Save a second enabled sub-area named Payroll", run("save", duplicate, new BizSubAreaSaveOpPlugin()));

        EntityMetadataCache.register(new BasedataEntityType("bos_entityobject", "number"));
        DynamicObject template = newRecord("hrdm_importtemp", "number", "IT01", "name", "Person import",
                "intermediatetable", "hrdm_mid_person", "uniquestring", "number",
                "entityobjscope", newRecord("bos_entityobject", "id", 1L, "number", "hrpi_person"));
        OperateOption option = new OperateOption();
        OperationResult result = OperationServiceHelper.executeOperate("save", new DynamicObject[] {template}, option,
                new ImportTempSaveOpPlugin());
        print("Save import template IT01", result);
        String asyncTaskId = option.getVariableValue("asynctaskid");
        DynamicObject asyncTask = new HRBaseServiceHelper("hrdm_asynctask")
                .query("id,number,scene,params", new QFilter("id", "=", Long.parseLong(asyncTaskId)).toArray())[0];
        System.out.println("  queued task " + asyncTaskId + ": number=" + asyncTask.getString("number")
                + ", scene=" + asyncTask.getString("scene") + ", params=" + asyncTask.getString("params"));

        HRBaseServiceHelper taskHelper = new HRBaseServiceHelper("hrdm_inittask");
        DynamicObject task = newRecord("hrdm_inittask", "number", "T01", "name", "Migrate persons", "taskstatus", "B");
        taskHelper.save(new DynamicObject[] {task});
        print("Suspend task T01", run("suspend", task, new InitTaskMarkOp()));
        DynamicObject stored = taskHelper.query("taskstatus,modifier", new QFilter("id", "=", task.getPkValue()).toArray())[0];
        System.out.println("  taskstatus B -> " + stored.getString("taskstatus") + ", modifier=" + stored.getString("modifier"));
    }

    private static DynamicObject newRecord(String entity, Object... nameValues) {
        DynamicObject record = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (int i = 0; i < nameValues.length; i += 2) {
            record.set((String) nameValues[i], nameValues[i + 1]);
        }
        return record;
    }

    private static OperationResult run(String operationKey, DynamicObject record, AbstractOperationServicePlugIn plugIn) {
        return OperationServiceHelper.executeOperate(operationKey, new DynamicObject[] {record}, new OperateOption(), plugIn);
    }

    private static void print(String title, OperationResult result) {
        System.out.println(title + ": " + (result.isSuccess() ? "success" : "refused"));
        result.getValidateResult().getErrors().forEach(error -> System.out.println("  " + error.getValue()));
    }
}
