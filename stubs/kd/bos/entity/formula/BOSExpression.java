// Stand-in for the host platform's BOSExpression: an expression script.
package kd.bos.entity.formula;

public class BOSExpression {

    private final String expr;

    public BOSExpression(String expr) {
        this.expr = expr;
    }

    public String getExpr() {
        return expr;
    }
}
