/*
 * General constants of the data-migration code.
 */
package kd.hdtc.hrdm.common.constants;

/**
 * 通用常量
 */
public interface HRDMConstants {

    /** 列表初始容量 */
    int LIST_SIZE = 16;
}
