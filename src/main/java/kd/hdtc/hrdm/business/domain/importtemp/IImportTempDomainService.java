/*
 * Domain service of the import templates (hrdm_importtemp), each of which names the middle table
 * (intermediatetable) that it generates.
 */
package kd.hdtc.hrdm.business.domain.importtemp;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.orm.query.QFilter;

/**
 * 导入模板领域服务
 */
public interface IImportTempDomainService {

    /**
     * 导入模板中是否已有该字段值
     * @param field 字段
     * @param value 值
     * @param excludeId 排除的数据id，为空时不排除
     * @param qFilter 附加条件，可为空
     * @return 是否存在
     */
    boolean isInDb(String field, Object value, Long excludeId, QFilter qFilter);

    /**
     * 获取实体的字段
     * @param mainEntityType 实体类型
     * @return 字段
     */
    List<EntityItem<?>> filterEntityItems(MainEntityType mainEntityType);

    /**
     * 为每个模板的中间表生成新的生成标识
     * @param dycList 模板
     * @return 中间表编码 -> 生成标识
     */
    Map<String, String> getGenerateFieldTemplateKeyByDyc(List<DynamicObject> dycList);

    /**
     * 获取中间表的默认值
     * @param midTableNumber 中间表编码
     * @return 字段别名 -> 默认值
     */
    Map<String, String> getInitTempDefaultValueMap(String midTableNumber);

    /**
     * 按中间表编码查询模板
     * @param properties 查询字段
     * @param midTableNumber 中间表编码
     * @return 模板
     */
    DynamicObject queryOne(String properties, String midTableNumber);

    /**
     * 按id查询模板
     * @param properties 查询字段
     * @param id 模板id
     * @return 模板
     */
    DynamicObject queryOne(String properties, long id);
}
