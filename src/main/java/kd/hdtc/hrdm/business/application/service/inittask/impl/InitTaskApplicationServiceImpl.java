/*
 * Continues suspended initialisation tasks: each task in D goes back to B, stamped and saved
 * through the domain service; tasks in other states are left as they are.
 */
package kd.hdtc.hrdm.business.application.service.inittask.impl;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdm.business.application.service.inittask.IInitTaskApplicationService;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.inittask.IInitTaskDomainService;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 初始化任务应用服务实现
 */
public class InitTaskApplicationServiceImpl implements IInitTaskApplicationService {

    private final IInitTaskDomainService initTaskDomainService = ServiceFactory.getService(IInitTaskDomainService.class);

    @Override
    public void continueTask(DynamicObject[] tasks) {
        Set<Long> idSet = Arrays.stream(tasks).filter(task -> HRStringUtils.equals(task.getString("taskstatus"), "D"))
                .map(task -> task.getLong("id")).collect(Collectors.toSet());
        DynamicObject[] suspendedTasks = initTaskDomainService.getTasks(idSet);
        Date now = new Date();
        Arrays.stream(suspendedTasks).forEach(task -> {
            task.set("taskstatus", "B");
            task.set("modifytime", now);
            task.set("modifier", RequestContext.get().getCurrUserId());
        });
        initTaskDomainService.save(suspendedTasks);
    }
}
