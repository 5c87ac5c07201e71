/*
 * Looks business sub-areas up in the store. Only enabled sub-areas count, so that a disabled one
 * may share a name until it is enabled.
 */
package kd.hdtc.hrdm.business.domain.bizsubarea.impl;

import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdm.business.domain.bizsubarea.IBizSubAreaDomainService;
import kd.hdtc.hrdm.common.util.QFilterUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 业务子域领域服务实现
 */
public class BizSubAreaDomainServiceImpl implements IBizSubAreaDomainService {

    private final HRBaseServiceHelper bizSubAreaHelper = new HRBaseServiceHelper("hrdm_bizsubarea");

    @Override
    public boolean isInDb(String field, Object value, Long excludeId) {
        QFilter filter = new QFilter(field, "=", value).and(QFilterUtils.getEnableQFilter());
        if (excludeId != null) {
            filter.and("id", "!=", excludeId);
        }
        return bizSubAreaHelper.query("id", filter.toArray()).length > 0;
    }
}
