/*
 * Stand-in for the host platform's BooleanProp: a field property of that kind.
 */
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {

    public BooleanProp(String name) {
        super(name);
    }
}
