// Stand-in for the host platform's Param: the parameter of a branch transaction.
package kd.bos.kdtx.common;

public interface Param {
}
