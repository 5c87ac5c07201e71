/*
 * Registers the save validator for import templates. After the save transaction of an
 * hrdm_importtemp record, it queues an asynchronous task that generates the record's intermediate
 * table. The generation key comes from the import template domain service. The new task's id is
 * published as the asynctaskid option variable so that callers of the operation can find it.
 */
package kd.hdtc.hrdm.opplugin.web.importtemp.op;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.asynctask.IAsyncTaskDomanService;
import kd.hdtc.hrdm.business.domain.importtemp.IImportTempDomainService;
import kd.hdtc.hrdm.common.constants.AsyncTaskSceneConstants;
import kd.hdtc.hrdm.opplugin.web.importtemp.validate.ImportTempSaveOpValidator;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 功能描述:保存插件
 **/
public final class ImportTempSaveOpPlugin extends HRDataBaseOp {

    private IImportTempDomainService importTempDomainService = ServiceFactory.getService(IImportTempDomainService.class);
    private IAsyncTaskDomanService asyncTaskDomanService = ServiceFactory.getService(IAsyncTaskDomanService.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new ImportTempSaveOpValidator());
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        // Only the first entity is handled, so any further entities in the same save get no task.
        DynamicObject dataEntity = e.getDataEntities()[0];
        if (HRStringUtils.equals("hrdm_importtemp", dataEntity.getDataEntityType().getName())) {
            saveMidTableGenerateTask(dataEntity);
        }
    }

    /**
     * 保存的时候生成中间表的异步任务
     * @param dy 实体
     */
    private void saveMidTableGenerateTask(DynamicObject dy) {
        Map<String, String> generateKeyMap = importTempDomainService.getGenerateFieldTemplateKeyByDyc(ImmutableList.of(dy));
        // Guava's ImmutableMap.of rejects null values, so the key map must hold an entry for the
        // record's table code or the save fails here.
        Map<String, Object> paramMap = ImmutableMap.of("templateId", dy.getLong("id"),
                "generateKey", generateKeyMap.get(dy.getString("intermediatetable")));
        DynamicObject dynamicObject = asyncTaskDomanService.createTaskAndSave(paramMap,
                dy.getString("intermediatetable"),
                ResManager.loadKDString("页面保存", "ImportTempSaveOpPlugin_0", "hdtc-hrdbs-opplugin"),
                AsyncTaskSceneConstants.SCENE_MIDTABLE_GENERATE);
        // The id is stored as text under asynctaskid for code that reads the operation's options.
        this.getOption().setVariableValue("asynctaskid", String.valueOf(dynamicObject.getLong("id")));
    }
}
