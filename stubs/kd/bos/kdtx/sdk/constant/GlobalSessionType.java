// Stand-in for the host platform's GlobalSessionType: the kind of a global session.
package kd.bos.kdtx.sdk.constant;

public enum GlobalSessionType {
    COMBINATION
}
