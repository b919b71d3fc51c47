/*
 * After a stock bill operation, collects the bills that have serial numbers enabled and are
 * neither virtual nor initial bills. For them it registers one serial-number audit call in a new
 * distributed transaction on the scmc route. The serial configs are fetched once for the whole
 * batch and looked up by bill id. The type of the first bill labels the whole call.
 */
package kd.bos.ext.scmc.bizrule.asyncop.sn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.bos.entity.operate.bizrule.AbstractOpBizRuleAction;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.ext.scmc.sn.helper.SerialNumberHelper;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.sdk.constant.Propagation;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 按序列号管理调用代理远程方法
 *
 */
public class SNInOutWarehouseOpAction extends AbstractOpBizRuleAction {
    Log logger = LogFactory.getLog(SNInOutWarehouseOpAction.class.getName());
    public static final String ENTITY_PURINBILL = "im_purinbill";               //采购入库单
    public static final String ENTITY_SALEOUTBILL = "im_saloutbill";            //销售出库单
    public static final String ENTITY_TRANSINBILL = "im_transinbill";           //调拨入库单
    public static final String ENTITY_TRANSOUTBILL = "im_transoutbill";         //调拨出库单

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        DynamicObject[] invBills = e.getDataEntities();
        String operationKey = e.getOperationKey();
        callSnService(invBills, operationKey);
    }



    /**
     * 为启用序列号的出入库单注册序列号审核分布式事务
     *
     * @param bills 出入库单
     * @param operationKey 操作标识
     */
    private void callSnService(DynamicObject[] bills, String operationKey) {
        if (bills == null || bills.length == 0) {
            return;
        }
        // Sized for the case where every bill qualifies.
        List<Long> hasSNBillIdList = new ArrayList<>(bills.length);
        String billType = bills[0].getDynamicObjectType().getName();
        // Keyed by bill primary key; a bill without an entry passes null configs to
        // isInvBillEnableSerial.
        Map<Long, List<DynamicObject>> billSerialConfigs =  SerialNumberHelper.getBillSerialConfigs(bills); //基础资料“启用序列号设置”
        for (DynamicObject bill : bills) {
            // The cast requires Long primary keys, matching the map key and list types.
            Long billid = (Long) bill.getPkValue();
            List<DynamicObject> configs = billSerialConfigs.get(billid);
            if (SerialNumberHelper.isInvBillEnableSerial(bill,configs,operationKey)
                    && !SerialNumberHelper.isVirtualBill(bill)
                    && !SerialNumberHelper.isInitBill(bill)){
                hasSNBillIdList.add(billid);
            }
        }
        // When no bill qualifies, no transaction is started.
        if (hasSNBillIdList.isEmpty()) {
            return;
        }


        logger.debug("BillTplOp:注册序列号处理分布式事务");
        // REQUIRES_NEW opens a session of its own, apart from any current one.
        ECGlobalSession.begin("scm_bill_audit", DBRoute.of("scmc"), Propagation.REQUIRES_NEW);
        CommonParam param = new CommonParam();
        param.put("billtype", billType);      //当前单据标识
        // Always sent as audit whatever the operationKey is; the key only decides which bills
        // qualify through isInvBillEnableSerial.
        param.put("operate", "audit");    //操作类型
        param.put("billIds", hasSNBillIdList);
        ECGlobalSession.register("scmc", "sbs", "SerialNumberAuditECService", param, "callSnService");
        ECGlobalSession.setBusinessType("snService");
        List<String> businessInfoList = new ArrayList<>(hasSNBillIdList.size()); //事务业务信息
        for (Long billId : hasSNBillIdList) {
            // One entry per bill, e.g. im_purinbill#1001 for bill id 1001.
            businessInfoList.add(billType + "#" + billId.toString());
        }
        ECGlobalSession.setBusinessInfo(businessInfoList);

        //分布式事务同步执行，关闭异步
        ECGlobalSession.setAsync(false);

    }


}
