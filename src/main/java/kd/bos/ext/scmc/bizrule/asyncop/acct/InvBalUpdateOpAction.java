/*
 * Queues an asynchronous inventory-balance update for each operated bill, unless the im service
 * reports the new period-balance mode. In that mode both the transaction hook and the parameter
 * building are skipped. Otherwise setMServiceParam turns each bill into one AsyncServiceParam and
 * points the message at the im app's async balance service class.
 */
package kd.bos.ext.scmc.bizrule.asyncop.acct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncOpBizRuleAction;
import kd.bos.entity.operate.bizrule.asyncbizrule.AsyncOpBizRuleServiceMsgInfo;
import kd.bos.entity.operate.bizrule.asyncbizrule.AsyncServiceParam;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.servicehelper.DispatchServiceHelper;

public class InvBalUpdateOpAction extends AbstractAsyncOpBizRuleAction {

	/**
	 * 新期间余额模式下不执行父类处理，重写该方法阻断处理
	 */
	@Override
	public void beginOperationTransaction(BeginOperationTransactionArgs e) {
		// The mode is asked of the service on every call, so each operation follows the current
		// setting.
		Boolean isNewPeriodBal = (Boolean)DispatchServiceHelper.invokeBizService(
				"scmc", "im", "InvBalanceService", "isNewPeriodBal", null);

		if(!isNewPeriodBal)
			super.beginOperationTransaction(e);
	}

	/**
	 * Builds parameters only in the old balance mode. The main-org field name comes from the bill
	 * entity type, so every bill must have that org loaded, and its primary key is cast to Long.
	 */
	public void setMServiceParam(AsyncOpBizRuleServiceMsgInfo serviceMessageInfo, DynamicObject[] datas) {
		Boolean isNewPeriodBal = (Boolean)DispatchServiceHelper.invokeBizService(
				"scmc", "im", "InvBalanceService", "isNewPeriodBal", new Object[] {});

		if(isNewPeriodBal)
			return;

		List<AsyncServiceParam> asycParamsList = new ArrayList<>(16);

		String entity = serviceMessageInfo.getEntity();
		String operator = serviceMessageInfo.getOperator();
		String mainOrg = billEntityType.getMainOrg();

		for (DynamicObject data : datas) {
			Object billId = data.getPkValue();

			AsyncServiceParam param = new AsyncServiceParam();
			param.setBillID(billId);
			param.setBillNo(data.getString("billno"));
			param.setOrgID((Long) data.getDynamicObject(mainOrg).getPkValue());

			// Every bill's param carries the same form id and operator, both taken from the
			// message.
			Map<String, String> customParamMap = new HashMap<>(2);
			customParamMap.put("formId", entity);
			customParamMap.put("opName", operator);
			param.setServiceParam(customParamMap);

			asycParamsList.add(param);
		}

		// 指定相关参数
		serviceMessageInfo.setAppId("im");
		serviceMessageInfo.setServiceClassName("kd.scmc.im.mservice.async.acct.AsyncInvBalanceService");
		serviceMessageInfo.setMServiceParam(asycParamsList);
	}

}
