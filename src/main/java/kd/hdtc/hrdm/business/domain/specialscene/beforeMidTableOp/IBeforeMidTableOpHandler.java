/*
 * Adjusts middle-table rows of one business entity before they are saved.
 */
package kd.hdtc.hrdm.business.domain.specialscene.beforeMidTableOp;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 中间表操作前处理
 */
public interface IBeforeMidTableOpHandler {

    /**
     * 处理中间表数据
     * @param dataEntities 中间表数据
     */
    void handle(DynamicObject[] dataEntities);
}
