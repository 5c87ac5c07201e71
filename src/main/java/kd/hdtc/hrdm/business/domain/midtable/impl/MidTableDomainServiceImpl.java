/*
 * Reads and writes middle-table rows in the store.
 */
package kd.hdtc.hrdm.business.domain.midtable.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdm.business.domain.midtable.IMidTableDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 中间表领域服务实现
 */
public class MidTableDomainServiceImpl implements IMidTableDomainService {

    @Override
    public DynamicObject[] queryPageCollection(String entityNumber, String properties, QFilter[] qFilters) {
        // A new helper is made per call, bound to the given middle table, since each middle table
        // is its own entity and no single helper serves them all.
        return new HRBaseServiceHelper(entityNumber).query(properties, qFilters);
    }

    @Override
    public void save(String entityNumber, DynamicObject[] dataEntities) {
        // Saves into the entity named by entityNumber in the same way.
        new HRBaseServiceHelper(entityNumber).save(dataEntities);
    }
}
