/*
 * Stand-in for the host platform's import/export template service, over the store's
 * hies_diaetplconf records (number, enable, and entity: a record whose id is the table code).
 */
package kd.hr.hies.api;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public final class HRImExptTemplateServiceHelper {

    private static final String ENTITY = "hies_diaetplconf";

    private HRImExptTemplateServiceHelper() {
    }

    /**
     * Disables the templates of those table codes.
     */
    public static OperationResult disableTemplate(List<String> codes) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(ENTITY);
        DynamicObject[] templates = helper.query("enable", new QFilter("entity.id", "in", codes).toArray());
        Arrays.stream(templates).forEach(template -> template.set("enable", "0"));
        helper.save(templates);
        return new OperationResult();
    }

    /**
     * Deletes the templates of those numbers; one that cannot be found, or is still enabled, is
     * reported as an error and kept.
     */
    public static OperationResult deleteTemplate(List<String> numbers) {
        OperationResult result = new OperationResult();
        HRBaseServiceHelper helper = new HRBaseServiceHelper(ENTITY);
        for (String number : numbers) {
            DynamicObject[] templates = helper.query("id,enable", new QFilter("number", "=", number).toArray());
            if (templates.length == 0) {
                result.getValidateResult().addError(number, "Template " + number + " does not exist.");
            } else if (templates[0].getBoolean("enable")) {
                result.getValidateResult().addError(templates[0].getPkValue(), "Template " + number + " is enabled.");
            } else {
                helper.delete(new Object[] {templates[0].getPkValue()});
            }
        }
        return result;
    }
}
