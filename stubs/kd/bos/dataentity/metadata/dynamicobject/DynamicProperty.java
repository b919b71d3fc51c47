// Stand-in for the host platform's DynamicProperty: a declared field, or an entry when it has an item type.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DynamicProperty implements IDataEntityProperty {

    private final String name;
    private DynamicObjectType parent;
    private DynamicObjectType itemType;

    public DynamicProperty(String name, DynamicObjectType parent) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DynamicObjectType getParent() {
        return parent;
    }

    public DynamicObjectType getItemType() {
        return itemType;
    }

    void declare(DynamicObjectType parent, DynamicObjectType itemType) {
        this.parent = parent;
        this.itemType = itemType;
    }
}
