// Stand-in for the host platform's QtyProp: a quantity field with its related unit field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class QtyProp extends DynamicProperty {

    private final String relatedUnit;

    public QtyProp(String name, String relatedUnit) {
        super(name, null);
        this.relatedUnit = relatedUnit;
    }

    public String getRelatedUnit() {
        return relatedUnit;
    }
}
