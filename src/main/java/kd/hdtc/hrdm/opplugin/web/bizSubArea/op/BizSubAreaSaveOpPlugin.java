/*
 * Registers the sub-area name validator on this entity's operations; the validator decides which
 * operation keys it acts on.
 */
package kd.hdtc.hrdm.opplugin.web.bizSubArea.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdm.opplugin.web.bizSubArea.validate.BizSubAreaSaveOpValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 业务子域操作插件
 */
public final class BizSubAreaSaveOpPlugin extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new BizSubAreaSaveOpValidator());
    }
}
