// Stand-in for the host platform's Control: a control of a form, by key.
package kd.bos.form.control;

public class Control {
}
