// Stand-in for the host platform's DataEntityState: whether an object was loaded or saved, and what changed since.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * Tracks for one object which fields were set since its last load or save, and whether a loaded
 * row was removed from one of its entries.
 */
public class DataEntityState {

    private final DynamicObject owner;
    private final Set<String> dirtyNames = new LinkedHashSet<>();
    private boolean fromDatabase;
    private boolean removedItems;

    DataEntityState(DynamicObject owner) {
        this.owner = owner;
    }

    public boolean getFromDatabase() {
        return fromDatabase;
    }

    /** Loaded or saved: nothing is dirty from then on. */
    public void setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
        dirtyNames.clear();
        removedItems = false;
    }

    void setDirty(String name) {
        dirtyNames.add(name);
    }

    public List<IDataEntityProperty> GetDirtyProperties() {
        List<IDataEntityProperty> props = new ArrayList<>();
        for (String name : dirtyNames) {
            DynamicProperty prop = owner.getDynamicObjectType().getProperty(name);
            props.add(prop != null ? prop : new DynamicProperty(name, owner.getDynamicObjectType()));
        }
        return props;
    }

    public boolean getDataEntityDirty() {
        return !dirtyNames.isEmpty();
    }

    public boolean getRemovedItems() {
        return removedItems;
    }

    void setRemovedItems(boolean removedItems) {
        this.removedItems = removedItems;
    }
}
