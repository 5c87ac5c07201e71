/*
 * Registers the implementation-item validators on this entity's operations; each validator decides
 * which operation keys it acts on.
 */
package kd.hdtc.hrdm.opplugin.web.implitem.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdm.opplugin.web.implitem.validate.DeleteOpValidator;
import kd.hdtc.hrdm.opplugin.web.implitem.validate.FrontImplLoopSaveOpValidator;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * 实施项操作插件
 */
public final class ImplItemOpPlugin extends HRDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new DeleteOpValidator());
        e.addValidator(new FrontImplLoopSaveOpValidator());
    }
}
