/*
 * Stand-in for the host platform's MuliLangTextProp: a field property of that kind.
 */
package kd.bos.entity.property;

public class MuliLangTextProp extends FieldProp {

    public MuliLangTextProp(String name) {
        super(name);
    }
}
