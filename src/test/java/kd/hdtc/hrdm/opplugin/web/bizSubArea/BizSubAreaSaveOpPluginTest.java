/*
 * Checks, through the save and enable operations of BizSubAreaSaveOpPlugin, that an enabled
 * business sub-area cannot take a name another enabled one already holds. The error messages are
 * read back through ConvertUtils.saveOpErrorConvert, which groups them by record key.
 */
package kd.hdtc.hrdm.opplugin.web.bizSubArea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.hdtc.hrdm.OperationTestSupport;
import kd.hdtc.hrdm.common.util.ConvertUtils;
import kd.hdtc.hrdm.opplugin.web.bizSubArea.op.BizSubAreaSaveOpPlugin;

class BizSubAreaSaveOpPluginTest extends OperationTestSupport {

    @Test
    void saveRefusesAnEnabledSubAreaWhoseNameAnotherEnabledOneHas() {
        // Only this enabled, stored record makes the name Payroll taken. duplicate comes from
        // record rather than stored, and its refusal is expected under the null key.
        DynamicObject payroll = stored("hrdm_bizsubarea", "name", "Payroll", "enable", "1");
        DynamicObject duplicate = record("hrdm_bizsubarea", "name", "Payroll", "enable", "1");
        OperationResult result = run("save", new BizSubAreaSaveOpPlugin(), duplicate);
        assertEquals(Collections.singletonList("当前名称”Payroll”已存在，请修改。"),
                ConvertUtils.saveOpErrorConvert(result.getValidateResult()).get(null));
        // A disabled one may share the name, and a record does not collide with itself.
        duplicate.set("enable", "0");
        assertTrue(run("save", new BizSubAreaSaveOpPlugin(), duplicate).isSuccess());
        assertTrue(run("save", new BizSubAreaSaveOpPlugin(), load(payroll)).isSuccess());
    }

    @Test
    void enableRefusesEachSubAreaWhoseNameAnEnabledOneHas() {
        // This enabled Payroll is what makes taken clash. free has a name that no enabled record
        // holds.
        stored("hrdm_bizsubarea", "name", "Payroll", "enable", "1");
        DynamicObject taken = stored("hrdm_bizsubarea", "name", "Payroll", "enable", "0");
        DynamicObject free = stored("hrdm_bizsubarea", "name", "Benefits", "enable", "0");
        Map<Object, List<String>> errors = ConvertUtils.saveOpErrorConvert(
                run("enable", new BizSubAreaSaveOpPlugin(), taken, free).getValidateResult());
        // Only taken is refused, keyed by its own id. free, enabled in the same call, gets no
        // entry.
        assertEquals(Collections.singletonMap(taken.getPkValue(),
                Collections.singletonList("当前名称”Payroll”已存在可用范围内，请更名后启用。")), errors);
        // Run alone, free passes, and its stored enable flag goes from 0 to 1.
        assertTrue(run("enable", new BizSubAreaSaveOpPlugin(), free).isSuccess());
        assertEquals("1", load(free).getString("enable"));
    }
}
