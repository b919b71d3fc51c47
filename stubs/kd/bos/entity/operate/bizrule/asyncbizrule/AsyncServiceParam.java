// Stand-in for the host platform's AsyncServiceParam: the async parameter of one bill.
package kd.bos.entity.operate.bizrule.asyncbizrule;

import java.util.Map;

public class AsyncServiceParam {

    private Object billID;
    private String billNo;
    private Long orgID;
    private Map<String, String> serviceParam;

    public void setBillID(Object billID) {
        this.billID = billID;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setOrgID(Long orgID) {
        this.orgID = orgID;
    }

    public void setServiceParam(Map<String, String> serviceParam) {
        this.serviceParam = serviceParam;
    }

    @Override
    public String toString() {
        return "{id=" + billID + ", billno=" + billNo + ", org=" + orgID + ", " + serviceParam + "}";
    }
}
