/*
 * Before an operation's transaction begins on configuration records, this evicts their cache
 * entries for save, delete, enable and disable, and then clears the stored ciphertext of every
 * record whose encryption flag is off.
 */
package kd.hdtc.hrdm.opplugin.web.baseconfig;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdm.common.util.HrdmCacheUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public final class BaseConfigOpPlugin extends HRDataBaseOp {

    private static final Log LOG = LogFactory.getLog(BaseConfigOpPlugin.class);

    /**
     * These are the operation keys that trigger cache eviction; every other key still reaches the
     * ciphertext step.
     */
    List<String> CLEAR_CACHE_OP_LIST = Arrays.asList("save", "delete", "enable", "disable");

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        clearCache(e);
        setEncValue2Null(e);
    }

    /**
     * 根据是否加密选项置空密文
     * @param e args
     */
    private void setEncValue2Null(BeginOperationTransactionArgs e) {
        Arrays.stream(e.getDataEntities()).forEach(it -> {
            if(!it.getBoolean("useenc")){
                // This runs for every operation key, so a record with useenc off never keeps a
                // valueenc.
                it.set("valueenc", null);
            }
        });
    }

    /**
     * 清理缓存
     * @param e args
     */
    private void clearCache(BeginOperationTransactionArgs e) {
        List<String> numberList = Lists.newArrayListWithExpectedSize(e.getDataEntities().length);
        // 保存、删除、启用、禁用操作，清除缓存
        if (CLEAR_CACHE_OP_LIST.contains(e.getOperationKey())) {
            Arrays.stream(e.getDataEntities()).forEach(it -> {
                HrdmCacheUtils.remove(it.getString("number"));
                // Two keys are removed per record: for number "A" and configtype "B", both "A" and
                // "A#B" are evicted.
                HrdmCacheUtils.remove(it.getString("number") + "#" + it.getString("configtype"));
                numberList.add(it.getString("number"));
            });
        }
        LOG.info("clear log success, keys={}", numberList);
    }
}
