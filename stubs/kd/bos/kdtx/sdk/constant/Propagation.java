// Stand-in for the host platform's Propagation: how a global session joins the current one.
package kd.bos.kdtx.sdk.constant;

public enum Propagation {
    REQUIRES_NEW
}
