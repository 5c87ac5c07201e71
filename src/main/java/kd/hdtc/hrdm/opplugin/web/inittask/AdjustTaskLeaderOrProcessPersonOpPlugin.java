/*
 * Runs in the operation transaction and passes the first selected record to the init-task domain
 * service, which changes that task's responsible person or related handlers.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.inittask.IInitTaskDomainService;
import kd.hdtc.hrdm.common.constants.ChooseUserConstants;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * @Description 调整任务责任人或相关处理人
 */
public final class AdjustTaskLeaderOrProcessPersonOpPlugin extends HRDataBaseOp implements ChooseUserConstants {

    /**
     * Resolved once per plugin instance through ServiceFactory and reused by every call of
     * beginOperationTransaction.
     */
    IInitTaskDomainService initTaskDomainService = ServiceFactory.getService(IInitTaskDomainService.class);

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();
        // Only index 0 is handled, so any further selected records are ignored, and an empty array
        // fails here.
        initTaskDomainService.adjustInitTaskLeaderOrProcessPerson(dataEntities[0]);
    }
}
