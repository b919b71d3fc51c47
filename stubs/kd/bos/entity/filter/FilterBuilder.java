// Stand-in for the host platform's FilterBuilder: the QFilter of the condition's rows joined by AND, and a script of them.
package kd.bos.entity.filter;

import com.alibaba.fastjson.JSON;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class FilterBuilder {

    private final FilterCondition condition;
    private QFilter filter;

    public FilterBuilder(MainEntityType entityType, FilterCondition condition) {
        this.condition = condition;
    }

    public void buildFilter() {
        for (SimpleFilterRow row : condition.getFilterRow()) {
            QFilter rowFilter = new QFilter(row.fieldName, row.compareType, row.value);
            filter = filter == null ? rowFilter : filter.and(rowFilter);
        }
    }

    public QFilter getQFilter() {
        return filter;
    }

    /** The script is the condition itself, as JSON; CalcExprParser evaluates it. */
    public String[] buildFilterScript() {
        return new String[]{JSON.toJSONString(condition)};
    }
}
