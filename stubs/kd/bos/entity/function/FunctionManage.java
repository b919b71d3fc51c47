// Stand-in for the host platform's FunctionManage: the functions an expression may call (none here).
package kd.bos.entity.function;

public class FunctionManage {

    public static FunctionManage get() {
        return new FunctionManage();
    }
}
