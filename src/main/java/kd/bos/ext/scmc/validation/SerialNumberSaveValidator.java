/*
 * Validates a batch of bills by sending them all, with the current operation key, to
 * SerialNumberHelper.validateCallSNService in a single call. Each returned message is then
 * attached to the bill whose primary key matches the message's map key. Keys that match no bill
 * fall back to the bill keyed by Long 0. If there is no such bill, the messages are dropped.
 */
package kd.bos.ext.scmc.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.ext.scmc.sn.helper.SerialNumberHelper;
import kd.bos.trace.TraceSpan;
import kd.bos.trace.Tracer;

/**
 * 序列号校验器：调用序列号服务校验单据，并将返回的错误信息挂到对应单据上
 * (找不到对应单据时挂到ID为0的单据上)
 */
public class SerialNumberSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        // The try-with-resources closes the trace span even when the helper call throws.
        try (TraceSpan span = Tracer.create("SerialNumberSaveValidator", "validate")) {
            int length = dataEntities.length;
            // If two entities report the same bill id, the later one overwrites the earlier one,
            // so messages for that id go only to the last.
            Map<Object, ExtendedDataEntity> billIdToDataEntityMap = new HashMap<>(length);
            List<DynamicObject> bills = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                ExtendedDataEntity extendedDataEntity = dataEntities[i];
                Object billId = extendedDataEntity.getBillPkId();
                billIdToDataEntityMap.put(billId, extendedDataEntity);
                bills.add(extendedDataEntity.getDataEntity());
            }
            // Bills go over in dataEntities order. Any bill id that is absent from the returned
            // map passes this check.
            Map<Object, List<String>> errorMessageData = SerialNumberHelper.validateCallSNService(bills, getOperateKey());
            for (Map.Entry<Object, List<String>> errorMessageEntry : errorMessageData.entrySet()) {
                Object billId = errorMessageEntry.getKey();
                ExtendedDataEntity errorDataEntity = billIdToDataEntityMap.get(billId);
                // The lookup uses 0L, so only a key equal to Long 0 matches. Under HashMap
                // equality, an Integer 0 or a string id is a different key.
                if (errorDataEntity == null) {
                    errorDataEntity = billIdToDataEntityMap.get(0L);
                }
                // When neither the id nor 0L is in the map, that entry's messages are not reported
                // anywhere.
                if (errorDataEntity != null) {
                    List<String> errorMessages = errorMessageEntry.getValue();
                    for (String errorMessage : errorMessages) {
                        addErrorMessage(errorDataEntity, errorMessage);
                    }
                }
            }
        }
    }
}
