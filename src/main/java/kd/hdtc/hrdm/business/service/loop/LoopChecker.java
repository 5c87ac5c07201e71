/*
 * Finds cycles among the edges id -> frontId of a list of nodes; a node with no front id is no
 * edge. An item that is its own front item is a cycle. The loop node set holds the nodes that lie
 * on a cycle, not those that only lead into one.
 */
package kd.hdtc.hrdm.business.service.loop;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 环校验
 */
public class LoopChecker {

    private Set<Node> loopNodeSet = Collections.emptySet();

    /**
     * 校验是否有环
     * @param nodes 节点
     * @return 是否有环
     */
    public boolean checkLoop(List<Node> nodes) {
        Map<String, List<String>> frontIdMap = new HashMap<>();
        nodes.stream().filter(node -> node.getFrontId() != null)
                .forEach(node -> frontIdMap.computeIfAbsent(node.getId(), id -> new ArrayList<>()).add(node.getFrontId()));
        // An edge lies on a cycle when its front item leads back to its item.
        loopNodeSet = nodes.stream().filter(node -> node.getFrontId() != null && leadsTo(frontIdMap, node.getFrontId(), node.getId()))
                .collect(Collectors.toSet());
        return !loopNodeSet.isEmpty();
    }

    public Set<Node> getLoopNodeSet() {
        return loopNodeSet;
    }

    private boolean leadsTo(Map<String, List<String>> frontIdMap, String fromId, String toId) {
        Deque<String> pending = new ArrayDeque<>(Collections.singleton(fromId));
        Set<String> visited = new HashSet<>();
        while (!pending.isEmpty()) {
            String id = pending.pop();
            if (id.equals(toId)) {
                return true;
            }
            if (visited.add(id)) {
                pending.addAll(frontIdMap.getOrDefault(id, Collections.emptyList()));
            }
        }
        return false;
    }
}
