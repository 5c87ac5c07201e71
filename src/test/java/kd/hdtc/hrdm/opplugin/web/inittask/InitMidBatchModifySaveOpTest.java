/*
 * Tests InitMidBatchModifySaveOp, which applies a batch edit to rows of the middle table
 * hrdm_mid_person that belong to one init task, then updates their initstatus. Before each test, a
 * task is stored whose implementation item's import template keys rows by number, so rows with the
 * same number are siblings. modify passes the row ids and the task id through the operation's
 * variables, together with an hrdm_mid_batchmodify record naming the field and its new value. The
 * tests then read the initstatus of the edited rows and their siblings.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.common.base.Strings;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.metadata.entity.commonfield.LargeTextField;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdm.OperationTestSupport;

class InitMidBatchModifySaveOpTest extends OperationTestSupport {

    private DynamicObject task;

    @BeforeAll
    static void registerLargeTextField() {
        // remark is registered as a large text field, which the last test expects to keep both a
        // short form and a full text in remark_tag.
        MetadataUtils.register("hrdm_mid_person", new LargeTextField("remark"));
    }

    @BeforeEach
    void storeTaskWhoseTemplateKeysRowsByNumber() {
        DynamicObject person = record("bos_entityobject", "number", "hrpi_person");
        DynamicObject template = stored("hrdm_importtemp", "uniquestring", "number", "entityobjscope", person);
        task = stored("hrdm_inittask", "implitemrel", stored("hrdm_implitem", "importhisversion", "1",
                "entityobjscope", person, "initimporttemplat", template));
    }

    private DynamicObject row(String number, String initStatus) {
        return stored("hrdm_mid_person", "number", number, "name", "old", "initstatus", initStatus, "hrdmtaskid", task.getPkValue());
    }

    /**
     * Batch-modifies the field of the rows: the edit record holds the new value's short form in
     * newvalue and its full text in newvalue_tag.
     */
    private void modify(String field, String value, DynamicObject... rows) {
        OperateOption option = new OperateOption();
        // primaryKeys is the ids written as Arrays.toString writes them, in brackets and
        // comma-separated, such as [1, 2].
        option.setVariableValue("primaryKeys", Arrays.toString(Arrays.stream(rows).map(DynamicObject::getPkValue).toArray()));
        option.setVariableValue("taskid", String.valueOf(task.getPkValue()));
        // newvalue is cut to its first 10 characters, so with the 300-character text only
        // newvalue_tag holds all of it.
        DynamicObject edit = record("hrdm_mid_batchmodify", "fieldnames", field, "showfield", "newvalue", "data_formid", "hrdm_mid_person",
                "newvalue", value.substring(0, Math.min(value.length(), 10)), "newvalue_tag", value);
        run("batchmodifysave", option, new InitMidBatchModifySaveOp(), edit);
    }

    @Test
    void editedRowsAndFailedRowsSharingTheirKeysBecomeImportSuccess() {
        // Editing the P1 row in B2 also turns the other P1 row from B3 to A1, while P9, with a
        // different number, keeps B3.
        DynamicObject edited = row("P1", "B2");
        DynamicObject sibling = row("P1", "B3");
        DynamicObject other = row("P9", "B3");
        modify("name", "new", edited);
        assertEquals("new", load(edited).get("name"));
        assertNotNull(load(edited).get("hrdmmodifydate"));
        assertEquals("A1", load(edited).get("initstatus"));
        assertEquals("A1", load(sibling).get("initstatus"));
        assertEquals("B3", load(other).get("initstatus"));
    }

    @Test
    void aSiblingStillInTheOriginalErrorKeepsTheEditedRowsFailed() {
        // Here the sibling shares the edited row's B2, so the edited row moves to B3 rather than
        // A1, and the sibling keeps B2.
        DynamicObject edited = row("P2", "B2");
        DynamicObject sibling = row("P2", "B2");
        modify("name", "new", edited);
        assertEquals("B3", load(edited).get("initstatus"));
        assertEquals("B2", load(sibling).get("initstatus"));
    }

    @Test
    void editingTheBusinessKeyOfAnImportRelatedErrorRowSavesItAsImportSuccess() {
        DynamicObject edited = row("P4", "A3");
        modify("number", "P5", edited);
        assertEquals("P5", load(edited).get("number"));
        assertEquals("A1", load(edited).get("initstatus"));
    }

    @Test
    void aSiblingStillInTheImportErrorKeepsTheRelatedSiblingFailed() {
        // The edited A2 row has an A3 sibling and a further A2 sibling. That remaining A2 row
        // leaves both the edited row and the A3 row at A3.
        DynamicObject edited = row("P6", "A2");
        DynamicObject related = row("P6", "A3");
        row("P6", "A2");
        modify("name", "new", edited);
        assertEquals("A3", load(edited).get("initstatus"));
        assertEquals("A3", load(related).get("initstatus"));
    }

    @Test
    void largeTextKeepsTheFullTextInItsTagAndAShortForm() {
        DynamicObject edited = row("P3", "B2");
        String text = Strings.repeat("x", 300);
        modify("remark", text, edited);
        assertEquals(text, load(edited).get("remark_tag"));
        // The stored remark keeps 255 of the 300 characters, while remark_tag holds the whole text
        // taken from newvalue_tag.
        assertEquals(text.substring(0, 255), load(edited).get("remark"));
    }
}
