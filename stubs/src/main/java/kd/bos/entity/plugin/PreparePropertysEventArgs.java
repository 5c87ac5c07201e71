/*
 * Stand-in for the host platform's PreparePropertysEventArgs: the fields a plug-in asks to have
 * loaded. The stand-in always hands on whole records, so the list is only gathered.
 */
package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

public class PreparePropertysEventArgs {

    private final List<String> fieldKeys = new ArrayList<>();

    public List<String> getFieldKeys() {
        return fieldKeys;
    }
}
