/*
 * Applies one batch edit to the selected rows of a middle table and re-evaluates their
 * initialization status. The edit record names the field to change and the property that holds the
 * new value, and the target row ids and task id come from operation options. The rows are loaded
 * together with the business-key fields. The rows are then grouped by those keys. Other failed
 * rows of the same task that share a key group may be reset to import success. The edited rows and
 * the affected related rows are saved together.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.LargeTextField;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.importtemp.IImportTempDomainService;
import kd.hdtc.hrdm.business.domain.importtemp.helper.ImportTempHelper;
import kd.hdtc.hrdm.business.domain.inittask.IInitTaskDomainService;
import kd.hdtc.hrdm.business.domain.midtable.IMidTableDomainService;
import kd.hdtc.hrdm.common.constants.HRDMConstants;
import kd.hdtc.hrdm.common.constants.InitMiddleTemplateConstants;
import kd.hdtc.hrdm.common.enums.OperateEnum;
import kd.hdtc.hrdm.common.util.HrdmDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * @description 中间表批量修改保存操作插件类
 */
public final class InitMidBatchModifySaveOp extends HRDataBaseOp {

    private IMidTableDomainService midTableDomainService = ServiceFactory.getService(IMidTableDomainService.class);

    /**
     * Maps an operation's error status to its related-error status. updateGroupedData uses it to
     * relabel each edited row before the rows are grouped.
     */
    private static final Map<String, String> RELATION_ERR_STATUS_MAP = ImmutableMap.of(OperateEnum.INITIMPORTDATA.getErrorStatus(), OperateEnum.INITIMPORTDATA.getRelatedErrorStatus(), OperateEnum.INITCHECK.getErrorStatus(), OperateEnum.INITCHECK.getRelatedErrorStatus(), OperateEnum.INITCHECK.getRelatedErrorStatus(), OperateEnum.INITCHECK.getRelatedErrorStatus(), OperateEnum.BIZCHECK.getErrorStatus(), OperateEnum.BIZCHECK.getRelatedErrorStatus(), OperateEnum.BIZCHECK.getRelatedErrorStatus(), OperateEnum.BIZCHECK.getRelatedErrorStatus(), OperateEnum.SYNCBIZ.getErrorStatus(), OperateEnum.SYNCBIZ.getRelatedErrorStatus(), OperateEnum.SYNCBIZ.getRelatedErrorStatus(), OperateEnum.SYNCBIZ.getRelatedErrorStatus());
    /**
     * Reverse lookup from a related-error status to the error status it came from. It is used to
     * check whether a key group still holds a row with the original error.
     */
    private static final Map<String, String> ERR_RELATION_STATUS_MAP = ImmutableMap.of(OperateEnum.INITIMPORTDATA.getRelatedErrorStatus(), OperateEnum.INITIMPORTDATA.getErrorStatus(), OperateEnum.INITCHECK.getRelatedErrorStatus(), OperateEnum.INITCHECK.getErrorStatus(), OperateEnum.BIZCHECK.getRelatedErrorStatus(), OperateEnum.BIZCHECK.getErrorStatus(), OperateEnum.SYNCBIZ.getRelatedErrorStatus(), OperateEnum.SYNCBIZ.getErrorStatus());
    private final IInitTaskDomainService initTaskDomainService = ServiceFactory.getService(IInitTaskDomainService.class);
    private final IImportTempDomainService importTempDomainService = ServiceFactory.getService(IImportTempDomainService.class);

    /**
     * 开始操作事务
     *
     * @param beginOperationTransactionArgs 操作事务参数
     */
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs beginOperationTransactionArgs) {
        // A JSON array of row ids, for example "[101,102]", parsed into Longs further down.
        String primaryKeys = getOption().getVariableValue("primaryKeys");
        DynamicObject dataEntity = beginOperationTransactionArgs.getDataEntities()[0];
        String showField = dataEntity.getString("showfield");
        String dataFormId = dataEntity.getString("data_formid");
        // Indexes the middle table's fields by key. If two fields share a key, the first one is
        // kept, so toMap cannot fail on duplicates.
        Map<String, ? extends EntityItem<?>> midTblFieldMap = MetadataUtils.getAllEntityItems(dataFormId).stream().collect(Collectors.toMap(item -> item.getKey(), item -> item, (oldValue, newValue) -> {
            return oldValue;
        }));
        // fieldnames is the middle-table field being edited, and showfield is the property of this
        // edit record that holds the new value.
        String fieldName = dataEntity.getString("fieldnames");
        EntityItem<?> entityItem = midTblFieldMap.get(fieldName);
        Object value = dataEntity.get(showField);
        List<Long> targetDataIdList = JSONObject.parseArray(primaryKeys, Long.class);

        // Builds the select list for the rows. For a large-text field "remark" it becomes
        // "id,remark,remark_tag,hrdmsourcesys,hrdmmodifydate,initstatus,hrdmtaskid", followed by
        // the business keys.
        StringBuilder sb = new StringBuilder("id");
        sb.append(",");
        if (entityItem instanceof LargeTextField) {
            sb.append(fieldName).append(",").append(fieldName).append("_tag").append(",");
        } else {
            sb.append(fieldName).append(",");
        }
        sb.append("hrdmsourcesys").append(",").append("hrdmmodifydate").append(",").append("initstatus").append(",").append("hrdmtaskid");

        long taskId = Long.parseLong(getOption().getVariableValue("taskid"));
        DynamicObject task = initTaskDomainService.getTask(taskId);
        DynamicObject implItemDyc = task.getDynamicObject("implitemrel");
        DynamicObject entityDyc = implItemDyc.getDynamicObject("entityobjscope");
        // The business keys come from this entity, so the edit cannot go on without it.
        if(entityDyc == null) {
            throw new RuntimeException("entityDyc is null");
        }
        List<String> businessKeySet = new ArrayList<>(HRDMConstants.LIST_SIZE);
        // For hrpi_empposorgrel, assignment alone is the grouping key. Other entities take their
        // keys from the import template.
        if(HRStringUtils.equals(entityDyc.getString("number"),"hrpi_empposorgrel")) {
            businessKeySet.add("assignment");
        } else {
            businessKeySet = queryBusinessKeySet(implItemDyc);
        }

        businessKeySet.forEach(businessKey -> sb.append(",").append(businessKey));
        // The same select list is later reused for the related-row query, so related rows carry
        // the business keys as well.
        DynamicObject[] dynamicObjects = midTableDomainService.queryPageCollection(dataFormId, sb.toString(), new QFilter("id", "in", targetDataIdList).toArray());
        // If no id matches, nothing is saved.
        if(ArrayUtils.isEmpty(dynamicObjects)) {
            return;
        }

        // The edited rows always go into the save list. Related rows returned by updateGroupedData
        // are appended after them.
        List<DynamicObject> updateGroupedDataList = Lists.newArrayList(dynamicObjects);
        Date now = new Date();
        String importHisVersionType = implItemDyc.getString("importhisversion");
        // With importhisversion "0" on other entities, there is no grouping: every edited row goes
        // straight back to import success.
        if("0".equals(importHisVersionType)) {
            if(HRStringUtils.equals(entityDyc.getString("number"),"hrpi_empposorgrel")) {
                updateGroupedDataList.addAll(updateGroupedData(dataFormId, sb.toString(), dynamicObjects,
                    businessKeySet, targetDataIdList, now,!businessKeySet.contains(fieldName)));
            } else {
                for (DynamicObject dy : dynamicObjects) {
                    dy.set("initstatus", OperateEnum.INITIMPORTDATA.getSuccessStatus());
                }
            }

        } else {
            updateGroupedDataList.addAll(updateGroupedData(dataFormId, sb.toString(), dynamicObjects,
                businessKeySet, targetDataIdList, now,!businessKeySet.contains(fieldName)));
        }

        /**
         * 更新目标数据
         */
        Arrays.stream(dynamicObjects).forEach(dy -> {
            // For the source-system field the chosen record's id is stored. If the value is not a
            // DynamicObject, for example null, the field is left unchanged.
            if ("hrdmsourcesys".equals(fieldName)) {
                if (value instanceof DynamicObject) {
                    dy.set(fieldName, ((DynamicObject) value).get("id"));
                }
            } else if (entityItem instanceof LargeTextField) {
                String bigText = HrdmDynamicObjectUtils.getBigText(dataEntity, showField);
                HrdmDynamicObjectUtils.setBigText(dy, fieldName, bigText);
            } else {
                dy.set(fieldName, value);
            }
            dy.set("hrdmmodifydate", now);
        });
        // When a business key itself changed, grouping runs a second time on the new key values.
        // This way failed rows that share the new key are also re-evaluated. The first pass
        // covered the old key values.
        if(businessKeySet.contains(fieldName) && (!"0".equals(importHisVersionType) ||
                ("0".equals(importHisVersionType) &&  HRStringUtils.equals(entityDyc.getString("number"),"hrpi_empposorgrel")))) {
            updateGroupedDataList.addAll(updateGroupedData(dataFormId, sb.toString(), dynamicObjects,
                businessKeySet, targetDataIdList, now, !businessKeySet.contains(fieldName)));
        }
        // A single save writes the edited rows and every related row collected by the passes
        // above.
        midTableDomainService.save(dataFormId, updateGroupedDataList.toArray(new DynamicObject[0]));
    }

    /**
     * 需要关联更新的数据时通过 "业务键" 分组
     *
     * @param dataFormId 单据编号
     * @param properties 查询指定字段
     * @param dynamicObjects 当前更新的数据
     * @param targetDataIdList 目标处理数据集合
     * @param now 当前时间
     * @return : List
     */
    private List<DynamicObject> updateGroupedData(String dataFormId, String properties, DynamicObject[] dynamicObjects, List<String> businessKeySet, List<Long> targetDataIdList, Date now, boolean changeStatus) {
        // Relabels the edited rows, links them with failed rows of the same task that share their
        // business-key values, and returns the related rows whose status it changed.
        for (DynamicObject dy : dynamicObjects) {
            // Statuses that are not keys of the map stay as they are.
            dy.set("initstatus", RELATION_ERR_STATUS_MAP.getOrDefault(dy.getString("initstatus"), dy.getString("initstatus")));
        }
        // 当前处理的数据按照 "业务键" 分组
        Map<List<Object>, List<DynamicObject>> collectCurrent = Arrays.stream(dynamicObjects).collect(Collectors.groupingBy(item -> businessKeySet.stream().map(item::get).collect(Collectors.toList())));
        // Loads the related candidates: failed rows of the same task outside the edited set.
        DynamicObject[] groupedData = queryGroupedData(dataFormId, properties, dynamicObjects, businessKeySet, targetDataIdList);
        // 需要更新状态的集合
        List<DynamicObject> toSaveList = Lists.newArrayListWithExpectedSize(groupedData.length);
        // 目标数据按照 "业务键" 分组
        Map<List<Object>, List<DynamicObject>> collectedTarget = Arrays.stream(groupedData).collect(Collectors.groupingBy(item -> businessKeySet.stream().map(item::get).collect(Collectors.toList())));
        for (Map.Entry<List<Object>, List<DynamicObject>> currentGroupEntry : collectCurrent.entrySet()) {
            // 当前数据按照初始化状态分组
            Map<String, List<DynamicObject>> currGroupedByStatusMap = currentGroupEntry.getValue().stream().collect(Collectors.groupingBy(item -> item.getString("initstatus")));
            // Key lists compare by element, so this finds the related rows with exactly the same
            // key values.
            List<DynamicObject> targetList = collectedTarget.get(currentGroupEntry.getKey());
            if (CollectionUtils.isNotEmpty(targetList)) {
                // 目标数据按照初始化状态分组
                Map<String, List<DynamicObject>> groupedCollectedTargetMap = targetList.stream().collect(Collectors.groupingBy(item -> item.getString("initstatus")));
                // 处理当前数据中初始化失败的数据，将其关联数据的初始化状态更新成功
                currGroupedByStatusMap.forEach((curFailStatus, curWithStatusList) -> {
                    // Acts only if no related row of the group still has the original error status
                    // for this related-error status. For example, edited rows in the INITCHECK
                    // related-error status with no sibling in the INITCHECK error status clear the
                    // siblings that hold the same related-error status.
                    if (CollectionUtils.isEmpty(groupedCollectedTargetMap.get(ERR_RELATION_STATUS_MAP.get(curFailStatus)))) {
                        // These siblings are reset to import success, stamped with the current
                        // time, and queued for saving.
                        List<DynamicObject> relateErrWithStatusTargetList = groupedCollectedTargetMap.getOrDefault(curFailStatus, Collections.emptyList());
                        relateErrWithStatusTargetList.forEach(targetDy -> {
                            targetDy.set("hrdmmodifydate", now);
                            targetDy.set("initstatus", OperateEnum.INITIMPORTDATA.getSuccessStatus());
                        });
                        toSaveList.addAll(relateErrWithStatusTargetList);
                        // The edited rows are marked successful here only when the edited field is
                        // not a business key.
                        if (changeStatus) {
                            curWithStatusList.forEach(currDy -> currDy.set("initstatus", OperateEnum.INITIMPORTDATA.getSuccessStatus()));
                        }
                    }
                });
            } else {
                // 当前处理的数据在目标数据里不存在，说明无异常
                currGroupedByStatusMap.forEach((curFailStatus, curList) -> {
                    // If no failed row shares the key, every edited row in the group becomes
                    // import success.
                    curList.forEach(currDy -> currDy.set("initstatus", OperateEnum.INITIMPORTDATA.getSuccessStatus()));
                });
            }
        }
        // Holds only related rows. The edited rows are changed in place and saved by the caller.
        return toSaveList;
    }

    /**
     * 查询 "业务键" 配置
     *
     * @param implItemDyc
     * @return : List<String>
     */
    private List<String> queryBusinessKeySet(DynamicObject implItemDyc) {

        // The business keys come from the import template linked to the implementation item.
        long importTemplateId = implItemDyc.getLong("initimporttemplat.id");
        DynamicObject initTemplateDyc = importTempDomainService.queryOne("id,entityobjscope,uniquestring,groupfield,entityobjscope", importTemplateId);
        String entityCode = initTemplateDyc.getDynamicObject("entityobjscope").getString("number");
        // Commas in the template's unique string become "|" before the helper reads it. For
        // example, "number,name" becomes "number|name".
        String businessKey = initTemplateDyc.getString("uniquestring").replaceAll(",", "|");
        return Lists.newArrayList(ImportTempHelper.getBusinessKeySet(entityCode, businessKey));
    }

    /**
     * 查询特定 "业务键" 的数据
     *
     * @param dataFormId 单据编号
     * @param properties 查询指定字段
     * @param dynamicObjects 当前更新的数据
     * @param businessKeySet 业务键集合
     * @param targetDataIdList 目标更新数据
     * @return : DynamicObject[]
     */
    private DynamicObject[] queryGroupedData(String dataFormId, String properties, DynamicObject[] dynamicObjects, List<String> businessKeySet, List<Long> targetDataIdList) {

        // Collects, for each business key, the set of values it takes across the edited rows.
        Map<String, Set<Object>> businessKeyMap = Maps.newHashMapWithExpectedSize(dynamicObjects.length);
        businessKeySet.forEach(businessKey -> {
            businessKeyMap.put(businessKey, Arrays.stream(dynamicObjects).map(dynamicObject -> dynamicObject.get(businessKey)).collect(Collectors.toSet()));
        });
        long taskId = Long.parseLong(getOption().getVariableValue("taskid"));
        // Restricts the query to failed statuses, the current task, and rows that are not being
        // edited, so edited rows never count as their own relatives.
        QFilter qFilter = new QFilter("initstatus", "in", InitMiddleTemplateConstants.FAILED_STATUS_LIST).and("hrdmtaskid", "=", taskId).and("id", "not in", targetDataIdList);
        for (Map.Entry<String, Set<Object>> businessKeyValueEntry : businessKeyMap.entrySet()) {
            // 将多语种转换成字符串
            Set<Object> valSet = businessKeyValueEntry.getValue().stream().map(val -> val instanceof OrmLocaleValue ? ((OrmLocaleValue) val).getLocaleValue() : val).collect(Collectors.toSet());
            QFilter filter = new QFilter(businessKeyValueEntry.getKey(), "in", valSet);
            // Each key is filtered on its own value set, so mixed combinations can match. For
            // example, edited keys (A,1) and (B,2) also match (A,2). The exact-tuple lookup in
            // updateGroupedData drops those extra rows.
            qFilter = qFilter.and(filter);
        }
        return midTableDomainService.queryPageCollection(dataFormId, properties, qFilter.toArray());
    }
}
