/*
 * Tests how MidTableSaveOpPlugin fills a row of hrdm_mid_person from its import template's
 * defaults on save. The registered middle-table type declares birthday as a date, joined as a
 * date-time, active as a boolean and title as multilingual text. gender and remark are not
 * declared. Before each test, a template is stored whose treeentryentity rows map each field alias
 * to a default held as text.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.hdtc.hrdm.OperationTestSupport;
import kd.hr.hbp.common.util.DateUtils;

class MidTableSaveOpPluginTest extends OperationTestSupport {

    @BeforeAll
    static void registerMiddleTable() {
        MainEntityType midTable = new MainEntityType("hrdm_mid_person");
        DataEntityPropertyCollection properties = midTable.getProperties();
        properties.add(new DateProp("birthday"));
        properties.add(new DateTimeProp("joined"));
        properties.add(new BooleanProp("active"));
        properties.add(new MuliLangTextProp("title"));
        EntityMetadataCache.register(midTable);
    }

    @BeforeEach
    void storeTemplateWithDefaults() {
        DynamicObject template = record("hrdm_importtemp", "intermediatetable", "hrdm_mid_person",
                "entityobjscope", record("bos_entityobject", "number", "hrpi_person"));
        // The empty default for remark leaves it null. The default Engineer for title is not
        // applied to a title never set, yet it does replace an empty OrmLocaleValue.
        String[][] defaults = {{"birthday", "2000-01-02"}, {"joined", "2020-03-04 05:06:07"}, {"active", "1"},
            {"title", "Engineer"}, {"gender", "M"}, {"remark", ""}};
        for (String[] fieldDefault : defaults) {
            template.getDynamicObjectCollection("treeentryentity").add(
                    record("treeentryentity", "numberalias", fieldDefault[0], "defaultvalue", fieldDefault[1]));
        }
        store(template);
    }

    @Test
    void saveFillsEmptyFieldsWithTheTemplateDefaultsAndMarksImportSuccess() throws Exception {
        // Starting from B2, a successful save turns initstatus to A1. The date and date-time
        // defaults arrive parsed into dates, the boolean default 1 as true, and the undeclared
        // gender as its text.
        DynamicObject row = record("hrdm_mid_person", "initstatus", "B2");
        assertTrue(run("save", new MidTableSaveOpPlugin(), row).isSuccess());
        DynamicObject saved = load(row);
        assertEquals(DateUtils.parseDate("2000-01-02"), saved.get("birthday"));
        assertEquals(DateUtils.parseDateTime("2020-03-04 05:06:07"), saved.get("joined"));
        assertTrue(saved.getBoolean("active"));
        assertEquals("M", saved.get("gender"));
        assertNull(saved.get("title"));
        assertNull(saved.get("remark"));
        assertEquals("A1", saved.get("initstatus"));
    }

    @Test
    void defaultsOverwriteBooleansAndEmptyTextButKeepFilledFieldsAndSyncSuccess() {
        // active set to false is still overwritten by the default 1, while gender F is kept and
        // initstatus D1 is left as it is. The checks read row itself, not a reloaded copy.
        DynamicObject row = record("hrdm_mid_person", "initstatus", "D1", "active", false, "title", new OrmLocaleValue(),
                "gender", "F");
        run("save", new MidTableSaveOpPlugin(), row);
        assertTrue(row.getBoolean("active"));
        assertEquals("Engineer", row.get("title"));
        assertEquals("F", row.get("gender"));
        assertEquals("D1", row.get("initstatus"));
    }
}
