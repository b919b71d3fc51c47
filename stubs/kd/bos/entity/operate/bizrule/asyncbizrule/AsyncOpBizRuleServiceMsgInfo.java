// Stand-in for the host platform's AsyncOpBizRuleServiceMsgInfo: the async message of one operation.
package kd.bos.entity.operate.bizrule.asyncbizrule;

import java.util.List;

public class AsyncOpBizRuleServiceMsgInfo {

    private final String entity;
    private final String operator;
    private String appId;
    private String serviceClassName;
    private List<AsyncServiceParam> mServiceParam;

    public AsyncOpBizRuleServiceMsgInfo(String entity, String operator) {
        this.entity = entity;
        this.operator = operator;
    }

    public String getEntity() {
        return entity;
    }

    public String getOperator() {
        return operator;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setServiceClassName(String serviceClassName) {
        this.serviceClassName = serviceClassName;
    }

    public void setMServiceParam(List<AsyncServiceParam> mServiceParam) {
        this.mServiceParam = mServiceParam;
    }

    @Override
    public String toString() {
        return "app=" + appId + " service=" + serviceClassName + " params=" + mServiceParam;
    }
}
