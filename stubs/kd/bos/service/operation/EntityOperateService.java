// Stand-in for the host platform's EntityOperateService: runs an entity operation on its bills.
package kd.bos.service.operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.AbstractValidator;

public abstract class EntityOperateService {

    protected MainEntityType billEntityType;
    protected String operationKey;
    private OperateOption option = OperateOption.create();

    public void setBillEntityType(MainEntityType billEntityType) {
        this.billEntityType = billEntityType;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }

    public OperateOption getOption() {
        return option;
    }

    public MainEntityType getBillEntityType() {
        return billEntityType;
    }

    protected void preparePropertys(List<String> fieldKeys) {
    }

    protected void addDefaultValidator(List<AbstractValidator> defaultValidators) {
    }

    protected void executeOperate(DynamicObject[] dataEntities) {
    }

    /** Prepares the fields, runs the validators (stopping with their errors), then the operation. */
    public OperationResult invokeOperation(DynamicObject[] dataEntities) {
        preparePropertys(new ArrayList<>());
        List<AbstractValidator> validators = new ArrayList<>();
        addDefaultValidator(validators);
        OperationResult result = new OperationResult();
        for (AbstractValidator validator : validators) {
            for (Map.Entry<Object, List<String>> errors : validator.validate(operationKey, dataEntities).entrySet()) {
                errors.getValue().forEach(error -> result.getErrors().add(errors.getKey() + ": " + error));
            }
        }
        if (result.isSuccess()) {
            executeOperate(dataEntities);
        }
        return result;
    }
}
