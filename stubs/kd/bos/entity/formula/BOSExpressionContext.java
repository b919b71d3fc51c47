// Stand-in for the host platform's BOSExpressionContext: the row an expression is evaluated on.
package kd.bos.entity.formula;

public class BOSExpressionContext {

    private final RowDataModel rowDataModel;

    public BOSExpressionContext(RowDataModel rowDataModel) {
        this.rowDataModel = rowDataModel;
    }

    public RowDataModel getRowDataModel() {
        return rowDataModel;
    }
}
