/*
 * Loads and saves initialisation tasks in the store. Each change stamps the task with the modify
 * time and the current user as modifier.
 */
package kd.hdtc.hrdm.business.domain.inittask.impl;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdm.business.domain.inittask.IInitTaskDomainService;
import kd.hdtc.hrdm.common.constants.ChooseUserConstants;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 初始化任务领域服务实现
 */
public class InitTaskDomainServiceImpl implements IInitTaskDomainService, ChooseUserConstants {

    /**
     * Both loaders select these fields, which include modifytime and modifier for stamp and
     * taskleader and processperson for the adjust method.
     */
    private static final String SELECT_PROPERTIES = "id,number,name,taskstatus,taskendtime,tasktype,taskbatchnumber,"
            + "implitemrel,diresultnumber,pretask,modifytime,modifier,taskleader,processperson";

    private final HRBaseServiceHelper initTaskHelper = new HRBaseServiceHelper("hrdm_inittask");

    @Override
    public DynamicObject getTask(long id) {
        DynamicObject[] tasks = initTaskHelper.query(SELECT_PROPERTIES, new QFilter("id", "=", id).toArray());
        // Null when no task has this id.
        return tasks.length == 0 ? null : tasks[0];
    }

    @Override
    public DynamicObject[] getTasks(Set<Long> ids) {
        return initTaskHelper.query(SELECT_PROPERTIES, new QFilter("id", "in", ids).toArray());
    }

    @Override
    public void save(DynamicObject[] tasks) {
        initTaskHelper.save(tasks);
    }

    @Override
    public void markFinish(DynamicObject[] tasks) {
        // One instant serves the whole batch, so every task gets equal end and modify times.
        Date now = new Date();
        Arrays.stream(tasks).forEach(task -> {
            // C marks the task finished; the application service moves D tasks back to B.
            task.set("taskstatus", "C");
            task.set("taskendtime", now);
            stamp(task, now);
        });
        save(tasks);
    }

    @Override
    public void adjustInitTaskLeaderOrProcessPerson(DynamicObject dataEntity) {
        // The task is reloaded from the store so that only the two person fields come from the
        // form's entity. A missing id makes getTask return null and the next set throw
        // NullPointerException.
        DynamicObject task = getTask(dataEntity.getLong("id"));
        task.set(TASK_LEADER, dataEntity.get(TASK_LEADER));
        task.set(PROCESS_PERSON, dataEntity.get(PROCESS_PERSON));
        stamp(task, new Date());
        save(new DynamicObject[] {task});
    }

    /**
     * The modifier is the id of the current request's user, read at each call.
     */
    private void stamp(DynamicObject task, Date now) {
        task.set("modifytime", now);
        task.set("modifier", RequestContext.get().getCurrUserId());
    }
}
