/*
 * JUnit checks of balance inventory, async inventory-balance posting, and code labels, driven
 * through Example's host helpers. host() declares once and creates two orgs and a non-serial
 * material shared by all tests. The log store and the POSTED list are static and grow across
 * tests, so each test reads their size first and compares against that instead of against fixed
 * counts.
 */
package kd.bos.ext.scmc;

import static kd.bos.ext.scmc.example.Example.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncOpBizRuleAction;
import kd.bos.ext.scmc.bizrule.asyncop.acct.InvBalUpdateOpAction;
import kd.bos.ext.scmc.chargeagainst.consts.BillOpEnum;
import kd.bos.ext.scmc.paramentity.bizrule.reserve.consts.RealseTypeEnum;
import kd.bos.form.BillView;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class BalanceAndLabelsTest {

    private static DynamicObject org1;
    private static DynamicObject org2;
    private static DynamicObject material;

    @BeforeClass
    public static void host() {
        declare();
        org1 = base("bos_org", "number", "B1");
        org2 = base("bos_org", "number", "B2");
        material = material(org1, false);
    }

    @Test
    public void balancesTheSelectedEntriesOfOneOrgInTheBackground() throws InterruptedException {
        DynamicObject[] bills = saved(inBill(org1, material, 5, null), inBill(org1, material, 3, null));
        BillView view = balance(bills);
        // Exactly one form is shown, and it is the balance log opened by its primary key.
        assertEquals(1, view.shown.size());
        assertEquals("im_balanceinv_log", view.shown.get(0).getFormId());
        Object logId = view.shown.get(0).getPkId();
        // The log stores the org of the selected bills as balanceorg.
        assertEquals(org1.getPkValue(), BusinessDataServiceHelper.loadSingle(logId, "im_balanceinv_log", null).get("balanceorg"));

        // Waits up to ten seconds for the background call; a timeout gives null and fails on the
        // next lines.
        Map<String, Object> balanced = BALANCED.poll(10, TimeUnit.SECONDS);
        // Entry ids arrive in selection order: the first row of bill 0, then of bill 1.
        assertArrayEquals(new Object[]{bills[0].getDynamicObjectCollection("billentry").get(0).getPkValue(),
                bills[1].getDynamicObjectCollection("billentry").get(0).getPkValue()}, (Object[]) balanced.get("entryIds"));
        assertEquals(org1.getPkValue(), balanced.get("balanceOrgId"));
        assertEquals(INBILL, balanced.get("entityNum"));
        assertEquals(logId, balanced.get("balanceLogId"));
    }

    @Test
    public void billsOfTwoOrgsOrOfNoOrgAreRefusedWithoutALog() {
        // Counted first so that only this test's effect on the log store is measured.
        int logs = BusinessDataServiceHelper.stored("im_balanceinv_log").size();
        BillView view = balance(saved(inBill(org1, material, 5, null), inBill(org2, material, 3, null)));
        assertEquals("选择单据的利库组织不相同，请重新选择。", view.messages.get(0));
        assertTrue(view.shown.isEmpty());
        assertEquals(logs, BusinessDataServiceHelper.stored("im_balanceinv_log").size());

        // Bills with a null org are refused with a different message, and again no log is stored.
        view = balance(saved(inBill(null, material, 5, null), inBill(null, material, 3, null)));
        assertEquals("未获取到利库组织，请检查平衡利库操作参数设置中，配置的利库组织字段是否有值。", view.messages.get(0));
        assertTrue(view.shown.isEmpty());
        assertEquals(logs, BusinessDataServiceHelper.stored("im_balanceinv_log").size());
    }

    @Test
    public void asyncInventoryBalanceParamsUnlessNewPeriodBalance() {
        int posted = AbstractAsyncOpBizRuleAction.POSTED.size();
        DynamicObject[] bills = saved(inBill(org1, material, 1, null), inBill(org2, material, 1, null));
        operate(new InvBalUpdateOpAction(), "audit", bills);
        // A single posted message covers both bills, each with its id, bill number and org, plus
        // the form id and operation name.
        assertEquals("app=im service=kd.scmc.im.mservice.async.acct.AsyncInvBalanceService params=[{id=" + bills[0].getPkValue() + ", billno="
                + bills[0].get("billno") + ", org=" + org1.getPkValue() + ", {formId=im_purinbill, opName=audit}}, {id=" + bills[1].getPkValue()
                + ", billno=" + bills[1].get("billno") + ", org=" + org2.getPkValue() + ", {formId=im_purinbill, opName=audit}}]",
                AbstractAsyncOpBizRuleAction.POSTED.get(posted).toString());
        // Resetting the flag in finally keeps later tests and main posting normally even if the
        // assertion fails.
        newPeriodBal = true;
        try {
            // In new period balance mode the audit posts nothing, so the count stays one above its
            // starting value.
            operate(new InvBalUpdateOpAction(), "audit", bills);
            assertEquals(posted + 1, AbstractAsyncOpBizRuleAction.POSTED.size());
        } finally {
            newPeriodBal = false;
        }
    }

    @Test
    public void labelsByCode() {
        assertEquals("出库释放", RealseTypeEnum.getName("A"));
        // The label for "B" has a trailing space, and it is asserted as stored.
        assertEquals("关闭释放 ", RealseTypeEnum.getName("B"));
        assertNull(RealseTypeEnum.getName("X"));
        // Both an unknown code and null give null rather than throwing.
        assertNull(RealseTypeEnum.getName(null));
        assertEquals("audit", BillOpEnum.AUDIT.getOpKey());
        assertEquals("审核", BillOpEnum.AUDIT.getOpName());
    }
}
