// Stand-in for the host platform's FormMetadataCache: gives the config of a form.
package kd.bos.form;

public class FormMetadataCache {

    /**
     * The form id is ignored here; the platform loads that form's own configuration.
     */
    public static FormConfig getFormConfig(String formId) {
        return new FormConfig();
    }
}
