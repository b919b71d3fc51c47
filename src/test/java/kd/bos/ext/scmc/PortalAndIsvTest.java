/*
 * Tests two extensions: the menu plug-in that picks which menus of a business app to hide for a
 * user, and the ISV integration operation action that opens ecosystem sessions. The menu result
 * depends on which new menus the permission service withholds from that user. The action is
 * expected to open one session per pipeline registered for the bill's operation, and none when
 * there is none. Fixtures come from the shared Example helpers, declared once before any test.
 * Session tests record the global session count before operating and read only the sessions added
 * after it.
 */
package kd.bos.ext.scmc;

import static kd.bos.ext.scmc.example.Example.*;
import static kd.bos.ext.scmc.plugin.PmSmMenuExtPlugin.PMS_APPID;
import static kd.bos.ext.scmc.plugin.PmSmMenuExtPlugin.SM_APPID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.scmc.isv.IsvIntegrationOpAction;
import kd.bos.ext.scmc.plugin.PmSmMenuExtPlugin;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.kdtx.sdk.session.ec.ECSession;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class PortalAndIsvTest {

    private static DynamicObject org;

    @BeforeClass
    public static void host() {
        declare();
        org = base("bos_org", "number", "P1");
    }

    /**
     * Passes each given app id with an empty set of already-hidden menus and returns the plug-in's
     * map from app id to the menu ids it hides.
     */
    private static Map<String, Set<String>> hidden(long userId, String... appIds) {
        Map<String, Set<String>> apps = new HashMap<>();
        for (String appId : appIds) {
            apps.put(appId, Collections.emptySet());
        }
        return new PmSmMenuExtPlugin().getHideMenuIdsByBizAppIds(userId, apps);
    }

    @Test
    public void oldMenusAreHiddenUnlessTheNewOneIsNotPermitted() {
        // User 11 is denied this one new menu, and the five listed old menu ids are the ones still
        // expected to be hidden for the SM app.
        PermissionServiceHelper.setNoPermMenus(11L, SM_APPID, Collections.singleton("1636487502972048384"));
        assertEquals(Collections.singletonMap(SM_APPID, new HashSet<>(Arrays.asList("10LKXQ86OAWX", "1006999560205113344",
                "/ZLCCDN=TGKQ", "10DUGXQ68GGB", "11H=LN2WI+RN"))), hidden(11L, SM_APPID));
    }

    @Test
    public void nothingToHide() {
        // the only new menu of the app is not permitted, so its old menu stays
        PermissionServiceHelper.setNoPermMenus(12L, PMS_APPID, Collections.singleton("1611495432024768512"));
        assertTrue(hidden(12L, PMS_APPID).isEmpty());
        // an app the plug-in does not know, and a user the permission service knows nothing of
        assertTrue(hidden(12L, "unknown").isEmpty());
        assertTrue(hidden(13L, SM_APPID).isEmpty());
        // only the first app in the fixed order is handled
        PermissionServiceHelper.setNoPermMenus(12L, SM_APPID, Collections.emptySet());
        // User 12 is now denied nothing in SM, so SM would have menus to hide if it were handled;
        // an empty result means SM, listed second, was skipped.
        assertTrue(hidden(12L, PMS_APPID, SM_APPID).isEmpty());
    }

    @Test
    public void oneEcosystemSessionPerPipeline() {
        // The key is the entity id, '#' and the operation key, so these two pipelines apply only
        // to submit on inbound bills.
        PIPELINES.put(INBILL + "#submit", Arrays.asList(pipeline("S1"), pipeline("S2")));
        DynamicObject[] bills = saved(inBill(org, null, 1, null), inBill(org, null, 1, null));
        int count = ECGlobalSession.SESSIONS.size();
        operate(new IsvIntegrationOpAction(), "submit", bills);
        List<ECSession> sessions = sessionsSince(count);
        assertEquals(2, sessions.size());
        // Each session is expected to list both bills in its info, so sessions are split per
        // pipeline and not per bill.
        String info = "info=[" + INBILL + "#" + bills[0].getPkValue() + ", " + INBILL + "#" + bills[1].getPkValue() + "]";
        // \Q and \E quote the info text, whose brackets would otherwise be read as regex syntax;
        // the first session must be async and its branch must start with pipeline S1.
        assertTrue(sessions.get(0).toString(), sessions.get(0).toString().matches(
                "isv_integration_listener .* type=IsvIntegrationOpAction \\Q" + info + "\\E async=true branches=\\[isvcloud/isvapp/S1.*"));
        assertTrue(sessions.get(1).toString().contains("branches=[isvcloud/isvapp/S2"));
    }

    @Test
    public void noPipelineNoSession() {
        int count = ECGlobalSession.SESSIONS.size();
        // No pipeline is registered for unaudit, so the global session count must stay the same.
        operate(new IsvIntegrationOpAction(), "unaudit", saved(inBill(org, null, 1, null)));
        assertEquals(count, ECGlobalSession.SESSIONS.size());
    }
}
