/*
 * List operation that balances inventory for the selected bill rows. initialize reads the
 * operation's parameter JSON into mapParam, which invokeOperation later reads for the bill field
 * that holds the balancing org, so initialize must run first. invokeOperation queries that field
 * for the selected bills and goes on only when they share exactly one non-null org. It then has a
 * remote service create a log record, opens that log in a non-modal form, and hands the balancing
 * call, with entry ids, org, entity and log id, to a thread pool. Each path ends by returning the
 * base operation's result.
 */
package kd.bos.ext.scmc.operation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.ShowType;
import kd.bos.form.operate.FormOperate;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.threads.ThreadPools;
import kd.bos.util.StringUtils;

/**
 * 平衡库存表单操作
 * 管理列表 平衡库存操作。
 *
 */
public class BalanceInventoryOp extends FormOperate {
    /**
     * 库存平衡日志表
     */
    public final static String IM_BALANCEINV_LOG = "im_balanceinv_log";

    /**
     * Instance logger, used inside the background task to record balancing errors.
     */
    private Log logger = LogFactory.getLog(this.getClass().getName());

    /**
     * Key in the parameter JSON whose value is the name of the bill field that holds the org.
     */
    public final static String PLAN_ORG_UNIT_FIELD = "planorgunitfield";


    /**
     * Null until initialize runs; invokeOperation reads it without a null check.
     */
    private Map<String, Object> mapParam;

    /**
     * 操作参数初始化
     *
     * @param opMeta 操作元数据
     */
    @Override
    public void initialize(Map<String, Object> opMeta) {
        super.initialize(opMeta);

        Map<String, Object> custParamObj = (Map<String, Object>) opMeta.get("parameter");
        String paramValue = (String) custParamObj.get("parameter");
        if (StringUtils.isBlank(paramValue)) {
            // A blank parameter leaves an empty map, so the org field name read later is null.
            mapParam = new HashMap<>();
        } else {
            // For example {"planorgunitfield":"org"} maps the key to the field name "org".
            mapParam = SerializationUtils.fromJsonString(paramValue, Map.class);
        }
    }

    @Override
    protected OperationResult invokeOperation() {
        ListSelectedRowCollection listSelectedData = getListSelectedData();

        // Bill ids drive the org query; entry ids are passed on unchanged to the balancing call.
        Object[] selectBillIds = listSelectedData.getPrimaryKeyValues();
        final Object[] selectEntryIds = listSelectedData.getEntryPrimaryKeyValues();
        final String entityNum = getEntityId();

        String orgUnitField = (String) mapParam.get(PLAN_ORG_UNIT_FIELD);
        Set<Long> balanceOrgIdSet = getBalanceOrgIdSet(entityNum, selectBillIds, orgUnitField);
        // Nothing to balance, no bill found or none with an org: the message is shown and the base
        // operation still runs, without creating a log or starting a task.
        if (balanceOrgIdSet == null || balanceOrgIdSet.isEmpty() || (balanceOrgIdSet.size() == 1 && balanceOrgIdSet.contains(null))) {
            getView().showMessage(ResManager.loadKDString("未获取到利库组织，请检查平衡利库操作参数设置中，配置的利库组织字段是否有值。", "balanceInvOp_0", "bos-ext-scmc"));
            return super.invokeOperation();
        }

        // A set of one org plus null also lands here, so bills with and without an org cannot be
        // mixed.
        if (balanceOrgIdSet.size() > 1) {
            getView().showMessage(ResManager.loadKDString("选择单据的利库组织不相同，请重新选择。", "balanceInvOp_1", "bos-ext-scmc"));
            return super.invokeOperation();
        }

        Long balanceOrgId = null;
        // The set holds exactly one element at this point, and the loop just takes it.
        for (Long orgId : balanceOrgIdSet) {
            balanceOrgId = orgId;
        }

        // 创建日志记录 并返回日志id
        Map<String, Object> logParam = new HashMap<>();
        logParam.put("balanceOrgId", balanceOrgId);
        // The log is created synchronously so its id exists before the form opens and before the
        // task runs.
        final Long balanceLogId = (Long) DispatchServiceHelper.invokeBizService("scmc", "im", "IBalanceInventoryService", "createBalanceInvLog", new Object[]{logParam});
        showBalanceLogUI(balanceLogId);

        // The anonymous class can only capture an effectively final variable, so the reassigned
        // balanceOrgId is copied.
        final Long finalBalanceOrgId = balanceOrgId;
        // Nothing after this call waits on or reads the task's outcome; its errors surface only
        // through the logger and the view notification.
        ThreadPools.executeOnce("balanceInventory", new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> balanceInvParam = new HashMap<>();
                    balanceInvParam.put("entryIds", selectEntryIds);
                    balanceInvParam.put("balanceOrgId", finalBalanceOrgId);
                    balanceInvParam.put("entityNum", entityNum);
                    balanceInvParam.put("balanceLogId", balanceLogId);
                    DispatchServiceHelper.invokeBizService("scmc", "im", "IBalanceInventoryService", "balanceInventory", new Object[]{balanceInvParam});
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    getView().showErrorNotification(e.toString());
                    throw e;
                }
            }
        });

        // This is the same base-operation result that the early exits return.
        return super.invokeOperation();
    }

    /**
     * 显示平衡利库日志
     *
     * @param balanceLogId 日志id
     */
    private void showBalanceLogUI(Long balanceLogId) {
        final BillShowParameter showParameter = new BillShowParameter();
        showParameter.setFormId(IM_BALANCEINV_LOG);
        showParameter.setBillStatus(BillOperationStatus.VIEW);
        showParameter.setPkId(balanceLogId);
        // NonModal opening lets the user keep working in the list while the log form is open.
        showParameter.getOpenStyle().setShowType(ShowType.NonModal);
        showParameter.setHasRight(true);
        FormConfig fConfig = FormMetadataCache.getFormConfig(IM_BALANCEINV_LOG);
        // The form config from the metadata cache is sized to 90% of width and height before it is
        // attached.
        fConfig.setHeight(new LocaleString("90%"));
        fConfig.setWidth(new LocaleString("90%"));
        showParameter.setFormConfig(fConfig);
        getView().showForm(showParameter);
    }


    /**
     * 获取利库组织集合
     *
     * @param entityNum        实体编码id
     * @param bllIds           单据ID
     * @param balanceOrgField  利库组织字段
     * @return 利库组织集合
     */
    private Set<Long> getBalanceOrgIdSet(String entityNum, Object[] bllIds, String balanceOrgField) {

        Set<Long> orgSet = new HashSet<>();
        // Only the org field is selected; ids with no matching bill produce no row, and if none
        // match the set stays empty.
        try (DataSet billDataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), entityNum, balanceOrgField, new QFilter("id", "in", bllIds).toArray(), "")) {
            for (Row bill : billDataSet) {
                // Bills with no org value add null to the set, so one such bill among bills with
                // an org is enough to make the set size larger than one.
                orgSet.add(bill.getLong(balanceOrgField));
            }
        }
        return orgSet;
    }
}
