/*
 * Acts as the host for the scmc extensions. declare() registers entity metadata, the services
 * other apps would answer through DispatchServiceHelper, and the serial-number and change-model
 * settings. main() then drives each extension through numbered scenarios and prints what it sees.
 * The static BALANCED, REVISE_LOG, PIPELINES and newPeriodBal are the state shared between the
 * service classes at the bottom and the code that reads or sets them. Builders such as base,
 * inBill and changeBill create records, while operate and balance replay the host's call order
 * around an action. declare must run before any of them, because the entity types and unit come
 * from it.
 */
package kd.bos.ext.scmc.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.bizrule.AbstractOpBizRuleAction;
import kd.bos.entity.operate.bizrule.asyncbizrule.AbstractAsyncOpBizRuleAction;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.property.QtyProp;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.ext.scmc.bizrule.asyncop.acct.InvBalUpdateOpAction;
import kd.bos.ext.scmc.bizrule.asyncop.sn.SNHandleOpAction;
import kd.bos.ext.scmc.bizrule.asyncop.sn.SNInOutWarehouseOpAction;
import kd.bos.ext.scmc.changemodel.operation.ReviseValidOpService;
import kd.bos.ext.scmc.chargeagainst.consts.BillOpEnum;
import kd.bos.ext.scmc.isv.IsvIntegrationOpAction;
import kd.bos.ext.scmc.operation.BalanceInventoryOp;
import kd.bos.ext.scmc.paramentity.bizrule.reserve.consts.RealseTypeEnum;
import kd.bos.ext.scmc.plugin.PmSmMenuExtPlugin;
import kd.bos.ext.scmc.sn.util.SerialNumberOpUtil;
import kd.bos.form.BillView;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.EntryGrid;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.kdtx.sdk.session.ec.ECSession;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

/**
 * The start: does the host platform's part through the stand-in in stubs/ (declares the entities,
 * registers the other apps' services, calls each plug-in as the host would) and prints what came back.
 */
public class Example {

    /**
     * Entity numbers used throughout: the serial-managed inbound bill, the bill carrying a change
     * model, and a bill type with two entries.
     */
    public static final String INBILL = "im_purinbill";
    public static final String CHANGEBILL = "pm_purorderbill";
    public static final String TWOENTRYBILL = "im_twoentrybill";
    /**
     * Stored as billfilter on the inbound bill's serial config, so it matches only bills whose
     * biztype is "1"; inBill always sets that value.
     */
    public static final String BIZTYPE_FILTER = "{\"filterRow\":[{\"fieldName\":\"biztype\",\"compareType\":\"=\",\"value\":\"1\"}]}";

    /** What the other apps were handed or answer. */
    public static final BlockingQueue<Map<String, Object>> BALANCED = new LinkedBlockingQueue<>();
    /**
     * Filled by ReviseLogService, one text line per bill it is handed, in call order.
     */
    public static final List<String> REVISE_LOG = new ArrayList<>();
    /**
     * Keyed as entityNumber + "#" + operationKey and read back by IsvIntegrationService; a key
     * that is absent yields null.
     */
    public static final Map<String, List<Map<String, Object>>> PIPELINES = new HashMap<>();
    /**
     * Returned by InvBalanceService.isNewPeriodBal; main sets it and leaves it set, while the test
     * resets it in a finally block.
     */
    public static boolean newPeriodBal;
    /**
     * Besides being the base unit of every inBill row, a non-null value marks declare as done.
     */
    public static DynamicObject unit;
    /**
     * One counter shared by material numbers, inbound bill numbers and change bill numbers, so
     * each is unique within the run: for example the first material gets M1 and the next inBill
     * gets IN-2.
     */
    private static int billNo;

    /** Declares the entities, registers the other apps' services and stores the serial-number settings; once. */
    public static synchronized void declare() {
        // The early return makes a second call a no-op, so main and the test class can both call
        // declare; synchronized stops two threads from registering twice.
        if (unit != null) {
            return;
        }
        // Base entities only need a number field here, because other records hold them as
        // references.
        for (String base : new String[]{"bos_org", "bos_user", "bd_material", "bd_measureunits", "bos_entityobject"}) {
            EntityMetadataCache.register(new MainEntityType(base)).fields("number");
        }
        EntityMetadataCache.register(new MainEntityType("bd_materialinventoryinfo")).fields("masterid", "createorg", "enableserial");
        EntityMetadataCache.register(new MainEntityType("im_balanceinv_log")).fields("balanceorg");
        // Serial settings per source bill: which bill and entry are serial-managed, the material
        // and base-quantity column paths, an optional filter, and in snmainfentry the relation
        // fields filled from bill fields.
        EntityMetadataCache.register(new MainEntityType("sbs_snbillconfig"))
                .fields("srcbillobj", "srcbillentry", "enable", "billfilter", "materialcol", "materialmastercol", "snbaseqtycol", "enterlayout")
                .entry(new EntryType("snmainfentry")).fields("snmainfcol", "snmainfsrcbillcol");
        // Relation record tying one bill entry (and optionally a source entry) to its serial
        // numbers; entryentity holds one row per serial number with its handlestatus and invorg.
        EntityMetadataCache.register(new MainEntityType("sbs_billsnrelation"))
                .fields("billtype", "entrykey", "billid", "entryid", "srcbilltype", "srcbillid", "srcentrykey", "srcentryid", "srcisreq")
                .entry(new EntryType("entryentity")).fields("handlestatus", "seq", "snnumber", "invorg");
        // Change model per bill entity: paraentry maps parameter keys to bill fields, and
        // validatorentry names a validator class for each operation key.
        MainEntityType changeModel = EntityMetadataCache.register(new MainEntityType("sbs_changemodel"));
        changeModel.fields("billentity").entry(new EntryType("paraentry")).fields("paramkey", "fieldkey");
        changeModel.entry(new EntryType("validatorentry")).fields("operation", "validator");
        // baseqty is declared as a QtyProp tied to baseunit, and the bill has a DB route key of
        // "scm".
        EntityMetadataCache.register(new BillEntityType(INBILL)).setDBRouteKey("scm")
                .fields("billno", "billstatus", "org", "biztype", "isvirtualbill", "isinitbill", "auditdate")
                .entry(new EntryType("billentry")).fields("seq", "material", "baseunit", "serialnumber").add(new QtyProp("baseqty", "baseunit"));
        // Both entries carry a material and the header has no fields, so serial settings can be
        // configured per entry.
        MainEntityType twoEntries = EntityMetadataCache.register(new BillEntityType(TWOENTRYBILL));
        twoEntries.entry(new EntryType("firstentry")).fields("material");
        twoEntries.entry(new EntryType("secondentry")).fields("material");
        // The header fields carry the same names as the four change parameter keys, so the
        // name-to-same-name mapping from changeModel resolves on this bill.
        EntityMetadataCache.register(new BillEntityType(CHANGEBILL)).fields("billno", "billstatus", "changestatus", "version", "changer", "changedate");

        // Each service is registered under a cloud, app and service name; ChangeModelHelper, for
        // one, reaches ReviseLogService by exactly these three names.
        DispatchServiceHelper.register("scmc", "im", "IBalanceInventoryService", new BalanceInventoryService());
        DispatchServiceHelper.register("scmc", "im", "InvBalanceService", new InvBalanceService());
        DispatchServiceHelper.register("scmc", "sbs", "ReviseLogService", new ReviseLogService());
        DispatchServiceHelper.register("scmc", "sbs", "SerialNumberService", new SerialNumberService());
        DispatchServiceHelper.register("mpscmm", "msisv", "IsvIntegrationService", new IsvIntegrationService());

        unit = base("bd_measureunits", "number", "pcs");
        // Enables serial handling for the inbound bill's billentry, limited by BIZTYPE_FILTER,
        // with billentry.baseqty as the column that gives how many serial numbers a row needs.
        DynamicObject config = base("sbs_snbillconfig", "srcbillobj", base("bos_entityobject", "id", INBILL, "number", INBILL),
                "srcbillentry", "billentry", "enable", true, "billfilter", BIZTYPE_FILTER, "materialcol", "billentry.material",
                "materialmastercol", "", "snbaseqtycol", "billentry.baseqty");
        // Maps the relation field invorg to the bill field org, so serial rows are given the
        // bill's organisation.
        DynamicObject orgCol = config.getDynamicObjectCollection("snmainfentry").addNew();
        orgCol.set("snmainfcol", "invorg");
        orgCol.set("snmainfsrcbillcol", "org");
        // base already saved the config before this entry row existed, so it is saved again to
        // store the mapping.
        SaveServiceHelper.save(new DynamicObject[]{config});
        DynamicObject twoEntryBill = base("bos_entityobject", "id", TWOENTRYBILL, "number", TWOENTRYBILL);
        // One config per entry of the two-entry bill, neither with a filter nor a quantity column.
        for (String entry : new String[]{"firstentry", "secondentry"}) {
            base("sbs_snbillconfig", "srcbillobj", twoEntryBill, "srcbillentry", entry, "enable", true, "materialcol", entry + ".material", "materialmastercol", "");
        }
        // No operation names are passed, so only the parameter mapping is stored and the change
        // bill gets no validator rows; the null class name is never written.
        changeModel(CHANGEBILL, null);
    }

    /** Stores the change model of a bill entity: the four keys mapped to fields of the same name, and the validator for the operations. */
    public static void changeModel(String billEntity, String validator, String... operations) {
        DynamicObject model = BusinessDataServiceHelper.newDynamicObject("sbs_changemodel");
        model.set("billentity", billEntity);
        // Each key maps to a field of the same name, which CHANGEBILL declares.
        for (String key : new String[]{"changestatus", "version", "changer", "changedate"}) {
            DynamicObject mapping = model.getDynamicObjectCollection("paraentry").addNew();
            mapping.set("paramkey", key);
            mapping.set("fieldkey", key);
        }
        // One validatorentry row per operation, all naming the same class; empty varargs store no
        // rows, and ChangeModelHelper.getReviseValidations then finds none.
        for (String operation : operations) {
            DynamicObject row = model.getDynamicObjectCollection("validatorentry").addNew();
            row.set("operation", operation);
            row.set("validator", validator);
        }
        SaveServiceHelper.save(new DynamicObject[]{model});
    }

    /** An ecosystem pipeline of a service. */
    public static Map<String, Object> pipeline(String serviceName) {
        // The map shape IsvIntegrationService hands back: cloudId and appId are fixed, and only
        // serviceName differs between pipelines.
        Map<String, Object> pipeline = new HashMap<>();
        pipeline.put("cloudId", "isvcloud");
        pipeline.put("appId", "isvapp");
        pipeline.put("serviceName", serviceName);
        return pipeline;
    }

    /** Stores an object of the entity with the given field values. */
    public static DynamicObject base(String entity, Object... fieldValues) {
        DynamicObject object = BusinessDataServiceHelper.newDynamicObject(entity);
        // fieldValues alternates name and value, so base("bos_org", "number", "ORG1") sets number
        // to ORG1. An odd count throws ArrayIndexOutOfBoundsException on the last name, and a
        // non-String name throws ClassCastException.
        for (int i = 0; i < fieldValues.length; i += 2) {
            object.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[]{object});
        return object;
    }

    /** Material inventory info of a new material, created by the org. */
    public static DynamicObject material(DynamicObject org, boolean enableSerial) {
        // Saves twice: first a bd_material numbered "M" plus the next counter value, then the
        // inventory info that references it and carries the serial flag.
        return base("bd_materialinventoryinfo", "masterid", base("bd_material", "number", "M" + (++billNo)), "createorg", org, "enableserial", enableSerial);
    }

    /** An unsaved inventory bill in status "A", business type "1", with one entry row. */
    public static DynamicObject inBill(DynamicObject org, DynamicObject material, int qty, String serialNumber) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject(INBILL);
        bill.set("billno", "IN-" + (++billNo));
        bill.set("billstatus", "A");
        bill.set("org", org);
        bill.set("biztype", "1");
        // A single row with seq 1; a null serialNumber leaves the row's serialnumber field null.
        DynamicObject row = bill.getDynamicObjectCollection("billentry").addNew();
        row.set("seq", 1);
        row.set("material", material);
        row.set("baseunit", unit);
        row.set("baseqty", qty);
        row.set("serialnumber", serialNumber);
        return bill;
    }

    /** An unsaved bill of the two-entry type whose second configured entry has one row of the material. */
    public static DynamicObject secondEntryBill(DynamicObject material) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject(TWOENTRYBILL);
        // firstentry stays empty, so only the second entry's config can match a row.
        bill.getDynamicObjectCollection("secondentry").addNew().set("material", material);
        return bill;
    }

    /**
     * Saves every bill in one call and returns the same array, so calls can nest, as in
     * saved(inBill(...))[0].
     */
    public static DynamicObject[] saved(DynamicObject... bills) {
        SaveServiceHelper.save(bills);
        return bills;
    }

    public static DynamicObject reload(DynamicObject bill) {
        // Loads a fresh copy by primary key and entity name, which shows what an operation
        // actually stored rather than the in-memory object.
        return BusinessDataServiceHelper.loadSingle(bill.getPkValue(), bill.getDynamicObjectType().getName(), null);
    }

    /**
     * Runs an operation as the host does: onPreparePropertys, onAddValidators, the validators, and when they
     * pass beginOperationTransaction, the save (for "save"), endOperationTransaction. Gives the errors by bill id.
     */
    public static Map<Object, List<String>> operate(AbstractOpBizRuleAction action, String operationKey, DynamicObject... bills) {
        ECGlobalSession.end();
        // The entity type comes from the first bill, so bills must be non-empty and all of one
        // type; an empty array throws ArrayIndexOutOfBoundsException here.
        action.setBillEntityType((MainEntityType) bills[0].getDataEntityType());
        // The operation metadata carries only "type", set to the operation key.
        action.setOperateMeta(Collections.singletonMap("type", operationKey));
        action.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs(bills);
        action.onAddValidators(validators);
        Map<Object, List<String>> errors = new LinkedHashMap<>();
        // Errors are merged by bill id with putAll, so if two validators report on the same bill,
        // the later list replaces the earlier one rather than adding to it.
        for (AbstractValidator validator : validators.getValidators()) {
            errors.putAll(validator.validate(operationKey, bills));
        }
        // Any error on any bill skips the transaction for all bills, so nothing is saved and the
        // error map is the only result; only "save" persists anything here.
        if (errors.isEmpty()) {
            action.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, bills));
            if ("save".equals(operationKey)) {
                SaveServiceHelper.save(bills);
            }
            action.endOperationTransaction(new EndOperationTransactionArgs(operationKey, bills));
        }
        return errors;
    }

    /** Runs balance inventory on the selected first entry row of each bill, from a list view. */
    public static BillView balance(DynamicObject... bills) {
        BalanceInventoryOp op = new BalanceInventoryOp();
        // Nested map: the outer "parameter" key holds a map whose own "parameter" key is JSON
        // naming org as planorgunitfield, the field the operation reads the balancing org from.
        op.initialize(Collections.singletonMap("parameter", Collections.singletonMap("parameter", "{\"planorgunitfield\":\"org\"}")));
        ListSelectedRowCollection selected = new ListSelectedRowCollection();
        for (DynamicObject bill : bills) {
            // Only the first billentry row of each bill is selected, so every bill must be saved
            // (to have primary keys) and have at least one row.
            selected.add(bill.getPkValue(), bill.getDynamicObjectCollection("billentry").get(0).getPkValue());
        }
        // A view with no bill model; it collects the messages and shown forms that the caller
        // reads afterwards.
        BillView view = new BillView(null);
        op.setContext(INBILL, selected, view);
        op.invokeOperate();
        return view;
    }

    /** A change bill in the given status and version, saved. */
    public static DynamicObject changeBill(String status, String version) {
        // base saves the bill once and saved saves it again; the returned object is the one base
        // created. Status "C" passes ReviseVaildValidator, and any other status fails it.
        return saved(base(CHANGEBILL, "billno", "PO-" + (++billNo), "billstatus", status, "version", version))[0];
    }

    /** Runs "revise valid" on the bills through the operation service. */
    public static String reviseValid(DynamicObject... bills) {
        ReviseValidOpService service = new ReviseValidOpService();
        service.setBillEntityType(EntityMetadataCache.getDataEntityType(CHANGEBILL));
        service.setOperationKey("valid");
        // The operation result is returned as its toString text for printing.
        return service.invokeOperation(bills).toString();
    }

    /** A view over the bill with its first entry row selected. */
    public static BillView view(DynamicObject bill) {
        // Row 0 is selected because SerialNumberOpUtil works on the selected row; main also calls
        // it once without selecting a row.
        BillView view = new BillView(bill, "billentry");
        ((EntryGrid) view.getControl("billentry")).selectRows(0);
        return view;
    }

    /** Closes the last shown form of the view with its params and the imported serial numbers. */
    public static void importSerials(BillView view, String... snNumbers) throws ReflectiveOperationException {
        // Takes the most recent form the view showed, which is the import dialog when
        // importsnnumber was handled last; an empty list throws here.
        FormShowParameter dialog = view.shown.get(view.shown.size() - 1);
        // Copies the dialog's custom params and adds snnumbers, the shape
        // ImportSerialNumberCallBack reads when the dialog closes.
        Map<String, Object> returnData = new HashMap<>(dialog.getCustomParams());
        returnData.put("snnumbers", Arrays.asList(snNumbers));
        view.close(dialog, returnData);
    }

    /** The serial rows of the bill's relation records, as seq:snnumber:handlestatus. */
    public static List<String> relation(DynamicObject bill) {
        List<String> rows = new ArrayList<>();
        // Gives one string per serial row across every relation record whose billid is the bill's
        // primary key, in load order.
        for (DynamicObject relation : BusinessDataServiceHelper.load("sbs_billsnrelation", null, new QFilter("billid", "=", bill.getPkValue()).toArray())) {
            relation.getDynamicObjectCollection("entryentity").forEach(row ->
                    rows.add(row.get("seq") + ":" + row.get("snnumber") + ":" + row.get("handlestatus")));
        }
        return rows;
    }

    public static List<ECSession> sessionsSince(int count) {
        // Copies the sessions from index count onward, so the caller reads SESSIONS.size() just
        // before an operation and gets only that operation's sessions; the copy also keeps later
        // sessions out of the printed list.
        return new ArrayList<>(ECGlobalSession.SESSIONS.subList(count, ECGlobalSession.SESSIONS.size()));
    }

    public static void main(String[] args) throws Exception {
        declare();
        DynamicObject org1 = base("bos_org", "number", "ORG1");
        DynamicObject org2 = base("bos_org", "number", "ORG2");
        DynamicObject serialMaterial = material(org1, true);
        DynamicObject plainMaterial = material(org1, false);

        System.out.println("1. BalanceInventoryOp, two bills of one org:");
        // Two bills of one org, which the test expects to produce a single log form and one
        // background balance call.
        BillView view = balance(saved(inBill(org1, plainMaterial, 5, null), inBill(org1, plainMaterial, 3, null)));
        System.out.println("   log id " + view.shown.get(0).getPkId() + ", form shown: " + view.shown);
        // Waits up to ten seconds for the balance call; on timeout poll returns null and the next
        // line throws NullPointerException.
        Map<String, Object> balanced = BALANCED.poll(10, TimeUnit.SECONDS);
        System.out.println("   balanceInventory got: entries " + Arrays.toString((Object[]) balanced.get("entryIds")) + ", org " + balanced.get("balanceOrgId")
                + ", entity " + balanced.get("entityNum") + ", log id " + balanced.get("balanceLogId"));
        // The log count is taken here and compared after both refused runs below.
        int logs = BusinessDataServiceHelper.stored("im_balanceinv_log").size();
        view = balance(saved(inBill(org1, plainMaterial, 5, null), inBill(org2, plainMaterial, 3, null)));
        System.out.println("   two orgs: " + view.messages + ", logs before " + logs + " after " + BusinessDataServiceHelper.stored("im_balanceinv_log").size());
        view = balance(saved(inBill(null, plainMaterial, 5, null), inBill(null, plainMaterial, 3, null)));
        System.out.println("   no org: " + view.messages + ", logs before " + logs + " after " + BusinessDataServiceHelper.stored("im_balanceinv_log").size());

        System.out.println("2. RealseTypeEnum: A=" + RealseTypeEnum.getName("A") + " B=" + RealseTypeEnum.getName("B") + " X=" + RealseTypeEnum.getName("X"));
        for (BillOpEnum op : BillOpEnum.values()) {
            System.out.println("   BillOpEnum " + op.getOpKey() + "=" + op.getOpName());
        }

        System.out.println("3. ReviseValidOpService:");
        UserServiceHelper.setCurrentUserId((Long) base("bos_user", "number", "buyer").getPkValue());
        // Both bills are audited; the second has an empty version.
        DynamicObject[] changeBills = {changeBill("C", "1"), changeBill("C", "")};
        System.out.println("   result: " + reviseValid(changeBills));
        for (DynamicObject bill : changeBills) {
            System.out.println("   saved: " + reload(bill));
        }
        System.out.println("   revise log service was handed: " + REVISE_LOG);
        // A bill in status "A", to show what revise valid does with a bill that is not audited.
        DynamicObject unaudited = changeBill("A", "1");
        System.out.println("   unaudited: " + reviseValid(unaudited) + ", stored " + reload(unaudited));

        System.out.println("4. PmSmMenuExtPlugin, user 7 lacks permission on new menu 1636487502972048384:");
        // Records the menu id as lacking permission for user 7 under the SM app, then prints which
        // menu ids the plug-in hides for that app.
        PermissionServiceHelper.setNoPermMenus(7L, PmSmMenuExtPlugin.SM_APPID, Collections.singleton("1636487502972048384"));
        System.out.println("   hidden: " + new PmSmMenuExtPlugin().getHideMenuIdsByBizAppIds(7L, Collections.singletonMap(PmSmMenuExtPlugin.SM_APPID, Collections.emptySet())));

        System.out.println("5. IsvIntegrationOpAction after audit:");
        // Two pipelines returned for the inbound bill's audit, which the action receives through
        // IsvIntegrationService.
        PIPELINES.put(INBILL + "#audit", Arrays.asList(pipeline("SyncService"), pipeline("NotifyService")));
        // The session count is read first so that only the sessions the audit opened are printed.
        int sessions = ECGlobalSession.SESSIONS.size();
        operate(new IsvIntegrationOpAction(), "audit", saved(inBill(org1, plainMaterial, 1, null), inBill(org1, plainMaterial, 1, null)));
        sessionsSince(sessions).forEach(s -> System.out.println("   " + s));

        System.out.println("6. SerialNumberSaveValidator on submit:");
        // The first bill needs 2 serial numbers and its row carries one; the second needs 1 and
        // carries none. Only the first is saved through SNHandleOpAction, and submit then checks
        // fresh copies of both.
        DynamicObject[] submitted = saved(inBill(org1, serialMaterial, 2, "SN-A"), inBill(org1, serialMaterial, 1, null));
        operate(new SNHandleOpAction(), "save", submitted[0]);
        System.out.println("   errors: " + operate(new SNHandleOpAction(), "submit", reload(submitted[0]), reload(submitted[1])));

        System.out.println("7. InvBalUpdateOpAction:");
        // Bills of two orgs in one audit, to show what the async action posts.
        operate(new InvBalUpdateOpAction(), "audit", saved(inBill(org1, plainMaterial, 1, null), inBill(org2, plainMaterial, 1, null)));
        System.out.println("   posted: " + AbstractAsyncOpBizRuleAction.POSTED);
        // With the flag set, InvBalanceService answers true, and the printed count shows whether
        // another message was posted.
        newPeriodBal = true;
        operate(new InvBalUpdateOpAction(), "audit", saved(inBill(org1, plainMaterial, 1, null)));
        System.out.println("   new period balance mode, messages still " + AbstractAsyncOpBizRuleAction.POSTED.size());

        System.out.println("8. SNInOutWarehouseOpAction after audit (normal, virtual, initial, not serial-managed):");
        // Four bills: normal, virtual, initial, and one whose material is not serial-managed. The
        // virtual and initial flags are set after saving, so they live only on these in-memory
        // objects.
        DynamicObject[] audited = saved(inBill(org1, serialMaterial, 1, null), inBill(org1, serialMaterial, 1, null),
                inBill(org1, serialMaterial, 1, null), inBill(org1, plainMaterial, 1, null));
        audited[1].set("isvirtualbill", true);
        audited[2].set("isinitbill", true);
        sessions = ECGlobalSession.SESSIONS.size();
        operate(new SNInOutWarehouseOpAction(), "audit", audited);
        System.out.println("   normal bill " + audited[0].getPkValue() + ": " + sessionsSince(sessions));
        DynamicObject secondEntry = saved(secondEntryBill(serialMaterial))[0];
        sessions = ECGlobalSession.SESSIONS.size();
        operate(new SNInOutWarehouseOpAction(), "audit", secondEntry);
        System.out.println("   bill " + secondEntry.getPkValue() + " with rows in its second configured entry only: " + sessionsSince(sessions));

        System.out.println("9. SNHandleOpAction:");
        // onPreparePropertys is called on its own to print the field keys the action asks the host
        // to load.
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        SNHandleOpAction action = new SNHandleOpAction();
        action.setBillEntityType(EntityMetadataCache.getDataEntityType(INBILL));
        action.onPreparePropertys(prepare);
        System.out.println("   field keys: " + prepare.getFieldKeys());
        DynamicObject bill = inBill(org1, serialMaterial, 1, "SN-0001");
        // Runs save twice, then submit and audit. Once the bill counts as loaded from the
        // database, each step reloads it and changes the row's serial to SN-0002, so the relation
        // can be seen following the change.
        for (String op : new String[]{"save", "save", "submit", "audit"}) {
            sessions = ECGlobalSession.SESSIONS.size();
            if (bill.getDataEntityState().getFromDatabase()) {
                bill = reload(bill);
                bill.getDynamicObjectCollection("billentry").get(0).set("serialnumber", "SN-0002");
            }
            System.out.println("   " + op + " errors " + operate(new SNHandleOpAction(), op, bill) + " sessions " + sessionsSince(sessions));
            System.out.println("     relation: " + relation(bill));
        }

        System.out.println("10. SerialNumberOpUtil.handleSNNumber on a saved bill in status A:");
        // A saved bill needing 2 serial numbers; each item gets its own freshly loaded view so
        // earlier forms and tips do not mix in.
        bill = saved(inBill(org1, serialMaterial, 2, null))[0];
        for (String item : new String[]{"checksnnumber", "entersnnumber", "importsnnumber"}) {
            view = view(reload(bill));
            SerialNumberOpUtil.handleSNNumber(view, "billentry", item);
            System.out.println("   " + item + ": " + view.shown + view.tips);
        }
        // Uses the view from the last loop pass, where importsnnumber opened the dialog.
        importSerials(view, "SN-101", "SN-102");
        System.out.println("   imported: " + relation(bill));
        view = view(reload(bill));
        // A second import on the same row, to show whether it replaces or adds to the first
        // import's serial numbers.
        SerialNumberOpUtil.handleSNNumber(view, "billentry", "importsnnumber");
        importSerials(view, "SN-201");
        System.out.println("   imported again: " + relation(bill));
        // No row is selected on this view, to show the tip given when the selection is missing.
        view = new BillView(reload(bill), "billentry");
        SerialNumberOpUtil.handleSNNumber(view, "billentry", "checksnnumber");
        System.out.println("   no row selected: " + view.tips);
    }

    public static class BalanceInventoryService {

        public Long createBalanceInvLog(Map<String, Object> param) {
            // Stores a log holding the balancing org and returns the log's primary key.
            return (Long) base("im_balanceinv_log", "balanceorg", param.get("balanceOrgId")).getPkValue();
        }

        public void balanceInventory(Map<String, Object> param) {
            // Queued so that the caller can poll for the parameters handed over, with a wait.
            BALANCED.add(param);
        }
    }

    public static class InvBalanceService {

        public Boolean isNewPeriodBal() {
            return newPeriodBal;
        }
    }

    /** Logs the fields the change altered from the stored original, and answers the changed bill. */
    public static class ReviseLogService {

        /**
         * Compares every property of the bill's type by String.valueOf, so a null and the text
         * "null" count as equal. A changed version logs as, for example, "valid PO-5: version
         * 1->2". The bill is returned unchanged.
         */
        public DynamicObject reviseLog(DynamicObject originalBill, DynamicObject bill, String opType) {
            StringBuilder log = new StringBuilder(opType + " " + bill.getString("billno") + ":");
            for (DynamicProperty property : bill.getDynamicObjectType().getProperties()) {
                Object before = originalBill.get(property.getName());
                Object after = bill.get(property.getName());
                if (!Objects.equals(String.valueOf(before), String.valueOf(after))) {
                    log.append(' ').append(property.getName()).append(' ').append(before).append("->").append(after);
                }
            }
            REVISE_LOG.add(log.toString());
            return bill;
        }
    }

    public static class IsvIntegrationService {

        /**
         * Returns null for an entity and operation pair with no entry; ids are ignored.
         */
        public List<Map<String, Object>> loadIsvPipelineList(String entityNumber, List<Long> ids, String operationKey) {
            return PIPELINES.get(entityNumber + "#" + operationKey);
        }
    }

    /** Checks that each serial-managed entry row has as many serial numbers as its base quantity. */
    public static class SerialNumberService {

        /**
         * Accepts the call and checks nothing.
         */
        public void validateSNByBillDelEntry(String billType, String operate, List<Long> billIds, List<Object> entryIds) {
        }

        public Map<Object, List<String>> validateSNByBillOperate(String billType, String operate, List<Long> billIds) {
            Map<Object, List<String>> errors = new HashMap<>();
            // Loads the bills by id and merges each bill's errors; ids are distinct, so no bill's
            // list overwrites another's.
            for (DynamicObject bill : BusinessDataServiceHelper.load(billType, null, new QFilter("id", "in", billIds).toArray())) {
                errors.putAll(validateSNBySingleBillOperate(billType, operate, bill));
            }
            return errors;
        }

        public Map<Object, List<String>> validateSNBySingleBillOperate(String billType, String operate, DynamicObject bill) {
            List<String> errors = new ArrayList<>();
            for (DynamicObject row : bill.getDynamicObjectCollection("billentry")) {
                // Counts the serial rows of relation records tied to this entry row. For a
                // serial-managed row with baseqty 2 and one serial, count is 1 against 2, so an
                // error naming the row's seq is added; rows whose material is not serial-managed
                // are not checked against the count.
                int count = QueryServiceHelper.query("sbs_billsnrelation", "entryentity.snnumber",
                        new QFilter("entryid", "=", row.getPkValue()).toArray()).size();
                if (row.getDynamicObject("material").getBoolean("enableserial") && count != row.getInt("baseqty")) {
                    errors.add("第" + row.getInt("seq") + "行序列号数量" + count + "与基本数量" + row.getInt("baseqty") + "不一致。");
                }
            }
            // An empty map when all rows match, so a valid bill adds no key to the merged result.
            return errors.isEmpty() ? Collections.emptyMap() : Collections.singletonMap(bill.getPkValue(), errors);
        }
    }
}
