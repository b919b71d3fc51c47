// Stand-in for the host platform's SimpleFilterRow: one condition, field compared with a value.
package kd.bos.entity.filter;

public class SimpleFilterRow {

    public String fieldName;
    public String compareType;
    public Object value;
}
