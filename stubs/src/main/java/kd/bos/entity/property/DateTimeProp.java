/*
 * Stand-in for the host platform's DateTimeProp: a field property of that kind.
 */
package kd.bos.entity.property;

public class DateTimeProp extends FieldProp {

    public DateTimeProp(String name) {
        super(name);
    }
}
