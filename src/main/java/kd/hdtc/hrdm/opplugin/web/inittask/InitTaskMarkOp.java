/*
 * Handles the task-marking operations. Depending on the operation key, it marks tasks finished,
 * moves tasks between status codes, or continues tasks. Finishing and continuing go to the domain
 * and application services. The two status moves are done here: tasks are reloaded, updated and
 * saved.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrdbs.common.util.ObjectUtils;
import kd.hdtc.hrdm.business.application.service.inittask.IInitTaskApplicationService;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.inittask.IInitTaskDomainService;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * @description 任务标记插件类
 */
public final class InitTaskMarkOp extends HRDataBaseOp {

    IInitTaskApplicationService initTaskApplicationService = ServiceFactory.getService(IInitTaskApplicationService.class);
    IInitTaskDomainService initTaskDomainService = ServiceFactory.getService(IInitTaskDomainService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // Makes sure these task fields are loaded into the operation's entities, because the
        // status checks and the services read them.
        List<String> fieldKeys = e.getFieldKeys();
        fieldKeys.add("taskstatus");
        fieldKeys.add("taskendtime");
        fieldKeys.add("taskbatchnumber");
        fieldKeys.add("tasktype");
        fieldKeys.add("implitemrel");
        fieldKeys.add("diresultnumber");
        fieldKeys.add("pretask");
        fieldKeys.add("name");
        fieldKeys.add("number");
        fieldKeys.add("modifytime");
        fieldKeys.add("modifier");
    }

    /**
     * 开始操作事务
     *
     * @param e 操作事务参数
     */
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // With no selected records, no operation runs.
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        String operationKey = e.getOperationKey();
        // An operation key other than the four handled here does nothing.
        if (HRStringUtils.equals(operationKey, "markfinish")) {
            initTaskDomainService.markFinish(dataEntities);
        } else if (HRStringUtils.equals(operationKey, "markmigrate")) {
            // markmigrate moves tasks from status C to B, and suspend moves them from B to D.
            markStatus(dataEntities, "C", "B");
        } else if (HRStringUtils.equals(operationKey, "suspend")) {
            markStatus(dataEntities, "B", "D");
        } else if (HRStringUtils.equals(operationKey, "continue")) {
            initTaskApplicationService.continueTask(dataEntities);
        }
    }

    /**
     * Only selected tasks whose loaded taskstatus equals sourceStatus are reloaded and updated.
     * All others are skipped without any message.
     */
    private void markStatus(DynamicObject[] dataEntities, String sourceStatus, String targetStatus) {
        Set<Long> idSet = Arrays.stream(dataEntities).filter(dyc -> HRStringUtils.equals(dyc.getString("taskstatus"), sourceStatus)).map(dyc -> dyc.getLong("id")).collect(Collectors.toSet());
        DynamicObject[] tasks = initTaskDomainService.getTasks(idSet);
        Arrays.stream(tasks).forEach(task -> {
            // Moving to B also resets tasktype to "0".
            if (HRStringUtils.equals(targetStatus, "B")) {
                task.set("tasktype", "0");
            }
            // Each moved task has its end time cleared and its modify time and modifier set to now
            // and the current user.
            task.set("taskendtime", null);
            task.set("taskstatus", targetStatus);
            task.set("modifytime", new Date());
            task.set("modifier", RequestContext.get().getCurrUserId());
        });
        initTaskDomainService.save(tasks);
    }
}
