/*
 * Stand-in for the host platform's EntityItem: an item of an entity's design, by key.
 */
package kd.bos.metadata.entity;

public class EntityItem<T> {

    private final String key;

    public EntityItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
