/*
 * Prepares middle-table rows just before the save transaction starts. Template default values are
 * filled into the rows first. A handler chosen by the configured business entity then adjusts the
 * rows. Finally initstatus is set to import success, except for rows already marked as
 * successfully synced. The steps run in this order, so the entity handler sees rows that already
 * carry their defaults.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.ObjectUtils;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.importtemp.IImportTempDomainService;
import kd.hdtc.hrdm.business.domain.specialscene.beforeMidTableOp.BeforeMidTableHandlerFactory;
import kd.hdtc.hrdm.common.enums.OperateEnum;
import kd.hr.hbp.common.util.DateUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * @description 中间表保存时操作插件类
 */
public final class MidTableSaveOpPlugin extends HRDataBaseOp {
    private static Log LOG = LogFactory.getLog(MidTableSaveOpPlugin.class);

    private IImportTempDomainService importTempDomainService = ServiceFactory.getService(IImportTempDomainService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // initstatus must be loaded because the last save step reads it.
        e.getFieldKeys().add("initstatus");
    }

    /**
     * 保存操作事务开启前执行
     *
     * @param e 操作事务开启前参数
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        // Other operation keys that reach this plugin leave the rows untouched.
        if ("save".equals(e.getOperationKey())) {
            DynamicObject[] dataEntities = e.getDataEntities();
            handleDefaultValue(dataEntities);
            beforeOpHandle(dataEntities);
            // Rows already in the sync-success status keep it. Every other row is reset to import
            // success.
            Arrays.stream(dataEntities).filter(dataEntity -> !HRStringUtils.equals(dataEntity.getString("initstatus"), OperateEnum.SYNCBIZ.getSuccessStatus())).forEach(dataEntity -> dataEntity.set("initstatus", OperateEnum.INITIMPORTDATA.getSuccessStatus()));
        }
    }

    private void handleDefaultValue(DynamicObject[] saveDys) {
        if (ObjectUtils.isEmpty(saveDys)) {
            return;
        }
        // The first row's type is used for all rows, so every row in one save must belong to the
        // same middle table.
        DynamicObjectType dynamicObjectType = saveDys[0].getDynamicObjectType();
        String midTabEntityNumber = dynamicObjectType.getName();
        DataEntityPropertyCollection dyTypeProperties = dynamicObjectType.getProperties();
        // 查询默认值
        Map<String, String> initTempDefaultValueMap = importTempDomainService.getInitTempDefaultValueMap(midTabEntityNumber);
        if (CollectionUtils.isEmpty(initTempDefaultValueMap)) {
            return;
        }
        Map<String, Object> defaultValueMap = new HashMap<>(initTempDefaultValueMap.size());
        initTempDefaultValueMap.forEach((fieldName, strValue) -> {
            IDataEntityProperty dynamicProperty = dyTypeProperties.get(fieldName);
            // Date and date-time defaults are parsed into Date values. If parsing fails, the error
            // is logged and that field gets no default.
            if (dynamicProperty instanceof DateProp) {
                try {
                    defaultValueMap.put(fieldName, DateUtils.parseDate(strValue));
                } catch (ParseException e) {
                    LOG.error("MidTableSaveOpPlugin.handleDefaultValue.putDateTimeDefaultValueError", e.getMessage());
                }
            } else if (dynamicProperty instanceof DateTimeProp) {
                try {
                    defaultValueMap.put(fieldName, DateUtils.parseDateTime(strValue));
                } catch (ParseException e) {
                    LOG.error("MidTableSaveOpPlugin.handleDefaultValue.putDateDefaultValueError", e.getMessage());
                }
            } else {
                // All other defaults stay as their stored strings.
                defaultValueMap.put(fieldName, strValue);
            }
        });
        if (LOG.isDebugEnabled()) {
            LOG.debug("handleDefaultValue. initTempDefaultValueMap is:{} defaultValueMap is:{}", initTempDefaultValueMap, defaultValueMap);
        }
        for (DynamicObject taskDiDataDy : saveDys) {
            defaultValueMap.entrySet().forEach(entry -> {
                String fieldName = entry.getKey();
                Object value = entry.getValue();
                // Boolean defaults always overwrite the row's value, because a boolean field is
                // never empty.
                if (dyTypeProperties.get(fieldName) instanceof BooleanProp) {
                    // 布尔型单独处理，要么是true 要么为false ，不存在非空场景
                    taskDiDataDy.set(fieldName, value);
                } else if (dyTypeProperties.get(fieldName) instanceof MuliLangTextProp) {
                    // 多语言类型多加逻辑判断，数据非空并且多语字符串为空
                    Object o = taskDiDataDy.get(fieldName);
                    // A multilingual field is filled only when it holds an object whose
                    // current-locale text is empty. A field with no value at all is left
                    // unchanged.
                    if (!ObjectUtils.isEmpty(o) && HRStringUtils.isEmpty(((OrmLocaleValue) o).getLocaleValue())) {
                        taskDiDataDy.set(fieldName, value);
                    }
                } else if (ObjectUtils.isEmpty(taskDiDataDy.get(fieldName))) {
                    taskDiDataDy.set(fieldName, value);
                }
            });
        }
    }

    private void beforeOpHandle(DynamicObject[] saveDys) {
        if (ObjectUtils.isEmpty(saveDys)) {
            return;
        }
        // As with defaults, the first row's entity number stands for the whole batch.
        DynamicObjectType dynamicObjectType = saveDys[0].getDynamicObjectType();
        String midTabEntityNumber = dynamicObjectType.getName();
        // 查询中间表配置信息
        DynamicObject midTableConfigDyn = importTempDomainService.queryOne("entityobjscope", midTabEntityNumber);
        String entity = midTableConfigDyn.getDynamicObject("entityobjscope").getString("number");
        // 对不同的实体做特殊处理
        BeforeMidTableHandlerFactory.getBeforeMidTableOpHandler(entity).handle(saveDys);
    }
}
