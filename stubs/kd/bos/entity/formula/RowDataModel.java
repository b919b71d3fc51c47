// Stand-in for the host platform's RowDataModel: holds the current row of an entity.
package kd.bos.entity.formula;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public class RowDataModel {

    private DynamicObject rowContext;

    public RowDataModel(String entityKey, MainEntityType entityType) {
    }

    public void setRowContext(DynamicObject rowContext, int rowIndex) {
        this.rowContext = rowContext;
    }

    public DynamicObject getRowContext() {
        return rowContext;
    }
}
