// Stand-in for the host platform's ECSession: a global session with its scene, branches and business info.
package kd.bos.kdtx.sdk.session.ec;

import java.util.ArrayList;
import java.util.List;

public class ECSession {

    private final String xid;
    private final String scenesCode;
    final List<String> branches = new ArrayList<>();
    String businessType;
    List<String> businessInfo;
    boolean async;

    ECSession(String xid, String scenesCode) {
        this.xid = xid;
        this.scenesCode = scenesCode;
    }

    public String getXid() {
        return xid;
    }

    public String getScenesCode() {
        return scenesCode;
    }

    @Override
    public String toString() {
        return scenesCode + " " + xid + " type=" + businessType + " info=" + businessInfo + " async=" + async + " branches=" + branches;
    }
}
