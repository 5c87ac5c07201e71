/*
 * Stand-in for the host platform's QueryEntityType: a query over a main entity and joined ones.
 */
package kd.bos.entity;

import java.util.Arrays;
import java.util.List;

public class QueryEntityType extends MainEntityType {

    private final MainEntityType mainEntityType;

    private final List<MainEntityType> joinEntityTypes;

    public QueryEntityType(String name, MainEntityType mainEntityType, MainEntityType... joinEntityTypes) {
        super(name);
        this.mainEntityType = mainEntityType;
        this.joinEntityTypes = Arrays.asList(joinEntityTypes);
    }

    public MainEntityType getMainEntityType() {
        return mainEntityType;
    }

    public List<MainEntityType> getAllJoinEntityType() {
        return joinEntityTypes;
    }
}
