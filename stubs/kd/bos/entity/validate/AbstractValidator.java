// Stand-in for the host platform's AbstractValidator: checks the bills of an operation and records errors per bill.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    protected ExtendedDataEntity[] dataEntities;
    private String operateKey;
    private final Map<Object, List<String>> errors = new LinkedHashMap<>();

    public abstract void validate();

    public String getOperateKey() {
        return operateKey;
    }

    protected void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.computeIfAbsent(dataEntity.getBillPkId(), k -> new ArrayList<>()).add(message);
    }

    /** Runs the validator on the bills and gives its errors by bill id. */
    public Map<Object, List<String>> validate(String operateKey, DynamicObject[] bills) {
        this.operateKey = operateKey;
        dataEntities = new ExtendedDataEntity[bills.length];
        for (int i = 0; i < bills.length; i++) {
            dataEntities[i] = new ExtendedDataEntity(bills[i]);
        }
        validate();
        return errors;
    }
}
