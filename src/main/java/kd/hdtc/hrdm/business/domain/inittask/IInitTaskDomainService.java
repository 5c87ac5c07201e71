/*
 * Domain service of the initialisation tasks (hrdm_inittask).
 */
package kd.hdtc.hrdm.business.domain.inittask;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 初始化任务领域服务
 */
public interface IInitTaskDomainService {

    /**
     * 查询任务，含关联的实施项
     * @param id 任务id
     * @return 任务
     */
    DynamicObject getTask(long id);

    /**
     * 查询任务，含关联的实施项
     * @param ids 任务id
     * @return 任务
     */
    DynamicObject[] getTasks(Set<Long> ids);

    /**
     * 保存任务
     * @param tasks 任务
     */
    void save(DynamicObject[] tasks);

    /**
     * 标记任务完成
     * @param tasks 任务
     */
    void markFinish(DynamicObject[] tasks);

    /**
     * 调整任务责任人或相关处理人
     * @param dataEntity 选择了人员的任务
     */
    void adjustInitTaskLeaderOrProcessPerson(DynamicObject dataEntity);
}
