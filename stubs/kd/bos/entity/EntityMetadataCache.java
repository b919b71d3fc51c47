// Stand-in for the host platform's EntityMetadataCache: the entity types the host part declared.
package kd.bos.entity;

import java.util.HashMap;
import java.util.Map;

public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new HashMap<>();

    public static MainEntityType getDataEntityType(String name) {
        return TYPES.get(name);
    }

    public static <T extends MainEntityType> T register(T type) {
        TYPES.put(type.getName(), type);
        return type;
    }
}
