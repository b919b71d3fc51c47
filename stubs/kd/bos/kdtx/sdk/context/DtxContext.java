// Stand-in for the host platform's DtxContext: the current global session, null when none.
package kd.bos.kdtx.sdk.context;

import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.kdtx.sdk.session.ec.ECSession;

public class DtxContext {

    public static ECSession getDtxSession() {
        return ECGlobalSession.current();
    }
}
