// Stand-in for the host platform's OperationResult: whether an operation succeeded, and its error texts.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

    private final List<String> errors = new ArrayList<>();

    public boolean isSuccess() {
        return errors.isEmpty();
    }

    public List<String> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return isSuccess() ? "success" : "failed " + errors;
    }
}
