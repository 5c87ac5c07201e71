/*
 * Tests the status changes that InitTaskMarkOp makes for the markfinish, markmigrate, suspend and
 * continue operations, and the person change made by AdjustTaskLeaderOrProcessPersonOpPlugin. mark
 * runs one operation over three tasks in statuses B, C and D, each of tasktype 1 with an end time
 * at the epoch. Each test can then see which statuses the operation accepts and which it leaves
 * alone.
 */
package kd.hdtc.hrdm.opplugin.web.inittask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdm.OperationTestSupport;

class InitTaskOpPluginTest extends OperationTestSupport {

    private static DynamicObject task(String status) {
        // taskendtime starts at time 0, so an end time above 0 shows that the operation set it.
        return stored("hrdm_inittask", "taskstatus", status, "tasktype", "1", "taskendtime", new Date(0L));
    }

    /**
     * Runs the mark operation on a task in each of the states B, C and D, and gives their stored
     * versions in that order.
     */
    private static DynamicObject[] mark(String operationKey) {
        DynamicObject[] tasks = {task("B"), task("C"), task("D")};
        run(operationKey, new InitTaskMarkOp(), tasks);
        return new DynamicObject[] {load(tasks[0]), load(tasks[1]), load(tasks[2])};
    }

    @Test
    void markFinishFinishesTheTasksWithAnEndTime() {
        DynamicObject task = mark("markfinish")[0];
        assertEquals("C", task.getString("taskstatus"));
        assertTrue(((Date) task.get("taskendtime")).getTime() > 0L);
        assertEquals(USER_ID, task.getLong("modifier"));
    }

    @Test
    void markMigrateSendsOnlyFinishedTasksBackToMigration() {
        DynamicObject[] tasks = mark("markmigrate");
        // Only the C task goes back to B, with tasktype reset from 1 to 0 and its end time
        // cleared. The B task keeps tasktype 1, and D stays D.
        assertEquals("B", tasks[1].getString("taskstatus"));
        assertEquals("0", tasks[1].getString("tasktype"));
        assertNull(tasks[1].get("taskendtime"));
        assertNotNull(tasks[1].get("modifytime"));
        assertEquals(USER_ID, tasks[1].getLong("modifier"));
        assertEquals("1", tasks[0].getString("tasktype"));
        assertEquals("D", tasks[2].getString("taskstatus"));
    }

    @Test
    void suspendSuspendsOnlyTasksInMigration() {
        DynamicObject[] tasks = mark("suspend");
        // Suspend turns B into D. The C task keeps both C and its end time.
        assertEquals("D", tasks[0].getString("taskstatus"));
        assertEquals("C", tasks[1].getString("taskstatus"));
        assertNotNull(tasks[1].get("taskendtime"));
    }

    @Test
    void continueSendsOnlySuspendedTasksBackToMigration() {
        DynamicObject[] tasks = mark("continue");
        // Continue turns only D back into B and records the current user as modifier.
        assertEquals("B", tasks[2].getString("taskstatus"));
        assertEquals(USER_ID, tasks[2].getLong("modifier"));
        assertEquals("C", tasks[1].getString("taskstatus"));
    }

    @Test
    void adjustGivesTheStoredTaskTheChosenLeaderAndHandlers() {
        DynamicObject task = stored("hrdm_inittask", "taskstatus", "B", "taskleader", 1L, "processperson", 2L);
        // chosen is a fresh record that carries only the stored task's id and the new persons. The
        // stored task's status must survive the update.
        DynamicObject chosen = record("hrdm_inittask", "id", task.getPkValue(), "taskleader", 11L, "processperson", 12L);
        run("adjustperson", new AdjustTaskLeaderOrProcessPersonOpPlugin(), chosen);
        assertEquals(11L, load(task).getLong("taskleader"));
        assertEquals(12L, load(task).getLong("processperson"));
        assertEquals("B", load(task).getString("taskstatus"));
    }
}
