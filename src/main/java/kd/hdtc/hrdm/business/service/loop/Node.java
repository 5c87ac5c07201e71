/*
 * An edge of the front-item relation: the item id and the id of one of its front items, or null
 * when there is none.
 */
package kd.hdtc.hrdm.business.service.loop;

/**
 * 环校验节点
 */
public class Node {

    private final String id;

    private final String frontId;

    public Node(String id, String frontId) {
        this.id = id;
        this.frontId = frontId;
    }

    public String getId() {
        return id;
    }

    public String getFrontId() {
        return frontId;
    }
}
