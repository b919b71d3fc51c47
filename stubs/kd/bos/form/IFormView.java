// Stand-in for the host platform's IFormView: a form's model, controls, notifications and shown forms.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    IDataModel getModel();

    Control getControl(String key);

    void showTipNotification(String text);

    void showMessage(String text);

    void showErrorNotification(String text);

    void showForm(FormShowParameter parameter);
}
