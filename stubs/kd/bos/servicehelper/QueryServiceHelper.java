// Stand-in for the host platform's QueryServiceHelper: flat rows of the selected fields, one per entry row when an entry is named.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectType rowType = new DynamicObjectType(entity);
        DynamicObjectCollection rows = new DynamicObjectCollection(rowType, null);
        List<String[]> fields = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (String field : selectFields == null ? new String[0] : selectFields.split(",")) {
            String[] pathAndAlias = field.trim().split("\\s+as\\s+");
            fields.add(new String[]{pathAndAlias[0], pathAndAlias[pathAndAlias.length - 1]});
            paths.add(pathAndAlias[0]);
        }
        for (QFilter filter : filters) {
            collectProperties(filter, paths);
        }
        String entry = null;
        for (String path : paths) {
            DynamicProperty property = EntityMetadataCache.getDataEntityType(entity).getProperty(path.split("\\.")[0]);
            if (entry == null && property != null && property.getItemType() != null) {
                entry = property.getName();
            }
        }
        for (DynamicObject object : BusinessDataServiceHelper.stored(entity)) {
            List<DynamicObject> entryRows = entry == null ? Collections.singletonList(null) : object.getDynamicObjectCollection(entry);
            for (DynamicObject entryRow : entryRows) {
                if (BusinessDataServiceHelper.matches(object, filters, entry, entryRow)) {
                    DynamicObject row = rows.addNew();
                    for (String[] field : fields) {
                        List<Object> values = QFilter.values(object, field[0], entry, entryRow);
                        row.set(field[1], values.isEmpty() ? null : values.get(0));
                    }
                }
            }
        }
        return rows;
    }

    private static void collectProperties(QFilter filter, List<String> paths) {
        paths.add(filter.getProperties()[0]);
        filter.getNests(true).forEach(nest -> collectProperties(nest.getFilter(), paths));
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entity, Object pk) {
        return exists(entity, new QFilter("id", "=", pk).toArray());
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return !query(entity, "id", filters).isEmpty();
    }

    /**
     * This stub ignores algoKey and orderBys, so rows come back in stored order instead of being
     * sorted by orderBys as the platform's queryDataSet does.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters, String orderBys) {
        List<Row> rows = new ArrayList<>();
        for (DynamicObject row : query(entity, selectFields, filters)) {
            rows.add(new Row(row));
        }
        return new DataSet(rows);
    }
}
