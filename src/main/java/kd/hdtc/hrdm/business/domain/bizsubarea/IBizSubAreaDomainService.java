/*
 * Domain service of the business sub-areas (hrdm_bizsubarea).
 */
package kd.hdtc.hrdm.business.domain.bizsubarea;

/**
 * 业务子域领域服务
 */
public interface IBizSubAreaDomainService {

    /**
     * 可用的业务子域中是否已有该字段值
     * @param field 字段
     * @param value 值
     * @param excludeId 排除的数据id，为空时不排除
     * @return 是否存在
     */
    boolean isInDb(String field, Object value, Long excludeId);
}
