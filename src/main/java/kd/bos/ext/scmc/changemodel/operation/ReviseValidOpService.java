/*
 * Runs the change-takes-effect step for change bills and saves the results. preparePropertys
 * copies the custom parameter mapping for the entity into operation option variables and adds the
 * fields the helper derives from it, and executeOperate reads the field keys back from those same
 * variables. For each bill, executeOperate sets the change status, bumps the version, stamps the
 * changer and date, reloads the stored copy, and hands both copies to
 * ChangeModelHelper.invokeReviseLogServise. The returned objects replace the array entries, and
 * the array is then saved in one call.
 */
package kd.bos.ext.scmc.changemodel.operation;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.ext.scmc.changemodel.helper.ChangeModelHelper;
import kd.bos.ext.scmc.changemodel.validator.ReviseVaildValidator;
import kd.bos.service.operation.EntityOperateService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

/**
 * 变更单标准流程：变更生效
 */
public class ReviseValidOpService extends EntityOperateService {

    /**
     * Each mapping entry becomes an option variable, which is how executeOperate later learns the
     * field keys; a null or empty mapping sets no variables and adds no fields.
     */
    @Override
    protected void preparePropertys(List<String> fieldKeys) {
        super.preparePropertys(fieldKeys);
        Map<String, String> fieldMapping = ChangeModelHelper.getCusParaMapping(billEntityType.getName());
        if (fieldMapping!=null && fieldMapping.size() > 0) {
            fieldMapping.forEach((k,v) -> {
                this.getOption().setVariableValue(k, v);
            });
            // Without these extra keys the change fields might not be loaded on the bills passed
            // to executeOperate.
            fieldKeys.addAll(ChangeModelHelper.getPreparePropertys(fieldMapping, getBillEntityType()));
        }
    }

    /**
     * Order of checks: the base validators, then any the helper returns for this entity name and
     * operation key, then ReviseVaildValidator, which is added even when the helper returns null.
     */
    @Override
    protected void addDefaultValidator(List<AbstractValidator> defaultValidators) {
        super.addDefaultValidator(defaultValidators);
        List<AbstractValidator> validators = ChangeModelHelper.getReviseValidations(billEntityType.getName(),operationKey);
        if (validators != null) {
            defaultValidators.addAll(validators);
        }
        defaultValidators.add(new ReviseVaildValidator());
    }

    @Override
    protected void executeOperate(DynamicObject[] dynamicObjects) {
        if (dynamicObjects != null) {
            // 默认 字段 key
            String changeStatusId = "";
            String versionId = "";
            String changerId = "";
            String changeDateId = "";
            // Only keys that preparePropertys placed in the options are read; a missing one leaves
            // its key empty, and each step below runs only when the bill type returns a property
            // for its key.
            Map<String, String> variables = this.getOption().getVariables();
            if (variables.containsKey("changestatus")) {
                changeStatusId = this.getOption().getVariableValue("changestatus");
            }
            if (variables.containsKey("version")) {
                versionId = this.getOption().getVariableValue("version");
            }
            if (variables.containsKey("changer")) {
                changerId = this.getOption().getVariableValue("changer");
            }
            if (variables.containsKey("changedate")) {
                changeDateId = this.getOption().getVariableValue("changedate");
            }
            for (int i = 0; i < dynamicObjects.length; i++) {
                DynamicObject bill = dynamicObjects[i];
                // 判断有没有这个字段，有就设置变更状态。版本字段加一。变更人、变更日期。
                DynamicProperty prop = bill.getDynamicObjectType().getProperty(changeStatusId);
                if (prop != null) {
                    // Sets the change status to C.
                    bill.set(changeStatusId, "C");
                }
                prop = bill.getDynamicObjectType().getProperty(versionId);
                if (prop != null) {
                    // A blank version becomes 2 and a number is incremented, so "3" gives 4; text
                    // such as "v3" fails to parse and is rethrown as a business error.
                    String version = bill.getString(versionId);
                    try {
                        if(StringUtils.isBlank(version)){
                            bill.set(versionId, 2);
                        } else {
                            int v = Integer.parseInt(version);
                            v = v + 1;
                            bill.set(versionId, v);
                        }
                    } catch (Exception e) {
                        // This exception ends the loop, so no bill reaches the save below,
                        // including bills already changed in memory.
                        throw new KDBizException(ResManager.loadKDString("“版本号”字段格式不正确，请修改。","ReviseValidOpService_1", "bos-ext-scmc"));
                    }
                }
                prop = bill.getDynamicObjectType().getProperty(changerId);
                if (prop != null) {
                    // The changer is a bos_user object for the current user, loaded from cache
                    // rather than stored as a bare id.
                    DynamicObject user = BusinessDataServiceHelper.loadSingleFromCache(Long.valueOf(UserServiceHelper.getCurrentUserId()), "bos_user");
                    bill.set(changerId, user);
                }
                prop = bill.getDynamicObjectType().getProperty(changeDateId);
                if (prop != null) {
                    bill.set(changeDateId, TimeServiceHelper.now());
                }
                // 查询原单，交给 invokeReviseLogServise 处理
                DynamicObject originalBill = BusinessDataServiceHelper.loadSingle(bill.getPkValue(), this.getBillEntityType().getName(),
                        String.join(",", ChangeModelHelper.getPreparePropertys(this.getOption().getVariables(), this.getBillEntityType())));
                // The stored copy is loaded with the same prepared fields and still holds the
                // values from before this loop's edits. The helper's return value replaces the
                // array entry, so that is what gets saved.
                dynamicObjects[i] = ChangeModelHelper.invokeReviseLogServise(originalBill, bill, "valid");
            }
        }
        // One save call persists every entry of the array after the loop.
        SaveServiceHelper.save(dynamicObjects);
    }

}
