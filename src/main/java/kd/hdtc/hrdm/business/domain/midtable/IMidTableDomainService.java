/*
 * Domain service of the middle tables, each an entity of its own named by its import template.
 */
package kd.hdtc.hrdm.business.domain.midtable;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 中间表领域服务
 */
public interface IMidTableDomainService {

    /**
     * 查询中间表数据
     * @param entityNumber 中间表编码
     * @param properties 查询字段
     * @param qFilters 过滤条件
     * @return 数据
     */
    DynamicObject[] queryPageCollection(String entityNumber, String properties, QFilter[] qFilters);

    /**
     * 保存中间表数据
     * @param entityNumber 中间表编码
     * @param dataEntities 数据
     */
    void save(String entityNumber, DynamicObject[] dataEntities);
}
