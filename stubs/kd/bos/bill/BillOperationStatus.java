// Stand-in for the host platform's BillOperationStatus: the status a bill form opens in.
package kd.bos.bill;

public enum BillOperationStatus {
    VIEW
}
