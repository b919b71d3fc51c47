/*
 * Adds serial-number handling to bill operations. It loads the fields the serial service needs and
 * adds a serial-number validator for save, delete, submit and unaudit. After the transaction it
 * hands the bills to SerialNumberHelper. onAddValidators stores in isFromDataBase whether the
 * saved bills came from the database, and endOperationTransaction later passes that flag to
 * saveSNHandle, so the validator hook must run before the end hook on the same instance.
 */
package kd.bos.ext.scmc.bizrule.asyncop.sn;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.bizrule.AbstractOpBizRuleAction;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.ext.scmc.sn.constant.SCMCBillEntryConst;
import kd.bos.ext.scmc.sn.helper.SerialNumberHelper;
import kd.bos.ext.scmc.validation.SerialNumberSaveValidator;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;

/**
 * 序列号操作
 *
 */
public class SNHandleOpAction extends AbstractOpBizRuleAction {

    /**
     * Defaults to true and is only updated by a save with at least one bill; the first bill's
     * state stands for the whole batch.
     */
    private boolean isFromDataBase = true;


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        SCMCBillEntryConst.getSelectorListForAcc().forEach(field -> e.getFieldKeys().add(field));
        // Adds the serial sub-entry copies of the entry fields, e.g. ownertype1 and qty1.
        getSubEntryList().forEach(field -> e.getFieldKeys().add(field));
        e.getFieldKeys().add("auditdate");
        e.getFieldKeys().add("billentry.seq");
        e.getFieldKeys().add("billentry.afterentity.seq");
        String billType = billEntityType.getName();
        Set<String> serialCols =  SerialNumberHelper.getSerialCols(billType);
        e.getFieldKeys().addAll(serialCols);  //序列号字段
        //加载期初标识字段
        if (billType.equals("im_purinbill") || billType.equals("im_saloutbill")
                || billType.equals("im_osmaterialreqoutbill") || billType.equals("im_ospurinbill")){
            // Only these four bill types request isinitbill; other types load without it.
            e.getFieldKeys().add("isinitbill");
        }
    }


    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        String operationKey = (String) operateMeta.get("type");
        if ("save".equals(operationKey)) {
            DynamicObject[] dataEntities = e.getDataEntities();
            if (dataEntities == null || dataEntities.length == 0) {
                return;
            }
            // A save of bills not yet stored skips the validator, while a re-save of stored bills
            // is checked.
            isFromDataBase = dataEntities[0].getDataEntityState().getFromDatabase();
            if (isFromDataBase) {
                e.addValidator(new SerialNumberSaveValidator()); //序列号保存校验
            }
        } else if ("delete".equals(operationKey) || "submit".equals(operationKey) || "unaudit".equals(operationKey)) { //删除、提交、反审核时校验序列号
            e.addValidator(new SerialNumberSaveValidator()); //序列号保存校验
        }
    }


    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        try (TraceSpan span = Tracer.create("BillTplSaveOp", "endOperationTransaction")) {
            DynamicObject[] entities = e.getDataEntities();
            if (entities == null || entities.length == 0) {
                // An empty batch fails the operation here, while the validator hook just returns
                // on empty input.
                throw new KDBizException(ResManager.loadKDString("单据不存在。", "BOSEXT-E-225425", "bos-ext-scmc"));
            }
            String operationKey = e.getOperationKey();
            if ("save".equals(operationKey)) {
                // Passes the flag captured during validation so the helper can tell a first save
                // from a re-save.
                SerialNumberHelper.saveSNHandle(entities, isFromDataBase);
            } else if ("delete".equals(operationKey) || "audit".equals(operationKey) || "submit".equals(operationKey) || "unsubmit".equals(operationKey) || "unaudit".equals(operationKey)) {
                // These five keys go to the serial service unchanged; any other key does nothing
                // here.
                SerialNumberHelper.operateCallSNService(entities, operationKey);
            }
        }
    }


    /**
     * 从单据体字段列表中获取序列号服务使用的字段集
     *
     * @return 添加了后缀“1”的字段列表
     */
    public static List<String> getSubEntryList() {
        List<String> selectors = Arrays.asList("ownertype", "owner", "keepertype", "keeper", "invstatus", "invtype", "material", "auxpty",
                "warehouse", "location", "lot", "lotnumber", "producedate", "expirydate", "project", "baseunit", "baseqty", "qty", "unit2nd", "qtyunit2nd", "entrycomment");
        //目标字段serialnumberentry特殊处理（因为序列号子单据的字段添加了后缀“1”，例子：ownertype1）
        selectors.forEach(field -> {
            // Replaces each name in place, e.g. keeper becomes keeper1. The fixed-size
            // Arrays.asList view allows set, and because the names are distinct, indexOf finds
            // each one at its own slot.
            selectors.set(selectors.indexOf(field), field + "1");
        });
        // A new list is built on every call, and it stays fixed-size, so callers cannot add or
        // remove entries.
        return selectors;
    }

}
