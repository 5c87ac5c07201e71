/*
 * Exercises ImplItemOpPlugin on implementation items linked through their mulfrontimpl entries,
 * whose rows point through fbasedataid to a front item. The helpers build and store items with
 * such links. Each test then runs delete, save or enable and compares the set of refused record
 * keys with the expected items. The refusals cover deleting an item that another item lists as
 * front item, and closing a cycle of enabled front items.
 */
package kd.hdtc.hrdm.opplugin.web.implitem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.hdtc.hrdm.OperationTestSupport;
import kd.hdtc.hrdm.common.util.ConvertUtils;
import kd.hdtc.hrdm.opplugin.web.implitem.op.ImplItemOpPlugin;

class ImplItemOpPluginTest extends OperationTestSupport {

    private static DynamicObject item(String number, String enable, DynamicObject... frontItems) {
        DynamicObject item = record("hrdm_implitem", "number", number, "enable", enable);
        addFrontItems(item, frontItems);
        return item;
    }

    /**
     * Serves both to build a new item and to add links to one already stored, as the enable test
     * does. It stores the item again after adding the rows, so the links are saved.
     */
    private static void addFrontItems(DynamicObject item, DynamicObject... frontItems) {
        for (DynamicObject frontItem : frontItems) {
            item.getDynamicObjectCollection("mulfrontimpl").add(record("mulfrontimpl", "fbasedataid", frontItem));
        }
        store(item);
    }

    /**
     * Compares key sets, so neither order nor message text matters. Passing no items expects no
     * refusals at all.
     */
    private static void assertRefused(OperationResult result, DynamicObject... items) {
        assertEquals(Arrays.stream(items).map(DynamicObject::getPkValue).collect(Collectors.toSet()),
                ConvertUtils.saveOpErrorConvert(result.getValidateResult()).keySet());
    }

    @Test
    void deleteRefusesItemsThatAnotherItemListsAsFrontItem() {
        DynamicObject referenced = item("A", "1");
        DynamicObject unreferenced = item("B", "1");
        item("C", "1", referenced);
        // Only A is refused, since C lists A as front item and no item lists B.
        assertRefused(run("delete", new ImplItemOpPlugin(), referenced, unreferenced), referenced);
        assertTrue(run("delete", new ImplItemOpPlugin(), unreferenced).isSuccess());
        assertNull(load(unreferenced));
    }

    @Test
    void saveRefusesAnItemThatClosesACycleOfEnabledFrontItems() {
        DynamicObject front = item("B", "1");
        DynamicObject head = item("A", "1", front);
        DynamicObject edited = load(front);
        edited.getDynamicObjectCollection("mulfrontimpl").add(record("mulfrontimpl", "fbasedataid", head));
        // A already lists B, so B listing A closes the cycle A, B, A, and B, the edited record, is
        // refused. A new item with no links saves.
        assertRefused(run("save", new ImplItemOpPlugin(), edited), front);
        assertTrue(run("save", new ImplItemOpPlugin(), record("hrdm_implitem", "number", "C", "enable", "1")).isSuccess());
    }

    @Test
    void enableRefusesItemsThatCloseACycleOnlyWhenEnabledTogether() {
        DynamicObject first = item("A", "0");
        DynamicObject second = item("B", "0", first);
        addFrontItems(first, second);
        // A and B are stored disabled, with links both ways. Enabling both at once would close the
        // cycle, so both are refused. Enabling A alone leaves B disabled and passes.
        assertRefused(run("enable", new ImplItemOpPlugin(), load(first), load(second)), first, second);
        assertTrue(run("enable", new ImplItemOpPlugin(), load(first)).isSuccess());
        assertEquals("1", load(first).getString("enable"));
    }
}
