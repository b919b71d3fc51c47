// Stand-in for the host platform's form view of one bill: records each tip, message, error and form shown.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.ClosedCallBackEvent;

/**
 * Keeps notifications in lists rather than sending them to a client; getControl gives an EntryGrid
 * only for entries named when built, and close makes a new callback object by reflection, which
 * needs a public no-argument constructor.
 */
public class BillView implements IFormView {

    public final List<String> tips = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public final List<String> errors = new ArrayList<>();
    public final List<FormShowParameter> shown = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final IDataModel model;

    /** A view over the bill, with an entry grid for each entry named. */
    public BillView(DynamicObject bill, String... entryGrids) {
        for (String entry : entryGrids) {
            controls.put(entry, new EntryGrid());
        }
        model = new IDataModel() {
            public Object getDataEntity() {
                return bill;
            }

            public MainEntityType getDataEntityType() {
                return (MainEntityType) bill.getDataEntityType();
            }

            public DynamicObjectCollection getEntryEntity(String entryName) {
                return bill.getDynamicObjectCollection(entryName);
            }

            public Object getValue(String name) {
                return bill.get(name);
            }
        };
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public Control getControl(String key) {
        return controls.get(key);
    }

    @Override
    public void showTipNotification(String text) {
        tips.add(text);
    }

    @Override
    public void showMessage(String text) {
        messages.add(text);
    }

    @Override
    public void showErrorNotification(String text) {
        errors.add(text);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shown.add(parameter);
    }

    /** Closes a shown form with its return data: the form's close callback class is created by name and called. */
    public void close(FormShowParameter parameter, Object returnData) throws ReflectiveOperationException {
        CloseCallBack callBack = parameter.getCloseCallBack();
        ICloseCallBack target = (ICloseCallBack) Class.forName(callBack.getClassName()).getConstructor().newInstance();
        target.closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
    }
}
