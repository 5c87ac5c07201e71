/*
 * Queues an asynchronous task by saving it, waiting, in the store.
 */
package kd.hdtc.hrdm.business.domain.asynctask.impl;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdm.business.domain.asynctask.IAsyncTaskDomanService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 异步任务领域服务实现
 */
public class AsyncTaskDomanServiceImpl implements IAsyncTaskDomanService {

    /** 等待执行 */
    private static final String STATUS_WAITING = "A";

    /**
     * Bound to hrdm_asynctask; every queued task is generated and saved through it.
     */
    private final HRBaseServiceHelper asyncTaskHelper = new HRBaseServiceHelper("hrdm_asynctask");

    @Override
    public DynamicObject createTaskAndSave(Map<String, Object> params, String bizKey, String description, String scene) {
        DynamicObject task = asyncTaskHelper.generateEmptyDynamicObject();
        task.set("number", bizKey);
        task.set("name", description);
        task.set("scene", scene);
        // The parameter map is serialised with fastjson into the single params field as JSON text.
        task.set("params", JSON.toJSONString(params));
        task.set("status", STATUS_WAITING);
        task.set("createtime", new Date());
        // The task is saved before returning, so the caller gets the same object, already stored
        // with status A and the creation time set here.
        asyncTaskHelper.save(new DynamicObject[] {task});
        return task;
    }
}
