// Stand-in for the host platform's BillShowParameter: how a bill form is shown.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {

    public void setBillStatus(BillOperationStatus billStatus) {
        status = billStatus;
    }

    public void setHasRight(boolean hasRight) {
    }
}
