// Stand-in for the host platform's DynamicObjectCollection: the rows of an entry, or the rows of a query.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * Removing or clearing a row that was loaded flags the parent object as having removed items.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private final DynamicObjectType itemType;
    private final DynamicObject parent;

    public DynamicObjectCollection(DynamicObjectType itemType, DynamicObject parent) {
        this.itemType = itemType;
        this.parent = parent;
    }

    public DynamicObjectType getItemType() {
        return itemType;
    }

    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(itemType);
        add(row);
        return row;
    }

    @Override
    public DynamicObject remove(int index) {
        removed(get(index));
        return super.remove(index);
    }

    @Override
    public boolean remove(Object row) {
        if (contains(row)) {
            removed((DynamicObject) row);
        }
        return super.remove(row);
    }

    @Override
    public void clear() {
        forEach(this::removed);
        super.clear();
    }

    private void removed(DynamicObject row) {
        if (parent != null && row.getDataEntityState().getFromDatabase()) {
            parent.getDataEntityState().setRemovedItems(true);
        }
    }
}
