/*
 * Domain service of the queued asynchronous tasks (hrdm_asynctask).
 */
package kd.hdtc.hrdm.business.domain.asynctask;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 异步任务领域服务
 */
public interface IAsyncTaskDomanService {

    /**
     * 创建并保存异步任务
     * @param params 任务参数
     * @param bizKey 业务标识
     * @param description 描述
     * @param scene 场景
     * @return 已保存的任务
     */
    DynamicObject createTaskAndSave(Map<String, Object> params, String bizKey, String description, String scene);
}
