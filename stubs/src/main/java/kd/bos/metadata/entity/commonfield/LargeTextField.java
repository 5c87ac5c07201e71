/*
 * Stand-in for the host platform's LargeTextField: a large-text field of an entity's design.
 */
package kd.bos.metadata.entity.commonfield;

import kd.bos.metadata.entity.EntityItem;

public class LargeTextField extends EntityItem<String> {

    public LargeTextField(String key) {
        super(key);
    }
}
