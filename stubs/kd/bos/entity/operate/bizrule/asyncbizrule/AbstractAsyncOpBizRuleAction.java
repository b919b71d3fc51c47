// Stand-in for the host platform's AbstractAsyncOpBizRuleAction: builds the async message of an operation and posts it.
package kd.bos.entity.operate.bizrule.asyncbizrule;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.bizrule.AbstractOpBizRuleAction;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public abstract class AbstractAsyncOpBizRuleAction extends AbstractOpBizRuleAction {

    /** The messages posted, in order, for the host part to read. */
    public static final List<AsyncOpBizRuleServiceMsgInfo> POSTED = new ArrayList<>();

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        AsyncOpBizRuleServiceMsgInfo info = new AsyncOpBizRuleServiceMsgInfo(billEntityType.getName(), e.getOperationKey());
        setMServiceParam(info, e.getDataEntities());
        POSTED.add(info);
    }

    public abstract void setMServiceParam(AsyncOpBizRuleServiceMsgInfo serviceMessageInfo, DynamicObject[] datas);
}
