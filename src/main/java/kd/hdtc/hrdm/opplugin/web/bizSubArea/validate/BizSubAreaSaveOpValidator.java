/*
 * Rejects business sub-area names that collide with existing ones. On save it checks each record
 * only when it is enabled; on enable it checks every record. A disabled record may therefore share
 * a name until it is enabled.
 */
package kd.hdtc.hrdm.opplugin.web.bizSubArea.validate;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdm.business.common.ServiceFactory;
import kd.hdtc.hrdm.business.domain.bizsubarea.IBizSubAreaDomainService;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 业务子域保存校验器
 */
public class BizSubAreaSaveOpValidator extends HRDataBaseValidator {

    private IBizSubAreaDomainService bizSubAreaDomainService = ServiceFactory.getService(IBizSubAreaDomainService.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        String operateKey = this.getOperateKey();
        if (HRStringUtils.equals(operateKey, "save")) {
            for (ExtendedDataEntity data : dataEntities) {
                checkRepeatName(data);
            }
        } else if (HRStringUtils.equals(operateKey, "enable")) {
            for (ExtendedDataEntity data : dataEntities) {
                checkRepeatNameForEnable(data);
            }
        }
    }

    /**
     * 启用时校验名称是否可用
     * @param data 实体对象
     */
    private void checkRepeatNameForEnable(ExtendedDataEntity data) {
        DynamicObject dyc = data.getDataEntity();
        String name = dyc.getString("name");
        // Unlike the save check, this passes no primary key, and any reported match blocks
        // enabling with a rename message.
        if (bizSubAreaDomainService.isInDb("name", name, null)){
            this.addFatalErrorMessage(data, String.format(Locale.ROOT, ResManager.loadKDString("当前名称”%1$s”已存在可用范围内，请更名后启用。",
                "BizsubareaSaveOpValidator_0", "hdtc-hrdm-opplugin"), name));
        }
    }

    /**
     * 校验名称是否存在
     * @param dataEntity 实体对象
     */
    private void checkRepeatName(ExtendedDataEntity dataEntity) {
        DynamicObject dyc = dataEntity.getDataEntity();
        String enable = dyc.getString("enable");
        String name = dyc.getString("name");
        // The cast requires the primary key to be a Long.
        Long pkId = (Long) dyc.getPkValue();
        // Only enabled records are compared. For example, enable "0" returns with no error, and
        // the same name is checked again when that record is later enabled.
        if (!HRStringUtils.equals(enable, "1")) {
            return;
        }
        // The record's own primary key goes along with the name, whereas the enable check passes
        // null.
        if (bizSubAreaDomainService.isInDb("name", name, pkId)) {
            this.addFatalErrorMessage(dataEntity, String.format(Locale.ROOT, ResManager.loadKDString("当前名称”%1$s”已存在，请修改。",
                    "BizsubareaSaveOpValidator_1", "hdtc-hrdm-opplugin"), name));
        }
    }

}
