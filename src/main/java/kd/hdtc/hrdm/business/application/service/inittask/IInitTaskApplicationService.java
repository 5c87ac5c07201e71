/*
 * Application service of the initialisation tasks.
 */
package kd.hdtc.hrdm.business.application.service.inittask;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 初始化任务应用服务
 */
public interface IInitTaskApplicationService {

    /**
     * 继续已暂停的任务
     * @param tasks 任务
     */
    void continueTask(DynamicObject[] tasks);
}
