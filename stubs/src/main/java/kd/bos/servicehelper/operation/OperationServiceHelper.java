/*
 * Stand-in for the host platform's operation engine. It raises the plug-ins' events in the host's
 * order, runs the validators that they add (any error ends the operation, unsuccessful, with
 * nothing written), and does the host's own step: save saves the records, delete deletes them,
 * enable and disable set enable to "1" or "0" and save them; any other key writes nothing. The
 * entity is the records' type name.
 */
package kd.bos.servicehelper.operation;

import java.util.Arrays;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class OperationServiceHelper {

    private OperationServiceHelper() {
    }

    public static OperationResult executeOperate(String operationKey, DynamicObject[] dataEntities, OperateOption option,
            AbstractOperationServicePlugIn... plugIns) {
        OperationResult result = new OperationResult();
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        for (AbstractOperationServicePlugIn plugIn : plugIns) {
            plugIn.setOption(option);
            plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        }
        Arrays.stream(plugIns).forEach(plugIn -> plugIn.onAddValidators(validators));
        ExtendedDataEntity[] extendedDataEntities = Arrays.stream(dataEntities).map(ExtendedDataEntity::new)
                .toArray(ExtendedDataEntity[]::new);
        for (AbstractValidator validator : validators.getValidators()) {
            validator.initialize(operationKey, extendedDataEntities, result.getValidateResult());
            validator.preparePropertys();
            validator.validate();
        }
        if (!result.isSuccess()) {
            return result;
        }
        Arrays.stream(plugIns).forEach(plugIn -> plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(operationKey, dataEntities)));
        Arrays.stream(plugIns).forEach(plugIn -> plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, dataEntities)));
        if (dataEntities.length > 0) {
            writeRecords(operationKey, dataEntities);
        }
        Arrays.stream(plugIns).forEach(plugIn -> plugIn.endOperationTransaction(new EndOperationTransactionArgs(operationKey, dataEntities)));
        return result;
    }

    private static void writeRecords(String operationKey, DynamicObject[] dataEntities) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(dataEntities[0].getDynamicObjectType().getName());
        switch (operationKey) {
            case "save":
                helper.save(dataEntities);
                break;
            case "delete":
                helper.delete(Arrays.stream(dataEntities).map(DynamicObject::getPkValue).toArray());
                break;
            case "enable":
            case "disable":
                Arrays.stream(dataEntities).forEach(record -> record.set("enable", "enable".equals(operationKey) ? "1" : "0"));
                helper.save(dataEntities);
                break;
            default:
                break;
        }
    }
}
