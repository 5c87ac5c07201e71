/*
 * Looks import templates up in the store and reads their field design.
 */
package kd.hdtc.hrdm.business.domain.importtemp.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdm.business.domain.importtemp.IImportTempDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 导入模板领域服务实现
 */
public class ImportTempDomainServiceImpl implements IImportTempDomainService {

    /**
     * Bound to hrdm_importtemp; every query in this class goes through it.
     */
    private final HRBaseServiceHelper importTempHelper = new HRBaseServiceHelper("hrdm_importtemp");

    @Override
    public boolean isInDb(String field, Object value, Long excludeId, QFilter qFilter) {
        // Unlike the sub-area check, there is no enable condition, so disabled templates count
        // too. The id exclusion lets an edited template skip itself, and qFilter narrows the match
        // further.
        QFilter filter = new QFilter(field, "=", value);
        if (excludeId != null) {
            filter.and("id", "!=", excludeId);
        }
        if (qFilter != null) {
            filter.and(qFilter);
        }
        return importTempHelper.query("id", filter.toArray()).length > 0;
    }

    @Override
    public List<EntityItem<?>> filterEntityItems(MainEntityType mainEntityType) {
        // Only the entity's name is used; the items come back from MetadataUtils as they are, with
        // no filtering here.
        return MetadataUtils.getAllEntityItems(mainEntityType.getName());
    }

    @Override
    public Map<String, String> getGenerateFieldTemplateKeyByDyc(List<DynamicObject> dycList) {
        Map<String, String> generateKeyMap = new HashMap<>(dycList.size());
        // Each call draws fresh random UUIDs, so keys differ between calls. Two templates with the
        // same middle table leave one entry, holding the later template's key.
        dycList.forEach(dyc -> generateKeyMap.put(dyc.getString("intermediatetable"), UUID.randomUUID().toString()));
        return generateKeyMap;
    }

    @Override
    public Map<String, String> getInitTempDefaultValueMap(String midTableNumber) {
        Map<String, String> defaultValueMap = new HashMap<>();
        // Only the tree entry is loaded; when no template names this middle table, the map stays
        // empty.
        DynamicObject template = queryOne("treeentryentity", midTableNumber);
        if (template != null) {
            // Entries without a default value are skipped, and a repeated numberalias keeps the
            // last entry's value.
            template.getDynamicObjectCollection("treeentryentity").stream()
                    .filter(entry -> HRStringUtils.isNotEmpty(entry.getString("defaultvalue")))
                    .forEach(entry -> defaultValueMap.put(entry.getString("numberalias"), entry.getString("defaultvalue")));
        }
        return defaultValueMap;
    }

    @Override
    public DynamicObject queryOne(String properties, String midTableNumber) {
        return queryOne(properties, new QFilter("intermediatetable", "=", midTableNumber));
    }

    @Override
    public DynamicObject queryOne(String properties, long id) {
        return queryOne(properties, new QFilter("id", "=", id));
    }

    private DynamicObject queryOne(String properties, QFilter filter) {
        DynamicObject[] templates = importTempHelper.query(properties, filter.toArray());
        // When several templates match, the first returned row wins; none gives null.
        return templates.length == 0 ? null : templates[0];
    }
}
