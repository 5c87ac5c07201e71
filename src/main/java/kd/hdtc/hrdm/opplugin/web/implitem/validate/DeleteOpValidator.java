/*
 * Blocks deleting implementation items that other items still list as front items. It gathers the
 * ids being deleted and loads every hrdm_implitem whose mulfrontimpl multi-select holds any of
 * them. Each entity whose id turns up among those references is flagged.
 */
package kd.hdtc.hrdm.opplugin.web.implitem.validate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdm.common.util.ConvertUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 删除校验
 */
public class DeleteOpValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        if (HRStringUtils.equals(this.getOperateKey(), "delete")) {
            checkReference(this.getDataEntities());
        }
    }

    /**
     * 校验是否被前置实施项引用
     * @param dataEntities 实体数组
     */
    private void checkReference(ExtendedDataEntity[] dataEntities) {
        List<Long> delIdList = Stream.of(dataEntities).map(ExtendedDataEntity::getDataEntity).map(it -> it.getLong("id"))
                .collect(Collectors.toList());
        // Matches through the fbasedataid column of the mulfrontimpl multi-select, so a row
        // qualifies when it references at least one id being deleted.
        QFilter[] qFilters = ConvertUtils.getQFilter(new QFilter("mulfrontimpl.fbasedataid", "in", delIdList));
        DynamicObject[] refDynamicObjects =  new HRBaseServiceHelper("hrdm_implitem").query("number,mulfrontimpl",
                qFilters);
        Set<Long> idSet = new HashSet<>();
        for (DynamicObject ref : refDynamicObjects) {
            DynamicObjectCollection collection = ref.getDynamicObjectCollection("mulfrontimpl");
            // Every id a matching row references is added, not just the deleted ones, which is why
            // each entity is tested individually below.
            idSet.addAll(collection.stream().map(it -> it.getLong("fbasedataid_id")).collect(Collectors.toSet()));
        }
        for(ExtendedDataEntity dataEntity : dataEntities) {
            // Example: deleting ids 10 and 11 while item X lists 10 and 12 gives idSet {10, 12},
            // so only the entity with id 10 is rejected.
            if (idSet.contains(dataEntity.getDataEntity().getLong("id"))) {
                this.addFatalErrorMessage(dataEntity,
                        String.format(ResManager.loadKDString("无法删除当前迁移对象，因为它已被引用，请先删除引用此迁移对象的“前置实施项”。", "DeleteOpValidator_0", "hdtc-hrdm-opplugin")));
            }
        }
    }

}
