// Stand-in for the host platform's FormOperate: a list or form operation with its selection, entity and view.
package kd.bos.form.operate;

import java.util.Map;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;

public abstract class FormOperate {

    private ListSelectedRowCollection listSelectedData;
    private String entityId;
    private IFormView view;

    public void initialize(Map<String, Object> opMeta) {
    }

    protected OperationResult invokeOperation() {
        return new OperationResult();
    }

    /** The host's entry: runs the operation. */
    public OperationResult invokeOperate() {
        return invokeOperation();
    }

    public ListSelectedRowCollection getListSelectedData() {
        return listSelectedData;
    }

    public String getEntityId() {
        return entityId;
    }

    public IFormView getView() {
        return view;
    }

    public void setContext(String entityId, ListSelectedRowCollection listSelectedData, IFormView view) {
        this.entityId = entityId;
        this.listSelectedData = listSelectedData;
        this.view = view;
    }
}
