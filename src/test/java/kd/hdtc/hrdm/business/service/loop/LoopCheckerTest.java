/*
 * Checks LoopChecker on small graphs of id -> frontId edges: nodes on a cycle are reported, nodes
 * that only lead into one are not, and acyclic or empty input finds no loop.
 */
package kd.hdtc.hrdm.business.service.loop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LoopCheckerTest {

    private static Set<String> loopIds(Node... nodes) {
        LoopChecker loopChecker = new LoopChecker();
        boolean hasLoop = loopChecker.checkLoop(Arrays.asList(nodes));
        Set<String> ids = loopChecker.getLoopNodeSet().stream().map(Node::getId).collect(Collectors.toSet());
        // The returned flag must agree with whether the loop set is empty.
        assertEquals(hasLoop, !ids.isEmpty());
        return ids;
    }

    @Test
    void reportsTheNodesOnACycleButNotThoseLeadingIntoIt() {
        assertEquals(new HashSet<>(Arrays.asList("A", "B", "C")),
                loopIds(new Node("X", "A"), new Node("A", "B"), new Node("B", "C"), new Node("C", "A"), new Node("X", null)));
        // S -> S is found at once because the search starts at S; T -> S only leads into that
        // cycle.
        assertEquals(Collections.singleton("S"), loopIds(new Node("S", "S"), new Node("T", "S")));
    }

    @Test
    void findsNoLoopWithoutACycle() {
        // A reaches C two ways, which is no cycle.
        assertTrue(loopIds(new Node("A", "B"), new Node("A", "C"), new Node("B", "C"), new Node("C", null)).isEmpty());
        assertFalse(new LoopChecker().checkLoop(Collections.emptyList()));
    }
}
