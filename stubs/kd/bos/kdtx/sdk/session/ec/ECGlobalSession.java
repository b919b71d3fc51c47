// Stand-in for the host platform's ECGlobalSession: begins sessions and records their branches; nothing is run.
package kd.bos.kdtx.sdk.session.ec;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DBRoute;
import kd.bos.kdtx.common.Param;
import kd.bos.kdtx.sdk.constant.GlobalSessionType;
import kd.bos.kdtx.sdk.constant.Propagation;

public class ECGlobalSession {

    /** Every session begun, in order, for the host part to read. */
    public static final List<ECSession> SESSIONS = new ArrayList<>();
    private static ECSession current;

    public static ECSession current() {
        return current;
    }

    public static void end() {
        current = null;
    }

    public static void begin(String scenesCode, DBRoute route, GlobalSessionType type) {
        current = new ECSession("xid-" + (SESSIONS.size() + 1), scenesCode);
        SESSIONS.add(current);
    }

    public static void begin(String scenesCode, DBRoute route, Propagation propagation) {
        begin(scenesCode, route, GlobalSessionType.COMBINATION);
    }

    public static void register(String cloudId, String appId, String serviceName, Param param) {
        register(cloudId, appId, serviceName, param, null, null);
    }

    public static void register(String cloudId, String appId, String serviceName, Param param, String method) {
        register(cloudId, appId, serviceName, param, method, null);
    }

    public static void register(String cloudId, String appId, String serviceName, Param param, String method, List<String> businessInfo) {
        current.branches.add(cloudId + "/" + appId + "/" + serviceName + (method != null ? "." + method : "") + param + (businessInfo != null ? " info=" + businessInfo : ""));
    }

    public static void setBusinessType(String businessType) {
        current.businessType = businessType;
    }

    public static void setBusinessInfo(List<String> businessInfo) {
        current.businessInfo = businessInfo;
    }

    public static void setAsync(boolean async) {
        current.async = async;
    }
}
