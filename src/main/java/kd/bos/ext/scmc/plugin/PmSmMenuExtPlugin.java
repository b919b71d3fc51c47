/*
 * Tells the portal which report menus to hide for a user in one of six applications.
 * getHideMenuIdsByBizAppIds picks the first listed app whose ID is a key of the portal's map.
 * getRptMenuMap supplies that app's fixed pairs, each a permission-checked menu and a menu to
 * hide. getHideRptMenuSet asks PermissionServiceHelper which menus the user lacks and keeps each
 * hide candidate whose partner the user may open. The result is either empty or holds exactly one
 * app ID with a non-empty set.
 */
package kd.bos.ext.scmc.plugin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.portal.service.IPortalAppMenuExtService;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class PmSmMenuExtPlugin implements IPortalAppMenuExtService {
    /**
     * Application IDs are opaque keys, compared with equals against the keys of the map the portal
     * passes in and against the cases in getRptMenuMap.
     */
    public static final String SM_APPID = "/JJVQ13HQZAJ";
    public static final String PM_APPID = "/JJVO8XV9MVB";
    public static final String VMI_APPID = "0TPN994VDDM/";
    public static final String CCM_APPID = "0N6JIY2ETSPF";
    public static final String PMP_APPID = "0TQ1U=8EFQKR";
    public static final String PMS_APPID = "0TQ1AD/TH/J9";

    /**
     * Only the first app found by the else-if chain below is examined. For example, a map holding
     * both SM_APPID and PM_APPID gets an SM result, or an empty map if SM yields nothing to hide;
     * PM is never tried. Only the input map's keys are read, never its menu ID sets.
     */
    public Map<String, Set<String>> getHideMenuIdsByBizAppIds(Long userId, Map<String, Set<String>> appIdAndMenuIdMap) {
        // Returned empty when userId is null, when the map is null or empty, or when no branch
        // produces menus to hide.
        Map<String, Set<String>> result = new HashMap<>(8);
        if (userId != null && appIdAndMenuIdMap != null && !appIdAndMenuIdMap.isEmpty()) {
            Set<String> hideRptMenuSet;
            Map<String, Set<String>> hideMenu;
            // Checked in the order PMS, PMP, SM, PM, VMI, CCM.
            if (appIdAndMenuIdMap.containsKey(PMS_APPID)) {
                hideRptMenuSet = this.getHideRptMenuSet(userId, PMS_APPID);
                if (!hideRptMenuSet.isEmpty()) {
                    hideMenu = new HashMap<>(1);
                    hideMenu.put(PMS_APPID, hideRptMenuSet);
                    return hideMenu;
                }
            } else if (appIdAndMenuIdMap.containsKey(PMP_APPID)) {
                hideRptMenuSet = this.getHideRptMenuSet(userId, PMP_APPID);
                if (!hideRptMenuSet.isEmpty()) {
                    hideMenu = new HashMap<>(1);
                    hideMenu.put(PMP_APPID, hideRptMenuSet);
                    return hideMenu;
                }
            } else if (appIdAndMenuIdMap.containsKey(SM_APPID)) {
                hideRptMenuSet = this.getHideRptMenuSet(userId, SM_APPID);
                if (!hideRptMenuSet.isEmpty()) {
                    hideMenu = new HashMap<>(1);
                    hideMenu.put(SM_APPID, hideRptMenuSet);
                    return hideMenu;
                }
            } else if (appIdAndMenuIdMap.containsKey(PM_APPID)) {
                hideRptMenuSet = this.getHideRptMenuSet(userId, PM_APPID);
                if (!hideRptMenuSet.isEmpty()) {
                    hideMenu = new HashMap<>(1);
                    hideMenu.put(PM_APPID, hideRptMenuSet);
                    return hideMenu;
                }
            } else if (appIdAndMenuIdMap.containsKey(VMI_APPID)) {
                hideRptMenuSet = this.getHideRptMenuSet(userId, VMI_APPID);
                if (!hideRptMenuSet.isEmpty()) {
                    hideMenu = new HashMap<>(1);
                    hideMenu.put(VMI_APPID, hideRptMenuSet);
                    return hideMenu;
                }
            } else if (appIdAndMenuIdMap.containsKey(CCM_APPID)) {
                hideRptMenuSet = this.getHideRptMenuSet(userId, CCM_APPID);
                if (!hideRptMenuSet.isEmpty()) {
                    hideMenu = new HashMap<>(1);
                    hideMenu.put(CCM_APPID, hideRptMenuSet);
                    return hideMenu;
                }
            }

            return result;
        } else {
            return result;
        }
    }

    /**
     * Returns an empty set without calling the permission service when the app has no menu pairs.
     * Otherwise it asks for the user's unpermitted menus in this one app.
     */
    private Set<String> getHideRptMenuSet(Long userId, String appId) {
        // A set, so two pairs naming the same menu to hide add it only once.
        Set<String> hideMenuList = new HashSet<>(8);
        Map<String, String> rptMenuMap = this.getRptMenuMap(appId);
        if (rptMenuMap.isEmpty()) {
            return hideMenuList;
        } else {
            Set<String> appIdSet = new HashSet<>(8);
            appIdSet.add(appId);
            Map<String, Set<String>> noPermMenuMap = PermissionServiceHelper.getUserNoPermMenuByBatchApp(userId, appIdSet);
            // A null or empty answer from the service hides nothing for this app.
            if (noPermMenuMap != null && !noPermMenuMap.isEmpty()) {
                // May be null when the answer has no entry for this app; the null check in the
                // loop then lets every pair's value be hidden.
                Set<String> noPermMenuSet = noPermMenuMap.get(appId);
                // hide the old menu unless the user lacks permission on the new one
                for (Map.Entry<String, String> rptMenuEntry : rptMenuMap.entrySet()) {
                    String newMenuId = rptMenuEntry.getKey();
                    String oldMenuId = rptMenuEntry.getValue();
                    // For example, with three pairs and one of their key menus in noPermMenuSet,
                    // two value menus end up hidden.
                    if (noPermMenuSet != null && noPermMenuSet.contains(newMenuId)) {
                        continue;
                    }
                    hideMenuList.add(oldMenuId);
                }
                return hideMenuList;
            } else {
                return hideMenuList;
            }
        }
    }

    /**
     * Each key is the menu whose permission is checked, and its value is the menu that gets
     * hidden. An app ID with no case here yields an empty map, which stops getHideRptMenuSet
     * before the permission call.
     */
    private Map<String, String> getRptMenuMap(String appId) {
        Map<String, String> menuMap = new HashMap<>(8);
        // The pair counts per app are fixed: one each for PMS and PMP, six for SM, eight for PM,
        // and four each for VMI and CCM.
        if (PMS_APPID.equals(appId)) {
            menuMap.put("1611495432024768512", "1023820082242958336");
        } else if (PMP_APPID.equals(appId)) {
            menuMap.put("1611700253839346688", "1023818410116559872");
        } else if (SM_APPID.equals(appId)) {
            menuMap.put("1636487502972048384", "0KX8/POWMJR9");
            menuMap.put("1568846072422367232", "10LKXQ86OAWX");
            menuMap.put("1508600965442329600", "1006999560205113344");
            menuMap.put("1565953166313259008", "/ZLCCDN=TGKQ");
            menuMap.put("1564368495817277440", "10DUGXQ68GGB");
            menuMap.put("1576091852094862336", "11H=LN2WI+RN");
        } else if (PM_APPID.equals(appId)) {
            menuMap.put("1615207939226742784", "01ZDGDLHO/US");
            menuMap.put("1616806005281144832", "10EW6TAYYJW7");
            menuMap.put("1611692172665439232", "11JYTJ/33LE3");
            menuMap.put("1621054566940306432", "1007088905398311936");
            menuMap.put("1621787518426952704", "11DKJPU729KW");
            menuMap.put("1622328201676095488", "12MMQ3DJW72S");
            menuMap.put("1617421793046316032", "1001935550745154560");
            menuMap.put("1611690668772574208", "1174455420157201408");
        } else if (VMI_APPID.equals(appId)) {
            menuMap.put("1615997432573759488", "10DSCSEIM+GF");
            menuMap.put("1616690474351869952", "12MMXHBUVW9B");
            menuMap.put("1615243932118047744", "10DSEXH501P5");
            menuMap.put("1615827459326879744", "11K3FG9W/KBE");
        } else if (CCM_APPID.equals(appId)) {
            menuMap.put("1609416757703885824", "0N=30WF3AYS0");
            menuMap.put("1611648188408674304", "11ZA9+507G2G");
            menuMap.put("1655077287638593536", "0N=37NMWY7+L");
            menuMap.put("1655078006626186240", "11C13BRM981H");
        }

        return menuMap;
    }
}
