/*
 * Stand-in for the host platform's DateProp: a field property of that kind.
 */
package kd.bos.entity.property;

public class DateProp extends FieldProp {

    public DateProp(String name) {
        super(name);
    }
}
