/*
 * Removes the import/export templates tied to import template records when those records are
 * deleted, inside the delete operation's transaction. onPreparePropertys makes the intermediate
 * table code available on each record. beginOperationTransaction passes the records to
 * deleteHRImportTemp, but only for the delete key. That method gathers the distinct table codes
 * and looks up the matching template configuration numbers in hies_diaetplconf. It then disables
 * the templates by code, deletes them by number, and throws when disabling or deletion reports
 * errors.
 */
package kd.hdtc.hrdm.opplugin.web.importtemp.op;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.ObjectUtils;
import kd.hdtc.hrdm.common.exception.KDHrdmException;
import kd.hdtc.hrdm.common.util.ConvertUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.hr.hies.api.HRImExptTemplateServiceHelper;

/**
 * 功能描述:导入模板删除插件
 **/
public final class ImportTempDeleteOpPlugin extends HRDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // deleteHRImportTemp reads intermediatetable, so it must be requested here or it would not
        // be loaded on the entities.
        e.getFieldKeys().add("importtempnumber");
        e.getFieldKeys().add("intermediatetable");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        String operationKey = e.getOperationKey();
        // Other operation keys that reach this plugin leave the templates untouched.
        if (HRStringUtils.equals(operationKey, "delete")) {
            deleteHRImportTemp(dataEntities);
        }
    }

    /**
     * 禁用并删除对应的导入模板
     *
     * @param dataEntities 单据数据
     */
    private void deleteHRImportTemp(DynamicObject[] dataEntities) {
        Set<String> entityIdSet = Sets.newHashSetWithExpectedSize(16);
        // A set keeps each code once, so records that share a table code disable and delete its
        // templates only once.
        Arrays.stream(dataEntities).forEach(data -> entityIdSet.add(data.getString("intermediatetable")));
        // 防止空值被删除
        entityIdSet.remove("");
        HRBaseServiceHelper hrBaseHelper = new HRBaseServiceHelper("hies_diaetplconf");
        // The table codes serve as entity ids here: configurations whose entity id is in the set
        // supply the numbers used for deletion below.
        DynamicObject[] dys = hrBaseHelper.queryOriginalArray("number", new QFilter("entity.id", "in", entityIdSet).toArray());
        List<String> numberList = Arrays.stream(dys).map(dyc -> dyc.getString("number")).collect(Collectors.toList());
        // 先禁用
        OperationResult operationResult = HRImExptTemplateServiceHelper.disableTemplate(Lists.newArrayList(entityIdSet));
        // Deletion runs only after disabling succeeds.
        if (operationResult.isSuccess()) {
            operationResult = HRImExptTemplateServiceHelper.deleteTemplate(numberList);
        }
        if (!operationResult.isSuccess()) {
            String resultStr = ConvertUtils.saveOpErrorConvert(operationResult.getValidateResult()).toString();
            // A converted result of "{}" holds no messages, so the failure is not raised;
            // otherwise the exception carries the messages and fails the delete.
            if (!HRStringUtils.equals(resultStr, "{}")) {
                throw new KDHrdmException(resultStr);
            }
        }
    }

}
