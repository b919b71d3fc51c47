// Stand-in for the host platform's PermissionServiceHelper: the menus a user has no permission on, per app, as the host part set them.
package kd.bos.servicehelper.permission;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PermissionServiceHelper {

    private static final Map<Long, Map<String, Set<String>>> NO_PERM_MENUS = new HashMap<>();

    public static void setNoPermMenus(Long userId, String appId, Set<String> menuIds) {
        NO_PERM_MENUS.computeIfAbsent(userId, k -> new HashMap<>()).put(appId, menuIds);
    }

    public static Map<String, Set<String>> getUserNoPermMenuByBatchApp(Long userId, Set<String> appIds) {
        Map<String, Set<String>> result = new HashMap<>();
        Map<String, Set<String>> userMenus = NO_PERM_MENUS.getOrDefault(userId, new HashMap<>());
        for (String appId : appIds) {
            if (userMenus.containsKey(appId)) {
                result.put(appId, userMenus.get(appId));
            }
        }
        return result;
    }
}
