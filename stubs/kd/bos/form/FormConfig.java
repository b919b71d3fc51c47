// Stand-in for the host platform's FormConfig: the size of a form.
package kd.bos.form;

import kd.bos.dataentity.entity.LocaleString;

public class FormConfig {

    private LocaleString width;
    private LocaleString height;

    public void setWidth(LocaleString width) {
        this.width = width;
    }

    public void setHeight(LocaleString height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "size=" + width + "x" + height;
    }
}
