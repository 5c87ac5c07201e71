/*
 * Validates an import template on save against three rules. Its intermediate table code must not
 * already be in use. Every table with imported fields must name at least one of them in the
 * comma-separated unique string. The two ends of a date or time range must agree on whether they
 * are imported. Only the first data entity is checked, and only for the save key; each check
 * reports through addFatalErrorMessage, so one save can collect several errors.
 */
package kd.hdtc.hrdm.opplugin.web.importtemp.validate;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.DateRangeField;
import kd.bos.metadata.entity.commonfield.TimeRangeField;
import kd.bos.orm.util.CollectionUtils;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.importtemp.IImportTempDomainService;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 *
 * @Description 导入模板保存op校验器
 */
public class ImportTempSaveOpValidator extends HRDataBaseValidator {

    /** 单据头标题 */
    private String RES_BILLHEAD_NAME =ResManager.loadKDString("单据头", "ImportTempSaveOpValidator_4", "hdtc-hrdm-opplugin");
    /** 单据体标题 */
    private String RES_BILLBODY_NAME =ResManager.loadKDString("单据体", "ImportTempSaveOpValidator_5", "hdtc-hrdm-opplugin");

    /**
     * Supplies the database lookup for the table code and the entity fields that are scanned for
     * range fields.
     */
    IImportTempDomainService importTempDomainService = ServiceFactory.getService(IImportTempDomainService.class);

    /**
     * 执行校验，成功或者失败通过调用相应的addErrorMessage/addFatalErrorMessage
     */
    @Override
    public void validate () {
        super.validate();
        // The checks run in order on the first entity only, and each only adds messages, so all
        // three run even after one of them fails.
        if (HRStringUtils.equals(getOperateKey(), "save")) {
            ExtendedDataEntity[] dataEntities = getDataEntities();
            checkMediateTable(dataEntities[0]);
            checkUniqueString(dataEntities[0]);
            checkDateRange(dataEntities[0]);
        }
    }

    /**
     * 表格的日期区间
     * @param dataEntity 表格实体
     */
    private void checkDateRange(ExtendedDataEntity dataEntity) {
        DynamicObject dyn = dataEntity.getDataEntity();
        DynamicObjectCollection templateEntryCol = dyn.getDynamicObjectCollection("treeentryentity");
        DynamicObject dynamicObject = dyn.getDynamicObject("entityobjscope");
        // The scope basedata's number names the entity whose metadata is searched for range
        // fields.
        String number = dynamicObject.getString(((BasedataEntityType)dynamicObject.getDataEntityType()).getNumberProperty());
        MainEntityType mainType = EntityMetadataCache.getDataEntityType(number);
        List<MainEntityType> entityTypes = new ArrayList<>();
        Map<String, String> dateMap = Maps.newHashMap();
        // A query entity joins several entities, so its main entity and all joined ones are
        // scanned; a plain entity is scanned alone.
        if (mainType instanceof QueryEntityType) {
            QueryEntityType queryType = (QueryEntityType) mainType;
            entityTypes.add(queryType.getMainEntityType());
            entityTypes.addAll(queryType.getAllJoinEntityType());
        } else {
            entityTypes.add(mainType);
        }
        for (MainEntityType mainEntityType : entityTypes) {
            buildDateRange(mainEntityType, dateMap);
        }
        // Collects the entry numbers of range ends that are imported; the merge function keeps
        // duplicate entry numbers from throwing.
        Map<String, Boolean> resultMap = templateEntryCol.stream()
                .filter(entryDyn -> dateMap.containsKey(entryDyn.getString("entitynumber"))
                        && entryDyn.getBoolean("isimport"))
                .collect(Collectors.toMap(entryDyn -> entryDyn.getString("entitynumber"), it -> true, (r1, r2) -> r2));
        // Flags each range end that is not imported while its partner is. Example: with startdate
        // and enddate paired, startdate imported and enddate not, the enddate row finds startdate
        // in resultMap, and the error names startdate then enddate. If neither end or both ends
        // are imported, nothing is reported.
        templateEntryCol.stream()
                .filter(entryDyn -> dateMap.containsKey(entryDyn.getString("entitynumber"))
                        && !entryDyn.getBoolean("isimport")
                )
                .filter(entryDyn -> resultMap.containsKey(dateMap.get(entryDyn.getString("entitynumber"))))
                .forEach(entryDyn -> addFatalErrorMessage(dataEntity, String.format(ResManager.loadKDString("\"%1$s\"和\"%2$s\", \"是否导入\"请保持一致。",
                        "ImportTempSaveOpValidator_3",
                        "hdtc-hrdm-opplugin"),
                        dateMap.get(entryDyn.getString("entitynumber")),
                        entryDyn.getString("entitynumber"))));
    }

    /**
     * Maps each range field's start key to its end key and its end key to its start key, so either
     * end can look up its partner; a later field that reuses a key overwrites the earlier pairing.
     */
    private void buildDateRange(MainEntityType mainType, Map<String, String> dateMap) {
        List<EntityItem<?>> newItems = importTempDomainService.filterEntityItems(mainType);
        for (EntityItem entityItem : newItems) {
            if (entityItem instanceof DateRangeField) {
                dateMap.put(((DateRangeField) entityItem).getStartDateFieldKey(), ((DateRangeField) entityItem).getEndDateFieldKey());
                dateMap.put(((DateRangeField) entityItem).getEndDateFieldKey(), ((DateRangeField) entityItem).getStartDateFieldKey());
            }
            if (entityItem instanceof TimeRangeField) {
                dateMap.put(((TimeRangeField) entityItem).getStartDateFieldKey(), ((TimeRangeField) entityItem).getEndDateFieldKey());
                dateMap.put(((TimeRangeField) entityItem).getEndDateFieldKey(), ((TimeRangeField) entityItem).getStartDateFieldKey());
            }
        }
    }

    /**
     * 判断唯一值
     * @param dataEntity 表格实体
     */
    private void checkUniqueString(ExtendedDataEntity dataEntity) {
        DynamicObject dyn = dataEntity.getDataEntity();
        Map<Long, String> parentMap = Maps.newHashMap();
        Map<Long, List<String>> fieldsMap = getFieldsMap(dyn, parentMap);
        String uniqueString = (String) dyn.get("uniquestring");
        // Blank segments from leading, trailing or doubled commas are dropped, so ",a,,b" gives
        // [a, b].
        List<String> uniqueList = Arrays.stream(uniqueString.split(","))
                .filter(s -> HRStringUtils.isNotEmpty(s)).collect(Collectors.toList());
        StringBuilder msgBuilder = new StringBuilder();
        for (Map.Entry<Long, List<String>> entryFields : fieldsMap.entrySet()) {
            // Tables without imported fields need no unique field.
            if (CollectionUtils.isEmpty(entryFields.getValue())) {
                continue;
            }
            // A table passes as soon as one of its imported field aliases appears in the unique
            // list.
            boolean isMatch = entryFields.getValue().stream().anyMatch(field ->  uniqueList.contains(field));
            if (!isMatch) {
                // The parent entry number decides the wording: billhead gets the header message,
                // and any other table gets the body message.
                String headName = HRStringUtils.equals("billhead", parentMap.get(entryFields.getKey()))
                        ? RES_BILLHEAD_NAME : RES_BILLBODY_NAME;
                if (HRStringUtils.equals("billhead", parentMap.get(entryFields.getKey()))) {
                    msgBuilder.append(ResManager.loadKDString("单据头存在“是否导入”为是的字段，请至少选择一个导入字段作为数据替换唯一值。", "ImportTempSaveOpValidator_1", "hdtc-hrdm-opplugin", parentMap.get(entryFields.getKey()), headName)).append("\n");
                } else {
                    msgBuilder.append(ResManager.loadKDString("请至少选择一个导入字段作为数据替换唯一值，编码为{0}的{1}存在“是否导入”为“是”的字段。", "ImportTempSaveOpValidator_2", "hdtc-hrdm-opplugin", parentMap.get(entryFields.getKey()), headName)).append("\n");
                }
            }
        }
        // All failing tables are joined, one per line, into a single fatal error.
        if (msgBuilder.length() > 0) {
            addFatalErrorMessage(dataEntity, msgBuilder.toString());
        }
    }

    /**
     * 判断缓存表编码是否存在
     */
    private void checkMediateTable(ExtendedDataEntity dataEntity) {
        DynamicObject dy = dataEntity.getDataEntity();
        Long pkId = (Long) dy.getPkValue();
        String tableName = dy.getString("intermediatetable");
        // The record's own primary key is passed to the domain service together with the field and
        // value; a true answer blocks the save with the duplicate-code message.
        if (importTempDomainService.isInDb("intermediatetable", tableName, pkId, null)) {
            addFatalErrorMessage(dataEntity, String.format(
                    Locale.ROOT,
                    ResManager.loadKDString("【%s】：缓存表编码已存在，请修改。", "ImportTempSaveOpValidator_0", "hdtc-hrdbs-opplugin"), tableName));
        }
    }

    /**
     * 获取所有按父标题分类的字段映射
     */
    private Map<Long, List<String>> getFieldsMap(DynamicObject dyn, Map<Long, String> parentMap) {
        Map<Long, List<String>> fieldMap = Maps.newHashMap();
        DynamicObjectCollection templateEntryCol = dyn.getDynamicObjectCollection("treeentryentity");
        List<String> fieldList = null;
        // First pass: rows with pid 0 are roots and are skipped; every other table-head row gets
        // an empty list keyed by its id, and its entry number is recorded in parentMap.
        for (DynamicObject entryDyn : templateEntryCol) {
            if (entryDyn != null && entryDyn.getLong("pid") != 0L) {
                if (entryDyn.getBoolean("istablehead") && fieldMap.get(entryDyn.getLong("id")) == null) {
                    fieldList = new ArrayList<>();
                    fieldMap.put(entryDyn.getLong("id"), fieldList);
                    parentMap.put(entryDyn.getLong("id"), entryDyn.getString("entitynumber"));
                }
            }
        }
        // Second pass: each non-root, non-head row marked for import adds its numberalias to the
        // list of its parent head, which is looked up by pid.
        for (DynamicObject entryDyn : templateEntryCol) {
            if (entryDyn == null || entryDyn.getLong("pid") == 0L || entryDyn.getBoolean("istablehead")) {
                continue;
            }

            // fieldList is non-null only once the first pass has created a head list, so a
            // template without table heads collects nothing.
            if (fieldList != null && entryDyn != null && entryDyn.getBoolean("isimport")) {
                fieldList = fieldMap.get(entryDyn.getLong("pid"));
                fieldList.add(entryDyn.getString("numberalias"));
            }
        }
        return fieldMap;
    }


    @Override
    public Set<String> preparePropertys() {
        // Adds the tree entry fields the checks read so that they are loaded with the data
        // entities.
        Set<String> set = super.preparePropertys();
        set.add("treeentryentity.pid");
        set.add("treeentryentity.istablehead");
        set.add("treeentryentity.entityname");
        set.add("treeentryentity.entitynumber");
        set.add("treeentryentity.numberalias");
        set.add("treeentryentity.isimport");
        set.add("treeentryentity.isfield");
        set.add("treeentryentity.ismustinput");
        set.add("treeentryentity.isbasedata");
        set.add("treeentryentity.isvalidateexist");
        return set;
    }

}
