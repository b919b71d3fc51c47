// Stand-in for the host platform's KdtxRequestContext: the xid of the current global session.
package kd.bos.context;

import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;

public class KdtxRequestContext {

    public static KdtxRequestContext get() {
        return new KdtxRequestContext();
    }

    public String getXid() {
        return ECGlobalSession.current() == null ? null : ECGlobalSession.current().getXid();
    }
}
