/*
 * Runs after a bill operation's transaction ends and hands the saved bills to any extension
 * services set up for that bill and operation. It calls a remote lookup service with the entity
 * name, the primary keys and the operation key, and gets back a list of pipeline maps. It logs one
 * monitoring record with the pipeline count. For each pipeline it begins its own EC global
 * session, registers a branch transaction to the cloud, app and service named in that map, and
 * marks the session async. Each session carries "entity#pk" strings for every bill as business
 * info.
 */
package kd.bos.ext.scmc.isv;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.db.DBRoute;
import kd.bos.entity.operate.bizrule.AbstractOpBizRuleAction;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.KDException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.common.Param;
import kd.bos.kdtx.sdk.constant.GlobalSessionType;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 生态接入插件,作为业务操作规则插件,单据操作后注册生态服务分支事务
 */
public class IsvIntegrationOpAction extends AbstractOpBizRuleAction {

    /**
     * Passed to each global session as its scene code.
     */
    public static final String SENSE_CODE = "isv_integration_listener";

    private static final Log log = LogFactory.getLog(IsvIntegrationOpAction.class);

    /**
     * This cloud, app and service only answer the pipeline lookup; the registered branches take
     * their targets from each pipeline map instead.
     */
    private static final String CLOUD_ID = "mpscmm";

    private static final String APP_ID = "msisv";

    private static final String SERVICE_NAME = "IsvIntegrationService";

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // A null or empty array returns here, so no lookup call and no session is made.
        if(ArrayUtils.isEmpty(dataEntities)){
            return;
        }
        process(dataEntities, e.getOperationKey());
    }

    /**
     * 根据 单据编码 操作编码 加载生态服务信息
     *
     * @param dataEntities 单据
     */
    private void process(DynamicObject[] dataEntities, String operationKey) {
        // billEntityType comes from the base class; its name is both the lookup key and the prefix
        // of each business-info string.
        String entityNumber = billEntityType.getName();

        // Casting to Long needs Long primary keys; any other key type throws ClassCastException
        // here, outside the try block, so it is not wrapped.
        List<Long> ids = Stream.of(dataEntities).map(item -> (Long) item.getPkValue()).collect(Collectors.toList());
        log.info("单据标识:{},单据id:{},操作编码:{}", entityNumber, ids, operationKey);

        List<String> businessInfos = new ArrayList<>(dataEntities.length);
        for (DynamicObject entity : dataEntities) {
            // For entity "sal_order" and primary key 1001 this adds "sal_order#1001".
            businessInfos.add(entityNumber + '#' + entity.getPkValue());
        }
        try {
            List<Map<String, Object>> pipelineMapList = (List<Map<String, Object>>) DispatchServiceHelper.invokeBizService(CLOUD_ID, APP_ID, SERVICE_NAME, "loadIsvPipelineList", new Object[]{entityNumber, ids, operationKey});
            // A null or empty result ends processing with no monitoring record and no session.
            if(ObjectUtils.isEmpty(pipelineMapList)){
                return;
            }
            // Count and time are fixed at 0; with 3 pipelines the var map is {"key1":"3"}.
            writeCollectInfo(0,0L,entityNumber,Collections.singletonMap("key1",String.valueOf(pipelineMapList.size())));
            for (Map<String, Object> pipelineMap : pipelineMapList) {
                CommonParam commonParam = new CommonParam();
                // The whole map, routing keys included, is copied into the parameter that the
                // branch service receives.
                commonParam.putAll(pipelineMap);
                String cloudId = (String) pipelineMap.get("cloudId");
                String appId = (String) pipelineMap.get("appId");
                String serviceName = (String) pipelineMap.get("serviceName");
                ecExecute(cloudId, appId, serviceName, commonParam, businessInfos);
            }
        } catch (KDException ex) {
            log.error("生态接入监听异常KDException", ex.getMessage());
            throw ex;
        } catch (Exception ex) {
            log.error("生态接入监听异常Exception", ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * The calls after begin take no session argument, so they act on the session begun first; each
     * pipeline gets its own session, routed by the bill entity's DB route key.
     */
    private void ecExecute(String cloudId, String appId, String serviceName,
                           Param param, List<String> businessInfos) throws Exception {
        String dbRouteKey = billEntityType.getDBRouteKey();
        //1.开启一个global session
        ECGlobalSession.begin(SENSE_CODE, DBRoute.of(dbRouteKey), GlobalSessionType.COMBINATION);
        //2.注册分支事务，将该分支事务加入到global session
        ECGlobalSession.register(cloudId, appId, serviceName, param);
        //3.设置业务类型
        ECGlobalSession.setBusinessType("IsvIntegrationOpAction");
        //4.设置业务信息(比如单据id),可用于分支事务执行的上下文
        ECGlobalSession.setBusinessInfo(businessInfos);
        //5.设置异步执行
        ECGlobalSession.setAsync(true);
    }

    /**
     * Builds a JSON object with a fixed keyword and feature number plus the given values and
     * writes it as one info log line.
     */
    private static void writeCollectInfo(int count, Long time, String formid, Map<String,String> var) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("keyword", "POA-FEATURE-MONITOR");
        jsonObject.put("featureNumber", "SCM2218-09");
        jsonObject.put("count", count);
        jsonObject.put("time:", time);
        jsonObject.put("formid", formid);
        jsonObject.put("var", var);
        log.info(jsonObject.toJSONString());
    }
}
