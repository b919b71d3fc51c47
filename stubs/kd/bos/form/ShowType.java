// Stand-in for the host platform's ShowType: modal or not.
package kd.bos.form;

public enum ShowType {
    Modal, NonModal
}
