/*
 * Domain service of the implementation items (hrdm_implitem).
 */
package kd.hdtc.hrdm.business.domain.implitem;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 实施项领域服务
 */
public interface IImplItemDomainService {

    /**
     * 查询实施项及其前置实施项
     * @param qFilters 过滤条件
     * @return 实施项id -> 实施项（number, enable, mulfrontimpl）
     */
    Map<Object, DynamicObject> getAllFrontImplItem(QFilter[] qFilters);
}
