// Stand-in for the host platform's DynamicObjectType: a named type with its declared fields and entries.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObjectType {

    private final String name;
    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    public Collection<DynamicProperty> getProperties() {
        return properties.values();
    }

    /** Declares plain fields and references to base data. */
    public DynamicObjectType fields(String... names) {
        for (String field : names) {
            add(new DynamicProperty(field, this));
        }
        return this;
    }

    public DynamicObjectType add(DynamicProperty property) {
        property.declare(this, property.getItemType());
        properties.put(property.getName(), property);
        return this;
    }

    /** Declares an entry (or sub-entry) whose type name is its entry key, and returns it. */
    public <T extends DynamicObjectType> T entry(T entryType) {
        DynamicProperty property = new DynamicProperty(entryType.getName(), this);
        property.declare(this, entryType);
        properties.put(entryType.getName(), property);
        return entryType;
    }
}
