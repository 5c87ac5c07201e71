/*
 * Conversions between the platform's filter and result types and plain values.
 */
package kd.hdtc.hrdm.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.validate.ValidateResultCollection;
import kd.bos.orm.query.QFilter;

/**
 * 转换工具类
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * 过滤条件转数组
     * @param qFilters 过滤条件
     * @return 过滤条件数组
     */
    public static QFilter[] getQFilter(QFilter... qFilters) {
        return qFilters;
    }

    /**
     * 操作错误信息转换，按数据id归集错误信息；无错误时为空map
     * @param validateResult 校验结果
     * @return 数据id -> 错误信息
     */
    public static Map<Object, List<String>> saveOpErrorConvert(ValidateResultCollection validateResult) {
        Map<Object, List<String>> errorMap = new LinkedHashMap<>();
        validateResult.getErrors().forEach(error -> errorMap.computeIfAbsent(error.getKey(), key -> new ArrayList<>()).add(error.getValue()));
        return errorMap;
    }
}
