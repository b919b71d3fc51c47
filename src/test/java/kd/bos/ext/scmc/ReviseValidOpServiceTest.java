/*
 * Tests the change-model operation that makes audited change bills take effect. The current user
 * is set once to a fixture user. Each test builds change bills with a bill status and a version
 * string, runs the operation and reloads the bills to check what was stored. The cases cover the
 * version step, the changer and date stamps, the revise-log entry written for each bill,
 * validators configured on another entity's change model, and the refusal of unaudited bills.
 */
package kd.bos.ext.scmc;

import static kd.bos.ext.scmc.example.Example.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.ext.scmc.changemodel.operation.ReviseValidOpService;
import kd.bos.ext.scmc.changemodel.validator.ReviseVaildValidator;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.user.UserServiceHelper;

public class ReviseValidOpServiceTest {

    private static DynamicObject user;

    @BeforeClass
    public static void host() {
        declare();
        user = base("bos_user", "number", "changer");
        UserServiceHelper.setCurrentUserId((Long) user.getPkValue());
    }

    @Test
    public void auditedChangeBillsTakeEffectAndAreSaved() {
        DynamicObject first = changeBill("C", "1");
        // A blank version is expected to end as 2, the same as version 1.
        DynamicObject blank = changeBill("C", "");
        // The log is shared by all tests, so its size is taken first and only the entries this
        // call writes are read, one per bill in input order.
        int logs = REVISE_LOG.size();
        assertEquals("success", reviseValid(first, blank));
        for (DynamicObject bill : new DynamicObject[]{first, blank}) {
            DynamicObject saved = reload(bill);
            assertEquals("C", saved.get("changestatus"));
            assertEquals("2", saved.getString("version"));
            assertEquals(user.getPkValue(), saved.getDynamicObject("changer").getPkValue());
            assertNotNull(saved.get("changedate"));
        }
        // the revise-log service compares the stored original with the changed bill
        assertTrue(REVISE_LOG.get(logs), REVISE_LOG.get(logs).contains("version 1->2"));
        assertTrue(REVISE_LOG.get(logs + 1), REVISE_LOG.get(logs + 1).contains("version ->2"));
    }

    @Test
    public void versionGoesUpByOneAndNonNumericStops() {
        DynamicObject bill = changeBill("C", "3");
        reviseValid(bill);
        assertEquals("4", reload(bill).getString("version"));
        try {
            // A version that is not numeric aborts the whole call with a KDBizException whose
            // message says the version number field has the wrong format.
            reviseValid(changeBill("C", "v3"));
            fail();
        } catch (KDBizException e) {
            assertEquals("“版本号”字段格式不正确，请修改。", e.getMessage());
        }
    }

    @Test
    public void configuredValidatorsOfTheOperationRunAndUnmappedFieldsAreSkipped() {
        // Only these four fields are declared, so the change fields this entity lacks must be
        // skipped rather than fail.
        EntityMetadataCache.register(new BillEntityType("pm_partialbill")).fields("billno", "billstatus", "changestatus", "version");
        changeModel("pm_partialbill", ReviseVaildValidator.class.getName(), "valid", "unvalid");
        ReviseValidOpService service = new ReviseValidOpService();
        service.setBillEntityType(EntityMetadataCache.getDataEntityType("pm_partialbill"));
        service.setOperationKey("valid");

        DynamicObject unaudited = base("pm_partialbill", "billstatus", "A", "version", "1");
        // the configured validator for "valid" and the one always appended
        assertEquals(2, service.invokeOperation(new DynamicObject[]{unaudited}).getErrors().size());
        DynamicObject audited = base("pm_partialbill", "billno", "P1", "billstatus", "C", "version", "1");
        assertTrue(service.invokeOperation(new DynamicObject[]{audited}).isSuccess());
        // The stored bill holds only declared fields: version went from 1 to 2 and changestatus is
        // C, while changer and changedate are absent because the entity does not declare them.
        assertEquals("pm_partialbill{id=" + audited.getPkValue() + ", billno=P1, billstatus=C, version=2, changestatus=C}", reload(audited).toString());
    }

    @Test
    public void unauditedBillIsRefusedAndNotSaved() {
        DynamicObject bill = changeBill("A", "1");
        // The refusal is returned as text rather than thrown: the bill id, then the message that
        // an unaudited bill cannot take effect.
        assertEquals("failed [" + bill.getPkValue() + ": 单据未审核，不能变更生效。]", reviseValid(bill));
        assertEquals("1", reload(bill).getString("version"));
        // Nothing was saved, so changestatus is still unset.
        assertNull(reload(bill).get("changestatus"));
    }
}
