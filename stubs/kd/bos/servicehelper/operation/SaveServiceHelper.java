// Stand-in for the host platform's SaveServiceHelper: gives new ids to unsaved objects and rows, and stores a copy.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    private static long nextId = 100000;

    public static synchronized void save(DynamicObject[] dataEntities) {
        for (int i = 0; dataEntities != null && i < dataEntities.length; i++) {
            saved(dataEntities[i]);
            BusinessDataServiceHelper.store(dataEntities[i]);
        }
    }

    private static void saved(DynamicObject object) {
        if (Long.valueOf(0L).equals(object.getPkValue())) {
            object.set("id", ++nextId);
        }
        for (DynamicProperty property : object.getDynamicObjectType().getProperties()) {
            if (property.getItemType() != null) {
                object.getDynamicObjectCollection(property.getName()).forEach(SaveServiceHelper::saved);
            }
        }
        object.getDataEntityState().setFromDatabase(true);
    }
}
