/*
 * Filters that the data-migration code shares.
 */
package kd.hdtc.hrdm.common.util;

import kd.bos.orm.query.QFilter;

/**
 * 过滤条件工具类
 */
public final class QFilterUtils {

    private QFilterUtils() {
    }

    /**
     * 可用过滤条件，每次新建，调用方可继续拼接
     * @return enable = "1"
     */
    public static QFilter getEnableQFilter() {
        return new QFilter("enable", "=", "1");
    }
}
