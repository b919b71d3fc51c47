/*
 * Tests serial-number handling on inbound bills: the SN operation action on save, submit and
 * audit, the in/out warehouse action on audit, and the utility behind the row buttons that view,
 * enter and import serial numbers. One organisation and one serial-managed material are made once
 * for all tests. Operation tests compare the global ecosystem session list before and after a
 * call. They read each session's string form, which shows its type, the bills in its info, whether
 * it is async and its service branches. Stored serial relations are read back through
 * relation(bill) as compact strings.
 */
package kd.bos.ext.scmc;

import static kd.bos.ext.scmc.example.Example.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.ext.scmc.bizrule.asyncop.sn.SNHandleOpAction;
import kd.bos.ext.scmc.bizrule.asyncop.sn.SNInOutWarehouseOpAction;
import kd.bos.ext.scmc.sn.operate.ImportSerialNumberCallBack;
import kd.bos.ext.scmc.sn.util.SerialNumberOpUtil;
import kd.bos.form.BillView;
import kd.bos.form.FormShowParameter;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.kdtx.sdk.session.ec.ECSession;

public class SerialNumberTest {

    private static DynamicObject org;
    private static DynamicObject serial;

    @BeforeClass
    public static void host() {
        declare();
        org = base("bos_org", "number", "S1");
        serial = material(org, true);
    }

    /**
     * Primary key of the first row of billentry; the tests expect it in session branches and form
     * parameters.
     */
    private static Object entryId(DynamicObject bill) {
        return bill.getDynamicObjectCollection("billentry").get(0).getPkValue();
    }

    /**
     * Runs the SN action, requires that it return an empty error map, and returns only the
     * sessions opened by this call.
     */
    private static List<ECSession> run(String operationKey, DynamicObject... bills) {
        int count = ECGlobalSession.SESSIONS.size();
        assertEquals(Collections.emptyMap(), operate(new SNHandleOpAction(), operationKey, bills));
        return sessionsSince(count);
    }

    /**
     * Opens a view of the bill and presses the given row button; the view keeps the forms it
     * showed and the tips it gave for the asserts.
     */
    private static BillView handle(DynamicObject bill, String itemKey) {
        BillView view = view(bill);
        SerialNumberOpUtil.handleSNNumber(view, "billentry", itemKey);
        return view;
    }

    @Test
    public void submitPutsTheServiceErrorsOnEachBill() {
        DynamicObject[] bills = saved(inBill(org, serial, 2, "SN-A"), inBill(org, serial, 1, null));
        // Worked case: bill 0 has quantity 2 and one serial recorded by this save, so submit
        // reports 1 against 2 on row 1; bill 1 has quantity 1 and no serial, so it reports 0
        // against 1.
        run("save", reload(bills[0]));
        Map<Object, List<String>> errors = operate(new SNHandleOpAction(), "submit", reload(bills[0]), reload(bills[1]));
        assertEquals(Arrays.asList("第1行序列号数量1与基本数量2不一致。"), errors.get(bills[0].getPkValue()));
        assertEquals(Arrays.asList("第1行序列号数量0与基本数量1不一致。"), errors.get(bills[1].getPkValue()));
    }

    @Test
    public void unsavedBillsAndNewRowsWithSerialsMustBeSavedBeforeSubmit() {
        List<String> message = Collections.singletonList("包含序列号控制的单据请先保存后再提交。");
        // A bill that was never saved still has id 0, so its error is keyed under 0L; the message
        // asks for serial-managed bills to be saved before submit.
        assertEquals(Collections.singletonMap(0L, message), operate(new SNHandleOpAction(), "submit", inBill(org, serial, 1, null)));

        DynamicObject bill = reload(saved(inBill(org, serial, 1, null))[0]);
        // A new row carrying a serial on an already saved bill is refused the same way, keyed
        // under the bill's real id.
        DynamicObject row = bill.getDynamicObjectCollection("billentry").addNew();
        row.set("material", serial);
        row.set("serialnumber", "SN-NEW");
        assertEquals(Collections.singletonMap(bill.getPkValue(), message), operate(new SNHandleOpAction(), "submit", bill));
    }

    @Test
    public void theBillFilterOfTheConfigDecidesWhichBillsAreSerialManaged() {
        DynamicObject other = inBill(org, serial, 1, null);
        // biztype 2 is set so that this bill falls outside the bill filter of the serial
        // configuration.
        other.set("biztype", "2");
        DynamicObject[] bills = saved(inBill(org, serial, 1, null), other);
        Map<Object, List<String>> errors = operate(new SNHandleOpAction(), "submit", reload(bills[0]), reload(other));
        // Only the bill that matches the filter is checked, so only its id has errors.
        assertEquals(Collections.singleton(bills[0].getPkValue()), errors.keySet());
        // For the filtered-out bill, the row buttons give a tip that no matching serial-number
        // service configuration was found.
        assertEquals(Collections.singletonList("未获取到符合条件的序列号服务配置，请检查。"), handle(reload(other), "entersnnumber").tips);
    }

    @Test
    public void inOutAuditRegistersOnlyRealSerialManagedBills() {
        DynamicObject[] bills = saved(inBill(org, serial, 1, null), inBill(org, serial, 1, null), inBill(org, serial, 1, null),
                inBill(org, material(org, false), 1, null));
        // These flags are set on the objects passed to the action, so the virtual bill, the
        // initial bill and the bill whose material has no serial control must all register
        // nothing.
        bills[1].set("isvirtualbill", true);
        bills[2].set("isinitbill", true);
        int count = ECGlobalSession.SESSIONS.size();
        operate(new SNInOutWarehouseOpAction(), "audit", bills);
        List<ECSession> sessions = sessionsSince(count);
        assertEquals(1, sessions.size());
        // Expects one synchronous scm_bill_audit session whose single branch calls the audit
        // service with bills[0] alone.
        assertTrue(sessions.get(0).toString(), sessions.get(0).toString().matches("scm_bill_audit .* type=snService info=\\[" + INBILL + "#"
                + bills[0].getPkValue() + "] async=false branches=\\[scmc/sbs/SerialNumberAuditECService.callSnService\\{billIds=\\["
                + bills[0].getPkValue() + "], operate=audit, billtype=" + INBILL + "}]"));

        // The three excluded bills on their own add no session.
        operate(new SNInOutWarehouseOpAction(), "audit", bills[1], bills[2], bills[3]);
        assertEquals(count + 1, ECGlobalSession.SESSIONS.size());

        // the first configured entry has no rows: the next config's entry still counts
        DynamicObject second = saved(secondEntryBill(serial))[0];
        operate(new SNInOutWarehouseOpAction(), "audit", second);
        // Exactly one more session, carrying the two-entry bill in its info.
        assertEquals(count + 2, ECGlobalSession.SESSIONS.size());
        assertTrue(sessionsSince(count + 1).toString().contains("info=[" + TWOENTRYBILL + "#" + second.getPkValue() + "]"));
    }

    @Test
    public void saveHandlesTheSerialNumbersOfNewAndSavedBills() {
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        SNHandleOpAction action = new SNHandleOpAction();
        action.setBillEntityType(EntityMetadataCache.getDataEntityType(INBILL));
        // The action must request the fields it reads, entry seq and material among them, so that
        // they are loaded before the operation runs.
        action.onPreparePropertys(prepare);
        assertTrue(prepare.getFieldKeys().containsAll(Arrays.asList("ownertype1", "entrycomment1", "billentry.afterentity.seq",
                "billentry.material", "biztype", "org", "isinitbill")));

        DynamicObject bill = inBill(org, serial, 1, "SN-1");
        // An unsaved bill with SN-1 typed on its row gives one synchronous session that carries
        // the serial over into a relation.
        List<ECSession> sessions = run("save", bill);
        assertEquals(1, sessions.size());
        assertTrue(sessions.get(0).toString(), sessions.get(0).toString().matches("scmc_sn_service .* type=handleSerialNumber info=\\["
                + INBILL + "#" + bill.getPkValue() + "] async=false branches=\\[scmc/sbs/CarrySerialNumberService.handleCarrySnRelation.*"));
        assertEquals(Arrays.asList("1:SN-1:A"), relation(bill));

        bill = reload(bill);
        // Changing the serial on a saved row makes the next save delete that entry's old relation
        // and move tracks before SN-2 is written.
        bill.getDynamicObjectCollection("billentry").get(0).set("serialnumber", "SN-2");
        sessions = run("save", bill);
        String branches = sessions.get(0).toString();
        assertTrue(branches, branches.contains("DeleteSnBillRelationService.handleDeleteSnRelation{entryids=[" + entryId(bill) + "]"));
        assertTrue(branches, branches.contains("DeleteMoveTrackService.handleDeleteSnMoveTrack{flag=2"));
        assertEquals(Arrays.asList("1:SN-2:A"), relation(bill));
    }

    @Test
    public void submitAndAuditRegisterTheSerialNumberService() {
        DynamicObject bill = inBill(org, serial, 1, "SN-S");
        run("save", bill);
        List<ECSession> sessions = run("submit", reload(bill));
        // a single submit rebuilds relation and tracks, and the service joins that same session
        assertEquals(1, sessions.size());
        assertTrue(sessions.get(0).toString(), sessions.get(0).toString().matches(".*DeleteSnBillRelationService.*DeleteMoveTrackService.*"
                + "SerialNumberECService.callSnService\\{billIds=\\[" + bill.getPkValue() + "], operate=submit.*"));
        // Audit opens its own session, whose branches begin with the SN service call for
        // operate=audit.
        sessions = run("audit", reload(bill));
        assertTrue(sessions.get(0).toString(), sessions.get(0).toString().matches(".*branches=\\[scmc/sbs/SerialNumberECService"
                + ".callSnService\\{billIds=\\[" + bill.getPkValue() + "], operate=audit.*"));
    }

    @Test
    public void viewEnterAndImportFromTheBillForm() throws ReflectiveOperationException {
        // A saved bill with quantity 2 and no serial typed on its row.
        DynamicObject bill = saved(inBill(org, serial, 2, null))[0];
        FormShowParameter check = handle(reload(bill), "checksnnumber").shown.get(0);
        assertEquals("sbs_billsnrelation", check.getFormId());
        assertTrue(check.toString().contains("status=VIEW"));
        Map<String, Object> params = check.getCustomParams();
        // The view form gets the bill id, the first entry id, the org as inventory org, quantity
        // 2, the material and the shared unit fixture.
        assertEquals(Arrays.asList(bill.getPkValue(), entryId(bill), org.getPkValue(), 2, serial.getPkValue(), unit.getPkValue()),
                Arrays.asList(params.get("billid"), params.get("entryid"), params.get("invorg"), params.get("qty"), params.get("material"), params.get("unit")));
        // Entering opens the same relation form, but in edit status.
        assertTrue(handle(reload(bill), "entersnnumber").shown.get(0).toString().contains("status=EDIT"));

        BillView view = handle(reload(bill), "importsnnumber");
        FormShowParameter dialog = view.shown.get(0);
        assertEquals("sbs_importsn", dialog.getFormId());
        // The import dialog gets the same parameters as the view form.
        assertEquals(params, dialog.getCustomParams());
        assertEquals(ImportSerialNumberCallBack.class.getName(), dialog.getCloseCallBack().getClassName());
        importSerials(view, "S1", "S2");
        // The imported relations exist before the dialog closes, and closing it with null data
        // changes nothing.
        assertEquals(Arrays.asList("1:S1:A", "2:S2:A"), relation(bill));
        view.close(dialog, null);
        assertEquals(Arrays.asList("1:S1:A", "2:S2:A"), relation(bill));

        view = handle(reload(bill), "importsnnumber");
        importSerials(view, "S3");
        // A second import replaces the earlier serials rather than adding to them.
        assertEquals(Arrays.asList("1:S3:A"), relation(bill));
        // Once relations exist, the view form opens on a record id.
        assertTrue(handle(reload(bill), "checksnnumber").shown.get(0).getPkId() != null);
    }

    @Test
    public void handleSerialNumberTips() {
        DynamicObject bill = saved(inBill(org, serial, 1, null))[0];
        // Built directly rather than through view(), so no row is selected and the tip asks for
        // one row to be chosen.
        BillView view = new BillView(reload(bill), "billentry");
        SerialNumberOpUtil.handleSNNumber(view, "billentry", "checksnnumber");
        assertEquals(Collections.singletonList("请选择一行数据。"), view.tips);
        // An unsaved bill is refused before any form is shown.
        assertEquals(Collections.singletonList("当前单据未保存，无法处理序列号。"), handle(inBill(org, serial, 1, null), "checksnnumber").tips);

        DynamicObject submitted = reload(bill);
        // Status B blocks entering; the tip says serials can be entered only while the bill is in
        // saved status.
        submitted.set("billstatus", "B");
        assertEquals(Collections.singletonList("只有单据为暂存状态才能录入序列号。"), handle(submitted, "entersnnumber").tips);
        // A relation row that points at a source bill (srcbillid 9) makes import refuse, because
        // the tip requires the upstream bill to have no serial link.
        base("sbs_billsnrelation", "billtype", INBILL, "entrykey", "billentry", "billid", bill.getPkValue(), "entryid", entryId(bill), "srcbillid", 9L);
        assertEquals(Collections.singletonList("上游单据没有序列号关联时才能导入序列号。"), handle(reload(bill), "importsnnumber").tips);

        // a serial number typed on the row: entering is refused, viewing mirrors it into the relation first
        DynamicObject typed = saved(inBill(org, serial, 1, "SN-ROW"))[0];
        assertEquals(Collections.singletonList("序列号已在物料明细中录入，请勿重复录入/导入。"), handle(reload(typed), "entersnnumber").tips);
        assertTrue(handle(reload(typed), "checksnnumber").shown.get(0).getPkId() != null);
        // The mirrored relation matches what a save of the typed serial would store.
        assertEquals(Arrays.asList("1:SN-ROW:A"), relation(typed));
    }
}
