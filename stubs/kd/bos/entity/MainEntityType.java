// Stand-in for the host platform's MainEntityType: a declared entity, its entries and where its fields lie.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType extends EntityType {

    private String dbRouteKey;

    public MainEntityType(String name) {
        super(name);
    }

    /** A field on the header or on any entry or sub-entry. */
    public IDataEntityProperty findProperty(String name) {
        return find(this, name);
    }

    private static DynamicProperty find(DynamicObjectType type, String name) {
        DynamicProperty found = type.getProperty(name);
        for (DynamicProperty property : type.getProperties()) {
            if (found == null && property.getItemType() != null) {
                found = find(property.getItemType(), name);
            }
        }
        return found;
    }

    /** The header and every entry and sub-entry, by name, in declaration order. */
    public Map<String, EntityType> getAllEntities() {
        Map<String, EntityType> entities = new LinkedHashMap<>();
        collect(this, entities);
        return entities;
    }

    private static void collect(DynamicObjectType type, Map<String, EntityType> entities) {
        entities.put(type.getName(), (EntityType) type);
        for (DynamicProperty property : type.getProperties()) {
            if (property.getItemType() != null) {
                collect(property.getItemType(), entities);
            }
        }
    }

    /**
     * Fixed to "org" in this stub; the platform reads the main organization field from the
     * entity's metadata.
     */
    public String getMainOrg() {
        return "org";
    }

    public String getDBRouteKey() {
        return dbRouteKey;
    }

    public MainEntityType setDBRouteKey(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
        return this;
    }
}
