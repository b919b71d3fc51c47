// Stand-in for the host platform's CalcExprParser: evaluates a FilterBuilder script on the context's row.
package kd.bos.entity.formula;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.function.FunctionManage;
import kd.bos.orm.query.QFilter;

/**
 * Unlike the platform's parser of formula scripts, this reads the script as filter JSON, ignores
 * the functions argument, and gives true for no rows.
 */
public class CalcExprParser {

    public static Object getExpressionValue(BOSExpression expr, BOSExpressionContext context, FunctionManage functions) {
        FilterBuilder builder = new FilterBuilder(null, SerializationUtils.fromJsonString(expr.getExpr(), FilterCondition.class));
        builder.buildFilter();
        QFilter filter = builder.getQFilter();
        return filter == null || filter.test(context.getRowDataModel().getRowContext(), null, null);
    }
}
