/*
 * Tests the import template operations: the checks made by ImportTempSaveOpPlugin, its queuing of
 * a middle-table generation task, and the removal by ImportTempDeleteOpPlugin of the import
 * templates tied to a deleted table code. The template helper builds an hrdm_importtemp whose
 * treeentryentity rows form a tree by id and pid: the hrpi_person entity at the root, a billhead
 * header under it, and fields under that. Metadata for bos_entityobject and for the period date
 * range of hrpi_person is registered once, before all tests.
 */
package kd.hdtc.hrdm.opplugin.web.importtemp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.metadata.entity.commonfield.DateRangeField;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdm.OperationTestSupport;
import kd.hdtc.hrdm.common.util.ConvertUtils;
import kd.hdtc.hrdm.opplugin.web.importtemp.op.ImportTempDeleteOpPlugin;
import kd.hdtc.hrdm.opplugin.web.importtemp.op.ImportTempSaveOpPlugin;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class ImportTempOpPluginTest extends OperationTestSupport {

    @BeforeAll
    static void registerPersonEntity() {
        // The period range pairs startdate with enddate, the pair that the save test's consistency
        // message names.
        EntityMetadataCache.register(new BasedataEntityType("bos_entityobject", "number"));
        MetadataUtils.register("hrpi_person", new DateRangeField("period", "startdate", "enddate"));
    }

    /**
     * A template of hrpi_person whose header imports name and startdate, and enddate when asked.
     */
    private static DynamicObject template(String table, String uniqueString, boolean importEndDate) {
        DynamicObject template = record("hrdm_importtemp", "number", table, "intermediatetable", table, "uniquestring", uniqueString,
                "entityobjscope", record("bos_entityobject", "id", 1L, "number", "hrpi_person"));
        // Each row is {id, pid, istablehead, entity number, isimport}. Row 2 is the header, so
        // name, startdate and enddate (pid 2) are header fields, and only the isimport of enddate
        // follows importEndDate.
        Object[][] rows = {{1L, 0L, false, "hrpi_person", false}, {2L, 1L, true, "billhead", false},
            {3L, 2L, false, "name", true}, {4L, 2L, false, "startdate", true}, {5L, 2L, false, "enddate", importEndDate}};
        for (Object[] row : rows) {
            template.getDynamicObjectCollection("treeentryentity").add(record("treeentryentity", "id", row[0], "pid", row[1],
                    "istablehead", row[2], "entitynumber", row[3], "numberalias", row[3], "isimport", row[4]));
        }
        return template;
    }

    @Test
    void saveRefusesATakenTableCodeANonUniqueImportAndAHalfImportedRange() {
        // Three problems meet in the next save, each giving one of the three messages in this
        // order, under the null key. A stored template already holds table code hrdm_mid_person.
        // The uniquestring is number, which is not an imported header field. startdate is imported
        // while enddate is not.
        stored("hrdm_importtemp", "intermediatetable", "hrdm_mid_person");
        OperationResult result = run("save", new ImportTempSaveOpPlugin(), template("hrdm_mid_person", "number", false));
        assertEquals(Arrays.asList("【hrdm_mid_person】：缓存表编码已存在，请修改。",
                "单据头存在“是否导入”为是的字段，请至少选择一个导入字段作为数据替换唯一值。\n",
                "\"startdate\"和\"enddate\", \"是否导入\"请保持一致。"),
                ConvertUtils.saveOpErrorConvert(result.getValidateResult()).get(null));
    }

    @Test
    void saveQueuesTheMiddleTableGeneration() {
        // The plugin hands back the id of the queued hrdm_asynctask through the asynctaskid
        // variable of the option, so the same option is passed to run and read afterwards.
        OperateOption option = new OperateOption();
        DynamicObject template = template("hrdm_mid_person", "name", true);
        assertTrue(run("save", option, new ImportTempSaveOpPlugin(), template).isSuccess());
        DynamicObject task = new HRBaseServiceHelper("hrdm_asynctask")
                .query("id", new QFilter("id", "=", Long.parseLong(option.getVariableValue("asynctaskid"))).toArray())[0];
        assertEquals("hrdm_mid_person", task.getString("number"));
        assertEquals("midtable_generate", task.getString("scene"));
        // The params text holds "templateId": followed by the template's id, which the save has
        // given it.
        assertTrue(task.getString("params").contains("\"templateId\":" + template.getPkValue()));
        // Saving it again does not collide with its own table code.
        assertTrue(run("save", new ImportTempSaveOpPlugin(), load(template)).isSuccess());
    }

    @Test
    void deleteDisablesThenDeletesTheTemplatesOfTheDeletedTableCodes() {
        // hies_diaetplconf records point through entity to a bos_entityobject whose id is a table
        // code. Only E1 matches the template's hrdm_mid_person.
        DynamicObject template = stored("hrdm_importtemp", "intermediatetable", "hrdm_mid_person");
        DynamicObject ownTemplate = stored("hies_diaetplconf", "number", "E1", "enable", "1",
                "entity", record("bos_entityobject", "id", "hrdm_mid_person"));
        DynamicObject otherTemplate = stored("hies_diaetplconf", "number", "E2", "enable", "1",
                "entity", record("bos_entityobject", "id", "hrdm_mid_other"));
        // After the delete, both the template and E1 are gone, while E2, tied to another table
        // code, stays enabled.
        assertTrue(run("delete", new ImportTempDeleteOpPlugin(), load(template)).isSuccess());
        assertNull(load(template));
        assertNull(load(ownTemplate));
        assertEquals("1", load(otherTemplate).getString("enable"));
    }
}
