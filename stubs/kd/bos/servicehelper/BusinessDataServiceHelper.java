// Stand-in for the host platform's BusinessDataServiceHelper: the store; every load gives fresh, loaded copies.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    /** The stored objects of an entity, in the order first saved. */
    public static synchronized Collection<DynamicObject> stored(String entity) {
        return new ArrayList<>(STORE.computeIfAbsent(entity, k -> new LinkedHashMap<>()).values());
    }

    public static synchronized void store(DynamicObject object) {
        STORE.computeIfAbsent(object.getDynamicObjectType().getName(), k -> new LinkedHashMap<>())
                .put(object.getPkValue(), object.copy());
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
    }

    /**
     * This stub ignores selectProperties and returns every field of each stored object, while the
     * platform's load fills only the listed properties.
     */
    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        return loadFromCache(entity, filters).values().toArray(new DynamicObject[0]);
    }

    public static Map<Object, DynamicObject> loadFromCache(String entity, QFilter[] filters) {
        Map<Object, DynamicObject> loaded = new LinkedHashMap<>();
        for (DynamicObject object : stored(entity)) {
            if (matches(object, filters, null, null)) {
                loaded.put(object.getPkValue(), object.copy());
            }
        }
        return loaded;
    }

    public static DynamicObject loadSingle(Object pk, String entity, String selectProperties) {
        List<DynamicObject> found = new ArrayList<>(loadFromCache(entity, new QFilter("id", "=", pk).toArray()).values());
        return found.isEmpty() ? null : found.get(0);
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return loadSingle(pk, entity, null);
    }

    static boolean matches(DynamicObject object, QFilter[] filters, String rowEntry, DynamicObject row) {
        for (QFilter filter : filters) {
            if (!filter.test(object, rowEntry, row)) {
                return false;
            }
        }
        return true;
    }
}
