/*
 * Loads implementation items with their front items from the store.
 */
package kd.hdtc.hrdm.business.domain.implitem.impl;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdm.business.domain.implitem.IImplItemDomainService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 实施项领域服务实现
 */
public class ImplItemDomainServiceImpl implements IImplItemDomainService {

    private final HRBaseServiceHelper implItemHelper = new HRBaseServiceHelper("hrdm_implitem");

    @Override
    public Map<Object, DynamicObject> getAllFrontImplItem(QFilter[] qFilters) {
        // Selects only id, number, enable and mulfrontimpl of the items matching the filters and
        // keys each by its primary key. No match gives an empty map, and Collectors.toMap would
        // throw IllegalStateException if two rows shared a key. The map has no order.
        return Arrays.stream(implItemHelper.query("id,number,enable,mulfrontimpl", qFilters))
                .collect(Collectors.toMap(DynamicObject::getPkValue, Function.identity()));
    }
}
