/*
 * Access to the platform's shared cache for data-migration entries.
 */
package kd.hdtc.hrdm.common.util;

import kd.bos.cache.SharedCache;

/**
 * 缓存工具类
 */
public final class HrdmCacheUtils {

    private HrdmCacheUtils() {
    }

    /**
     * 清除缓存
     * @param key 缓存键
     */
    public static void remove(String key) {
        SharedCache.remove(key);
    }
}
