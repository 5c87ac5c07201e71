/*
 * Constants of the middle tables that the initialisation templates generate.
 */
package kd.hdtc.hrdm.common.constants;

import com.google.common.collect.ImmutableList;

import java.util.List;

import kd.hdtc.hrdm.common.enums.OperateEnum;

/**
 * 初始化中间表常量
 */
public interface InitMiddleTemplateConstants {

    /** 失败状态：各操作的失败及关联失败状态 */
    List<String> FAILED_STATUS_LIST = ImmutableList.of(
            OperateEnum.INITIMPORTDATA.getErrorStatus(), OperateEnum.INITIMPORTDATA.getRelatedErrorStatus(),
            OperateEnum.INITCHECK.getErrorStatus(), OperateEnum.INITCHECK.getRelatedErrorStatus(),
            OperateEnum.BIZCHECK.getErrorStatus(), OperateEnum.BIZCHECK.getRelatedErrorStatus(),
            OperateEnum.SYNCBIZ.getErrorStatus(), OperateEnum.SYNCBIZ.getRelatedErrorStatus());
}
