/*
 * Helpers over an import template's settings.
 */
package kd.hdtc.hrdm.business.domain.importtemp.helper;

import com.google.common.base.Splitter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 导入模板帮助类
 */
public final class ImportTempHelper {

    private ImportTempHelper() {
    }

    /**
     * 获取业务键
     * @param entityCode 业务实体编码
     * @param businessKey 以“|”分隔的业务键
     * @return 业务键，按原顺序，去掉空值
     */
    public static Set<String> getBusinessKeySet(String entityCode, String businessKey) {
        return new LinkedHashSet<>(Splitter.on('|').trimResults().omitEmptyStrings().splitToList(businessKey));
    }
}
