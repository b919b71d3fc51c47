/*
 * Checks and maintains serial-number data for bills whose entry rows carry materials. Enabled
 * "sbs_snbillconfig" records are loaded for a bill type, matched to each bill through their stored
 * filter, and then used to find the entry or sub-entry rows whose material has serial numbers
 * enabled at the mapped inventory organization. validateCallSNService uses those rows to choose
 * which remote SerialNumberService validation to run, or to return a local error. saveSNHandle,
 * operateCallSNService and callSnService register distributed-transaction branches that delete,
 * rebuild or process relations and move tracks. copySerialnumToRel and quickFullInputSerialNumber
 * write a row's own serialnumber value into "sbs_billsnrelation" records; callers pass bills of
 * one type, since only the first bill's type is read.
 */
package kd.bos.ext.scmc.sn.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.KdtxRequestContext;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DBRoute;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.JsonSubEntryType;
import kd.bos.entity.LinkEntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.NameVersionEntryType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.TreeSubEntryType;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.formula.BOSExpression;
import kd.bos.entity.formula.BOSExpressionContext;
import kd.bos.entity.formula.CalcExprParser;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.function.FunctionManage;
import kd.bos.exception.KDBizException;
import kd.bos.kdtx.common.CommonParam;
import kd.bos.kdtx.sdk.constant.GlobalSessionType;
import kd.bos.kdtx.sdk.constant.Propagation;
import kd.bos.kdtx.sdk.context.DtxContext;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.kdtx.sdk.session.ec.ECSession;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.StringUtils;

/**
 * All members are static; the only shared state is the logger and the fixed list of ignored dirty
 * columns.
 */
public class SerialNumberHelper {

	private static final Log logger = LogFactory.getLog(SerialNumberHelper.class);

	/*
	 * 单据操作时校验序列号
	 */
	public static Map<Object, List<String>> validateCallSNService(Collection<DynamicObject> bills, String operate) {
		// The returned map is keyed by bill id with error messages, either from a remote call or
		// built here; null or empty input yields an empty map without any remote call.
		if (bills == null || bills.size() == 0) {
			return new HashMap<>(0);// 直接return
		}

		List<Long> billIdList = new ArrayList<>(bills.size());
		List<Long> hasSNBillIdList = new ArrayList<>(bills.size());
		// Primary keys of serial-enabled entry or sub-entry rows, gathered only for save or a
		// single-bill submit and passed to validateSNByBillDelEntry.
		List<Object> hasSNentryIdList = new ArrayList<>(16);

		String billtype = null;
		boolean isFromDataBase = true;
		// Turns false when a single submitted bill has an unsaved row (id 0) with a non-blank
		// serialnumber; that case then ends in the "save first" error instead of remote
		// validation.
		boolean notExistSingleSerialRow = true;
		boolean isHasSubEntry = false;
		int billsize = bills.size();
		boolean dirtyFlag = false;
		DynamicObject billSingle = null;
		boolean hasSerialNumberCol = false;
		String billEntryType = null;
		String billSubEntryType = null;

		DynamicObject firstBill = null;
		// The first bill alone decides the entity type, entry keys and from-database state used
		// for every bill; a null first element yields an empty result.
		Optional<DynamicObject> first = bills.stream().findFirst();
		if (first.isPresent()) {
			firstBill = first.get();
		}
		if (firstBill == null) {
			return new HashMap<>(0);
		}
		BillEntityType dataEntityType = (BillEntityType) firstBill.getDataEntityType();
		billtype = dataEntityType.getName();

		Map<String, EntityType> allEntities = dataEntityType.getAllEntities();// 单据实体类型
		// 获取商品分录以及子分录key
		Map<String, String> billEntityMaps = getBillEntity(allEntities);
		// getBillEntity only guesses the keys; configured entries below take precedence.
		if (billEntityMaps != null && !billEntityMaps.isEmpty()) {
			if (billEntityMaps.containsKey("entry")) {
				billEntryType = billEntityMaps.get("entry");
			}
			if (billEntityMaps.containsKey("subEntry")) {
				billSubEntryType = billEntityMaps.get("subEntry");
			}
		}

		// Read from the first bill only, so a mixed batch of saved and new bills is judged by that
		// first bill.
		isFromDataBase = firstBill.getDataEntityState().getFromDatabase();// 是否为已保存的单据
		// 明确记录单据配置信息
		Collection<DynamicObject> allBillConfigs = getSNBillConfigByBillType(billtype); // 获取单据的所有配置

		// 按配置的分录确定分录、子分录
		if (!allBillConfigs.isEmpty()) {
			// Each config's source entry overrides the guess: a SubEntryType key sets the
			// sub-entry and an EntryType key sets the entry. Configs come sorted by id, so the
			// last config of each kind wins. The sub-entry test runs first, so a key that passes
			// it never sets the entry.
			for (DynamicObject config : allBillConfigs) {
				String entryKey = config.getString("srcbillentry");
				if (allEntities != null) {
					EntityType entityType = allEntities.get(entryKey);
					if (entityType instanceof SubEntryType) { // 子分录
						billSubEntryType = entryKey;
						continue;

					} else if (entityType instanceof EntryType) { // 分录
						billEntryType = entryKey;
					}
				}
			}
		}

		// True only for the three types listed in getHasSubEntry, and only when the chosen
		// sub-entry is a direct child of the chosen entry.
		if (StringUtils.isNotEmpty(billSubEntryType) && StringUtils.isNotEmpty(billEntryType)) {
			IDataEntityProperty subEntryProp = dataEntityType.findProperty(billSubEntryType);// 子分录实体
			isHasSubEntry = getHasSubEntry(billtype) && subEntryProp != null && subEntryProp.getParent() != null 
					&& billEntryType.equals(subEntryProp.getParent().getName());// 是否是组合拆卸单
		}

		// 在分录上才去验证
		IDataEntityProperty property = dataEntityType.findProperty("serialnumber");
		// Single-row serial numbers are handled only when the "serialnumber" field sits directly
		// in the chosen entry.
		hasSerialNumberCol = property != null && property.getParent() != null &&
				StringUtils.isNotEmpty(billEntryType) && billEntryType.equals(property.getParent().getName());

		// Same matching as getBillSerialConfigs, but over a collection. It is keyed by
		// getLong("id") and read below with the cast primary key.
		Map<Long, List<DynamicObject>> configMap = new HashMap<>(bills.size());// 按单据ID，记录配置
		if (allBillConfigs != null) {
			for (DynamicObject config : allBillConfigs) {
				for (DynamicObject bill : bills) {
					Long billId = bill.getLong("id");
					boolean dynamicObjectMatchCfg = isDynamicObjectMatchCfg(billtype, bill, config);
					if (dynamicObjectMatchCfg) {
						List<DynamicObject> entryConfigs = configMap.computeIfAbsent(billId, k -> new ArrayList<>());
						entryConfigs.add(config);
					}
				}
			}
		}

		for (DynamicObject bill : bills) {
			billSingle = bill;
			Long billid = (Long) bill.getPkValue();
			List<DynamicObject> configs = configMap.get(billid);
			billIdList.add(billid);

			// 分录启用了序列号，且不是虚入新增单、期初新增单
			if (isInvBillEnableSerial(bill, configs, operate) && !isVirtualBill(bill) && !isInitBill(bill)) {
				hasSNBillIdList.add(billid);
				// Entry ids are collected exactly when validateSNByBillDelEntry is called further
				// down, so the two conditions must stay in step.
				if (operate.equals("save") || (billsize == 1 && operate.equals("submit"))) {// 保存或单个单据提交时，下面需要收集数据
					putSNEntryIds(hasSNentryIdList, bill, configs, operate);
				}
			}

			// Overwritten for each bill, so after the loop it holds the last bill's value; it is
			// read only when there is a single bill.
			dirtyFlag = checkDirtyFlag(bill, isHasSubEntry, billEntryType, billSubEntryType);
			if(billsize == 1 && operate.equals("submit")){
				if(hasSerialNumberCol && dirtyFlag && !isHasSubEntry) {//在分录上去验证
					DynamicObjectCollection billentries = bill.getDynamicObjectCollection(billEntryType);
					for (DynamicObject billentry : billentries) {
						long entryid = (long)billentry.getPkValue();
						// An id of 0 marks a row that has not been saved yet.
						if(entryid ==0){
							String serialnumber = billentry.getString("serialnumber");
							if(!StringUtils.isBlank(serialnumber)){
								notExistSingleSerialRow = false;
							}
						}
					}
				}

			}
		}

		//单个单据提交时，将分录上的序列号同步到关联中
		if(isFromDataBase && notExistSingleSerialRow && !hasSNBillIdList.isEmpty() && !isHasSubEntry) {
			if(billsize == 1 && operate.equals("submit") && dirtyFlag){
				if(hasSerialNumberCol){
					copySerialnumToRel(new DynamicObject[]{billSingle}, billEntryType);
				}
			}
		}

		// Receives every bill id, not just the serial-enabled ones, together with the kept entry
		// ids.
		if(operate.equals("save") || (billsize == 1 && operate.equals("submit"))) {
			DispatchServiceHelper.invokeBizService("scmc", "sbs", "SerialNumberService", "validateSNByBillDelEntry",
					new Object[] { billtype, operate, billIdList, hasSNentryIdList });
		}
		// For operations other than save with serial-enabled bills: a saved bill without new
		// serial rows is validated remotely. A single dirty submit is validated by bill object,
		// anything else by the id list; otherwise a local error is returned.
		if (!hasSNBillIdList.isEmpty() && !operate.equals("save")) {//除保存外
			if(isFromDataBase && notExistSingleSerialRow) {
				if(billsize == 1 && operate.equals("submit") && dirtyFlag){
					return (Map<Object, List<String>>) DispatchServiceHelper.invokeBizService("scmc", "sbs", "SerialNumberService", "validateSNBySingleBillOperate", new Object[] {billtype, operate, billSingle});
				}else{
					return (Map<Object, List<String>>) DispatchServiceHelper.invokeBizService("scmc", "sbs", "SerialNumberService", "validateSNByBillOperate", new Object[] {billtype, operate, hasSNBillIdList});
				}
			}else{
				// billSingle is the last bill of the loop, so the error is filed under that bill's
				// id only.
				Long billid = billSingle.getLong("id");
				String message = ResManager.loadKDString("包含序列号控制的单据请先保存后再提交。", "SerialNumberHelper_0", "bos-ext-scmc", new Object[0]);
				Map<Object, List<String>> errorMessageData = new HashMap<>(1);
				errorMessageData.put(billid, Collections.singletonList(message));
				return errorMessageData;
			}
		}
		return new HashMap<>(0);

	}

	/**
	 * Returns null for no entities. Otherwise "entry" maps to the first plain entry key other than
	 * "snentity" and "subEntry" to the first sub-entry key. Link, JSON, name-version and tree
	 * sub-entries are rejected before these two tests, and "first" follows the map's iteration
	 * order.
	 */
	private static Map<String, String> getBillEntity(Map<String, EntityType> allEntities) {
		if (allEntities == null || allEntities.isEmpty()) {
			return null;
		}
		Map<String, String> billEntity = new HashMap<>(16);
		for (Map.Entry<String, EntityType> entry : allEntities.entrySet()) {
			String key = entry.getKey();
			EntityType value = entry.getValue();
            if (value instanceof LinkEntryType) { // 去除辅助分录
				continue;
			}
            if (value instanceof JsonSubEntryType) { // 去除json分录
				continue;
			}
            if (value instanceof NameVersionEntryType) { // 去除版本分录
				continue;
			}
            if (value instanceof TreeSubEntryType) { // 去除树形分录
				continue;
			}
            if (value instanceof SubEntryType) {// 子分录
            	billEntity.putIfAbsent("subEntry", key);
            	continue;
			}

			if (value instanceof EntryType && !"snentity".equals(key)) {// 分录，序列号分录除外
				billEntity.putIfAbsent("entry", key);
				continue;
			}
		}
		return billEntity;
	}

	/*
	 * 保存序列号，处理分录行上序列号关系
	 */
	public static void saveSNHandle(DynamicObject[] entities, boolean isFromDataBase) {
		// Bill ids are kept as strings and entry ids as primary-key objects;
		// deleteRelationAndTrack later parses both to Long, so they must be numeric.
		Set<Object> ids = new HashSet<>(16);
		Set<Object> entryIds = new HashSet<>(16);
		boolean isHasSubEntry = false;
		String billtype = null;

		// 按单据id，记录配置
		Map<Long, List<DynamicObject>> billSerialConfigs = getBillSerialConfigs(entities);

		// Virtual bills are skipped completely. billtype and isHasSubEntry come from the first
		// non-virtual bill, so billtype stays null when every bill is virtual.
		for (DynamicObject entity : entities) {
			// 虚入新增单
			if (isVirtualBill(entity)) {
				continue;
			}
			if (billtype == null) {
				billtype = entity.getDynamicObjectType().getName();
				isHasSubEntry = getHasSubEntry(billtype);// 是否是组合拆卸单
			}
			ids.add(entity.getPkValue().toString());
			List<DynamicObject> configs = billSerialConfigs.get(entity.getLong("id"));
			putSNEntryIds(entryIds, entity, configs, "save");
			// 标记存在启用序列号功能的分录
		}

		// A saved bill always gets the delete-and-rebuild branches, even with no serial rows (flag
		// "1"). A new bill with no serial rows returns early, and otherwise only registers the
		// carry branch.
		if (isFromDataBase) {
			// 单据已经保存，同步清理关联、移动事务，重新生成即可
			deleteRelationAndTrack(ids, entryIds, billtype);
		} else {
			// 单据新增，没有关联、移动事务数据，只需要判断是否需要创建本次新的关联、移动事务即可
			if (entryIds.isEmpty()) {
				return;
			}
			// 处理携带分录自带序列号
			carrySerialNumber(billtype, ids, entities);
		}

		// Only the "billentry" entry is copied, and never for sub-entry bill types;
		// copySerialnumToRel itself skips bills and rows whose ids are not positive.
		if (entryIds.size() > 0 && !isHasSubEntry) {
			copySerialnumToRel(entities, "billentry");
		}
	}

	/**
	 * 注册处理分录携带序列号的分布式事务
	 */
	private static void carrySerialNumber(String billType, Set<Object> ids, DynamicObject[] entities) {
		// Joins the current EC session only if one exists, the request carries an xid and the
		// scene is "scmc_sn_service"; otherwise a combination global session on the "scm" route is
		// begun. The business info holds one "billtype#billid" string per bill, for example
		// "im_purinbill#1001". The branch runs synchronously and receives the whole bill array.
		ECSession session = (ECSession)DtxContext.getDtxSession();
        if (session == null || StringUtils.isEmpty(KdtxRequestContext.get().getXid()) || !"scmc_sn_service".equals(session.getScenesCode())) {
            ECGlobalSession.begin("scmc_sn_service", DBRoute.of("scm"), GlobalSessionType.COMBINATION);
        }
        ECGlobalSession.setBusinessType("handleSerialNumber");
        List<String> businessInfoList = new ArrayList<>(ids.size());
		for (Object billId : ids) {
			businessInfoList.add(billType + "#" + billId.toString());
		}
        ECGlobalSession.setBusinessInfo(businessInfoList);
        ECGlobalSession.setAsync(false);
		CommonParam param = new CommonParam();
		param.put("bills", entities);
		ECGlobalSession.register("scmc", "sbs", "CarrySerialNumberService", param, "handleCarrySnRelation", businessInfoList);
	}

	/**
	 * 删除并重建关联、移动事务
	 */
	private static void deleteRelationAndTrack(Set<Object> ids, Set<Object> entryIds, String billType) {
		// Uses the same session-join rule as carrySerialNumber. Two branches are registered in
		// this order: relation deletion, then move-track deletion.
		ECSession session = (ECSession)DtxContext.getDtxSession();
        if (session == null || StringUtils.isEmpty(KdtxRequestContext.get().getXid()) || !"scmc_sn_service".equals(session.getScenesCode())) {
            ECGlobalSession.begin("scmc_sn_service", DBRoute.of("scm"), GlobalSessionType.COMBINATION);
        }
        ECGlobalSession.setBusinessType("handleSerialNumber");
        List<String> businessInfoList = new ArrayList<>(ids.size());
		for (Object billId : ids) {
			businessInfoList.add(billType + "#" + billId.toString());
		}
        ECGlobalSession.setBusinessInfo(businessInfoList);
        ECGlobalSession.setAsync(false);
    	// Ids arrive as strings or Longs; both become Long through toString, and a non-numeric id
    	// throws NumberFormatException.
    	Set<Long> newBillIds = ids.stream().map((id) -> Long.parseLong(id.toString())).collect(Collectors.toSet());
		Set<Long> newKeepEntryIds = entryIds.stream().map(entryId -> Long.parseLong(entryId.toString())).collect(Collectors.toSet());
		CommonParam param = new CommonParam();
		param.put("billtype", billType);
        param.put("billids", newBillIds);
		param.put("entryids", newKeepEntryIds);
		ECGlobalSession.register("scmc", "sbs", "DeleteSnBillRelationService", param, "handleDeleteSnRelation", businessInfoList);
		// A fresh parameter object keeps the second branch's keys (newbillIds, newkeepEntryIds,
		// flag) apart from the first branch's.
		param = new CommonParam();
		param.put("billtype", billType);
		param.put("newbillIds", newBillIds);
		param.put("newkeepEntryIds", newKeepEntryIds);
		// "1" means no serial rows are kept for these bills, "2" means the given entry ids are
		// kept.
		param.put("flag", entryIds.isEmpty() ? "1" : "2");
		ECGlobalSession.register("scmc", "sbs", "DeleteMoveTrackService", param, "handleDeleteSnMoveTrack", businessInfoList);
	}

	/**
	 * 分录上增加、减少序列号，更新序列号主档、变更跟踪，支持事务
	 */
	public static void operateCallSNService(DynamicObject[] bills, String operate) {
		// Null or empty input does nothing. billIdSet collects every bill, while hasSNBillIdList
		// keeps only the serial-enabled, non-virtual, non-initial ones.
		if (bills == null || bills.length == 0) {
			return;
		}
		Set<Object> billIdSet = new HashSet<>(bills.length);
		List<Long> hasSNBillIdList = new ArrayList<>(bills.length);

		String billType = bills[0].getDynamicObjectType().getName();
		// 按单据id，记录配置
		Map<Long, List<DynamicObject>> billSerialConfigs = getBillSerialConfigs(bills);

		for (DynamicObject bill : bills) {
			Long billid = (Long) bill.getPkValue();
			billIdSet.add(billid);
			List<DynamicObject> configs = billSerialConfigs.get(billid);
			// 判断分录是否启用了序列号
			if (!isInvBillEnableSerial(bill, configs, operate)) {
				continue;
			}
			// 虚入新增单除外
			if (isVirtualBill(bill)) {
				continue;
			}
			// 期初新增单除外
			if (isInitBill(bill)) {
				continue;
			}
			hasSNBillIdList.add(billid);
		}

		//单个单据提交时，重建关联及移动事务
		if (bills.length == 1 && operate.equals("submit")) {
			Set<Object> hasSNentryIdSet = new HashSet<>(16);
			DynamicObject bill = bills[0];
			List<DynamicObject> configs = billSerialConfigs.get(bill.getLong("id"));
			putSNEntryIds(hasSNentryIdSet, bill, configs, operate);// 标记存在启用序列号功能的分录
			// 删除关联及移动事务，重新生成即可
			deleteRelationAndTrack(billIdSet, hasSNentryIdSet, billType);
		}

		// No qualifying bill means no SerialNumberECService branch is registered.
		if (hasSNBillIdList.isEmpty()) {
			return;
		}
        // Uses the same session-join rule as carrySerialNumber, with business info built only from
        // qualifying bills.
        ECSession session = (ECSession)DtxContext.getDtxSession();
        if (session == null || StringUtils.isEmpty(KdtxRequestContext.get().getXid()) || !"scmc_sn_service".equals(session.getScenesCode())) {
            ECGlobalSession.begin("scmc_sn_service", DBRoute.of("scm"), GlobalSessionType.COMBINATION);
        }
        ECGlobalSession.setBusinessType("handleSerialNumber");
        List<String> businessInfoList = new ArrayList<>(hasSNBillIdList.size());
        for (Long billId : hasSNBillIdList) {
            businessInfoList.add(billType + "#" + billId.toString());
        }
        ECGlobalSession.setBusinessInfo(businessInfoList);
        ECGlobalSession.setAsync(false);
		CommonParam param = new CommonParam();
        param.put("billtype", billType);
        param.put("operate", operate);
        param.put("billIds", hasSNBillIdList);
        ECGlobalSession.register("scmc", "sbs", "SerialNumberECService", param, "callSnService", businessInfoList);
	}

	/**
	 * 在新的分布式事务中注册序列号审核处理
	 */
	public static void callSnService(DynamicObject[] bills, String operate) {
		// Bills are filtered exactly as in operateCallSNService, and nothing is registered when
		// none qualify.
		if (bills == null || bills.length == 0) {
			return;
		}
		List<Long> hasSNBillIdList = new ArrayList<>(bills.length);
		String billType = bills[0].getDynamicObjectType().getName();
		// 按单据id，记录配置
		Map<Long, List<DynamicObject>> billSerialConfigs = getBillSerialConfigs(bills);

		for (DynamicObject bill : bills) {
			Long billId = (Long) bill.getPkValue();
			List<DynamicObject> configs = billSerialConfigs.get(billId);
			// 判断分录是否启用了序列号
			if (!isInvBillEnableSerial(bill, configs, operate)) {
				continue;
			}
			// 虚入新增单除外
			if (isVirtualBill(bill)) {
				continue;
			}
			// 期初新增单除外
			if (isInitBill(bill)) {
				continue;
			}
			hasSNBillIdList.add(billId);
		}
		if (hasSNBillIdList.isEmpty()) {
			return;
		}
		logger.debug("BillTplOp:注册序列号处理分布式事务");
		// Always begins a new "scm_bill_audit" session on the "scmc" route with REQUIRES_NEW,
		// rather than joining the current one. The operate parameter sent is fixed to "audit"; the
		// argument only affects row filtering.
		ECGlobalSession.begin("scm_bill_audit", DBRoute.of("scmc"), Propagation.REQUIRES_NEW);
		CommonParam param = new CommonParam();
		param.put("billtype", billType);
		param.put("operate", "audit");
		param.put("billIds", hasSNBillIdList);
		ECGlobalSession.register("scmc", "sbs", "SerialNumberAuditECService", param, "callSnService");
		// The business type, info and sync mode are set after registration, in the session just
		// begun.
		ECGlobalSession.setBusinessType("snService");
		List<String> businessInfoList = new ArrayList<>(hasSNBillIdList.size());
		for (Long billId : hasSNBillIdList) {
            businessInfoList.add(billType + "#" + billId.toString());
        }
		ECGlobalSession.setBusinessInfo(businessInfoList);
		ECGlobalSession.setAsync(false);
	}

	/**
	 * Dirty header properties with these names do not count as a change in checkDirtyFlag.
	 */
	private static List<String> ignoreColumns = Arrays.asList(
		"billstatus",
		"auditor",
		"auditdate",
		"auditor_id"
	);
	/*
	 * 主表有状态、审核以外的脏属性或删除行，或分录、子分录有脏行时为true
	 */
	private static boolean checkDirtyFlag(DynamicObject bill, boolean isHasSubEntry, String billEntryType, String billSubEntryType) {
		// Header changes count only when a dirty property is outside ignoreColumns or a row was
		// removed. Entry rows count when dirty or when they have removed items. Sub-entry rows are
		// only checked for dirtiness, and only when isHasSubEntry is true.
		DataEntityState state = bill.getDataEntityState();
		long dirtySize = state.GetDirtyProperties().stream().filter((dirtyProp) -> {
				if (ignoreColumns.contains(dirtyProp.getName())) {
					return false;
				}
				return true;
			}).count();
		if (dirtySize > 0 || state.getRemovedItems()) {
			return true;
		}
		DynamicObjectCollection billentries = bill.getDynamicObjectCollection(billEntryType);
		for (DynamicObject billentry : billentries) {
			state = billentry.getDataEntityState();
			if (state.getDataEntityDirty() || state.getRemovedItems()) {
				return true;
			}

			if(isHasSubEntry) {
				DynamicObjectCollection subentries = billentry.getDynamicObjectCollection(billSubEntryType);
				for (DynamicObject subentry : subentries) {
					state = subentry.getDataEntityState();
					if (state.getDataEntityDirty()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * 分录携带序列号时，同步到关联中
	 */
	public static void copySerialnumToRel(DynamicObject[] bills, String entryName) {
		// bills must be non-empty, and bills[0] fixes the type. Nothing is written unless
		// "serialnumber" is a direct field of entryName.
		if (!(bills[0].getDataEntityType() instanceof BillEntityType)) {
			return;
		}
		BillEntityType billEntity = (BillEntityType) bills[0].getDataEntityType();
		IDataEntityProperty entryProp = billEntity.findProperty(entryName);
		IDataEntityProperty snProp = billEntity.findProperty("serialnumber");
		if (entryProp == null || snProp == null || snProp.getParent() == null || !entryName.equals(snProp.getParent().getName())) {
			return;
		}
		String billtype = billEntity.getName();
		for (DynamicObject bill : bills) {
			// Unsaved bills (id 0 or less) are skipped, since relations are keyed by bill id.
			long billid = (long)bill.getPkValue();
			if (billid <= 0) {
				continue;
			}
			DynamicObject org = getBillMainOrg(bill, billtype);
			DynamicObjectCollection entries = bill.getDynamicObjectCollection(entryName);
			// Each saved row with a non-blank serial number maps to a one-element list; for
			// example, row 55 with "SN01" gives {55: [{snnumber: "SN01", invorg: orgId}]}, where
			// invorg is null when the bill has no main org.
			Map<Long, List<Map<String, Object>>> allEntrySerials = new HashMap<>(entries.size());
			for (DynamicObject entry : entries) {
				long entryid = (long)entry.getPkValue();
				if (entryid <= 0) {
					continue;
				}
				String serialnumber = entry.getString("serialnumber");
				if (StringUtils.isBlank(serialnumber)) {
					continue;
				}
				List<Map<String, Object>> serialList = new ArrayList<>(1);
				Map<String, Object> serial = new HashMap<>(2);
				serial.put("snnumber", serialnumber);
				serial.put("invorg", org != null ? org.getPkValue() : null);
				serialList.add(serial);
				allEntrySerials.put(entryid, serialList);
			}
			if (!allEntrySerials.isEmpty()) {
				// forceClear is true, so existing relation lines for these rows are replaced; each
				// bill is saved separately.
				quickFullInputSerialNumber(true, billtype, billid, entryName, allEntrySerials, Collections.emptyMap());
			}
		}
	}

	/**
	 * 分录行序列号参数：key为billtype，entrykey, billid, entryid，value为序列号、启用库存组织等必填字段集合
	 * 覆盖保存
	 * @param forceClear 是否清除
	 * @param billType  单据类型
	 * @param billId 单据id
	 * @param entryName 分录名
	 * @param allEntrySerials 分录id为key，序列号基本信息为value
	 * @param entrySrcMap 分录id为key，需求来源信息（srcbilltype,srcbillid,srcentrykey,srcentryid,srcisreq）为value
	 */
	public static void quickFullInputSerialNumber(Boolean forceClear, String billType,Long billId, String entryName,
												  Map<Long, List<Map<String, Object>>> allEntrySerials, Map<Long, Map<String, Object>> entrySrcMap) {
		// Relations are keyed by bill type, entry key, bill id and entry id. The existing ones are
		// loaded through the cache and indexed by entry id, so if two share an entry id, the later
		// one in iteration wins.
		QFilter filter = new QFilter("billtype", "=", billType)
				.and(new QFilter("entrykey", "=", entryName))
				.and(new QFilter("billid", "=", billId))
				.and(new QFilter("entryid", "in", allEntrySerials.keySet()));

		Map<Object, DynamicObject> billSNRelationsById = BusinessDataServiceHelper.loadFromCache("sbs_billsnrelation", filter.toArray());
		Map<Long, DynamicObject> billSNRelationsByEntryId = new HashMap<>(billSNRelationsById.size());
		for (DynamicObject billSNRelation : billSNRelationsById.values()) {
			Long entryId = billSNRelation.getLong("entryid");
			billSNRelationsByEntryId.put(entryId, billSNRelation);
		}

		List<DynamicObject> billSNRelationsForSave = new ArrayList<>(allEntrySerials.size());
		for (Map.Entry<Long, List<Map<String, Object>>> entrySerials : allEntrySerials.entrySet()) {
			Long entryId = entrySerials.getKey();
			List<Map<String, Object>> serialList = entrySerials.getValue();
			DynamicObject billSNRelation = billSNRelationsByEntryId.get(entryId);

			// A missing relation is created with its four keys; source fields are copied only when
			// entrySrcMap has an entry for this row.
			if (billSNRelation == null) {
				// 新增分录序列号关联
				billSNRelation = BusinessDataServiceHelper.newDynamicObject("sbs_billsnrelation");
				billSNRelation.set("billtype", billType);
				billSNRelation.set("entrykey", entryName);
				billSNRelation.set("billid", billId);
				billSNRelation.set("entryid", entryId);

				if (entrySrcMap != null) {
					Map<String, Object> entrySrc = entrySrcMap.get(entryId);
					if (entrySrc != null) {
						billSNRelation.set("srcbilltype", entrySrc.get("srcbilltype"));
						billSNRelation.set("srcbillid", entrySrc.get("srcbillid"));
						billSNRelation.set("srcentrykey", entrySrc.get("srcentrykey"));
						billSNRelation.set("srcentryid", entrySrc.get("srcentryid"));
						billSNRelation.set("srcisreq", entrySrc.get("srcisreq"));
					}
				}
			}

			DynamicObjectCollection entryEntity = billSNRelation.getDynamicObjectCollection("entryentity");

			// When a relation already has lines: without forceClear it is left as is and not
			// saved; with forceClear its lines are cleared and rewritten.
			if (entryEntity.size() > 0) {
				if (!forceClear) {// 非覆盖写入直接跳过有数据的序列号关联
					continue;
				}
				// 覆盖写入，先清空原有数据
				entryEntity.clear();
			}

			// 写入序列号分录
			for (int i = 1; i <= serialList.size(); i++) {
				Map<String, Object> serial = serialList.get((i - 1));
				DynamicObject singleSn = entryEntity.addNew();// 分录新增一条

				singleSn.set("handlestatus", "A");
				singleSn.set("seq", i);
				for (Map.Entry<String, Object> serialItem : serial.entrySet()) {
					singleSn.set(serialItem.getKey(), serialItem.getValue());
				}
			}
			billSNRelationsForSave.add(billSNRelation);
		}

		// All new or rewritten relations go in one save, and none at all when every row was
		// skipped.
		if (!billSNRelationsForSave.isEmpty()) {
			SaveServiceHelper.save(billSNRelationsForSave.toArray(new DynamicObject[0]));
		}
	}

	/**
	 * "im_transdirbill" takes its organization from "outorg"; every other type uses "org". The
	 * value must be a DynamicObject or null.
	 */
	private static DynamicObject getBillMainOrg(DynamicObject bill, String billtype) {
		DynamicObject org;
		if("im_transdirbill".equals(billtype)){//直接调拨单获取调出组织
			org = (DynamicObject) bill.get("outorg");
		}else{
			org = (DynamicObject) bill.get("org");
		}
		return org;
	}

	public static Map<Long, List<DynamicObject>> getBillSerialConfigs(DynamicObject[] bills) {
		// bills must be non-empty, and the type is read from bills[0]. Each bill id maps to its
		// matching configs in ascending config id order. Bills with no match are absent, so a
		// lookup returns null, which isInvBillEnableSerial and putSNEntryIds treat as no config.
		Map<Long, List<DynamicObject>> configs = new HashMap<>(bills.length);
		String billType = bills[0].getDynamicObjectType().getName();

		// 明确记录单据配置信息
		Collection<DynamicObject> snBillConfigs = getSNBillConfigByBillType(billType); // 获取单据的所有配置

		for (DynamicObject config : snBillConfigs) {
			for(DynamicObject bill : bills) {
				Long billId = bill.getLong("id");
				boolean dynamicObjectMatchCfg = isDynamicObjectMatchCfg(billType, bill, config);
				if (dynamicObjectMatchCfg) {
					List<DynamicObject> entryConfigs = configs.computeIfAbsent(billId, k -> new ArrayList<>());
					entryConfigs.add(config);
				}
			}
		}
		return configs;
	}

	private static Collection<DynamicObject> getSNBillConfigByBillType(String billType) {
		// Enabled configs for the bill type, from the cache, sorted by primary key ascending using
		// the sign of the id difference.
		Map<Object, DynamicObject> cfgs = BusinessDataServiceHelper.loadFromCache("sbs_snbillconfig",
				new QFilter("srcbillobj", QCP.equals, billType)
				.and("enable", QCP.equals, Boolean.TRUE)
				.toArray());
		return cfgs.values().stream()
				.sorted((cfg1, cfg2) -> {
					Long result = (Long)cfg1.getPkValue() - (Long)cfg2.getPkValue();
					return result > 0 ? 1 : (result < 0 ? -1 : 0);
				})
				.collect(Collectors.toList());
	}

	public static DynamicObject getSNBillConfigByBillId(String billtype, String entrytype, Long billid) {
		// Unlike isDynamicObjectMatchCfg, this checks the stored bill in the database: the first
		// config, by ascending id, whose filter plus the id condition finds a row is returned, and
		// null when none does.
		Collection<DynamicObject> cfgs = getSNBillConfig(billtype, entrytype);
		for(DynamicObject cfg : cfgs) {
			QFilter filter = new QFilter("id", QCP.equals, billid);
			QFilter cfgFilter = parseBillFilter(cfg.getString("billfilter"), billtype);
			if (cfgFilter != null) {
				filter.and(cfgFilter);
			}
			DynamicObject result = QueryServiceHelper.queryOne(billtype, "id", filter.toArray());
			if(result != null) {
				return cfg;
			}
		}
		return null;
	}

	public static QFilter parseBillFilter(String jsonCondition, String billtype) {
		// Returns null for an empty condition or a null bill type, so the caller adds no extra
		// condition. Otherwise the stored FilterCondition JSON is built into a QFilter against the
		// bill type's metadata.
		if (jsonCondition == null || jsonCondition.isEmpty() || billtype == null) {
			return null;
		}

		FilterCondition condition = SerializationUtils.fromJsonString(jsonCondition, FilterCondition.class);
		FilterBuilder fb = new FilterBuilder(EntityMetadataCache.getDataEntityType(billtype), condition);
		fb.buildFilter();
		return fb.getQFilter();
	}

	private static void handleUnSaveBillConfig(Map<String, DynamicObject> configs, String billtype, DynamicObject bill, Long billId, String entryType) {
		// Evaluates the configs in memory against the bill. Only the first match is stored, under
		// billId concatenated with entryType; for example, 1001 and "billentry" give
		// "1001billentry".
		Collection<DynamicObject> cfgs = getSNBillConfig(billtype, entryType);
		if (cfgs == null || cfgs.isEmpty()) {
			return;
		}
		for(DynamicObject cfg : cfgs) {
			boolean dynamicObjectMatchCfg = isDynamicObjectMatchCfg(billtype, bill, cfg);
			if (dynamicObjectMatchCfg) {// 未保存的单据
				configs.put(billId + entryType, cfg);
				return;// 只取第一条
			}
		}

	}

	public static boolean isDynamicObjectMatchCfg(String billtype, DynamicObject billObj, DynamicObject cfg) {
		// A config with no filter, or a filter with no rows, applies to every bill. Otherwise the
		// first built script is evaluated with the bill as the row context at index 0, and the
		// result is cast to Boolean.
		String jsonCondition = cfg.getString("billfilter");
		if (jsonCondition == null || jsonCondition.isEmpty() || billtype == null) {
			return true;
		}
		FilterCondition filterCondition = SerializationUtils.fromJsonString(jsonCondition, FilterCondition.class);
		if(filterCondition.getFilterRow().isEmpty()){
			return true;
		}
		MainEntityType mainType = (MainEntityType) billObj.getDataEntityType();
		FilterBuilder builder = new FilterBuilder(mainType, filterCondition);
		String[] script = builder.buildFilterScript();
		BOSExpression expr = new BOSExpression(script[0]);
		RowDataModel rowModel = new RowDataModel(billtype, mainType);
		BOSExpressionContext expContext = new BOSExpressionContext(rowModel);
		expContext.getRowDataModel().setRowContext(billObj, 0);
		return (Boolean)CalcExprParser.getExpressionValue(expr, expContext, FunctionManage.get());
	}

	public static Collection<DynamicObject> getSNBillConfig(String billtype, String entrytype) {
		// Same as getSNBillConfigByBillType, narrowed to one source entry.
		Map<Object, DynamicObject> cfgs = BusinessDataServiceHelper.loadFromCache("sbs_snbillconfig",
				new QFilter("srcbillobj", QCP.equals, billtype)
				.and(new QFilter("srcbillentry", QCP.equals, entrytype))
				.and("enable", QCP.equals, Boolean.TRUE)
				.toArray());
		return cfgs.values().stream()
				.sorted((cfg1, cfg2) -> {
					Long result = (Long)cfg1.getPkValue() - (Long)cfg2.getPkValue();
					return result > 0 ? 1 : (result < 0 ? -1 : 0);
				})
				.collect(Collectors.toList());
	}

	public static void putSNEntryIds(Collection<Object> hasSNentryIdCollection, DynamicObject bill, List<DynamicObject> billSerialConfig,
			String operate) {
		// No config means no rows are added. materialcol wins over materialmastercol when both are
		// set. The entry path comes from getFullEntryName: one element checks first-level rows,
		// two elements check the rows of that sub-entry. A row enabled by several configs appears
		// once in a set but repeatedly in a list.
		if(billSerialConfig == null || billSerialConfig.isEmpty()) {
			return;
		}
		for (DynamicObject config : billSerialConfig) {
			String entryName = config.getString("srcbillentry");
			String materialCol = config.getString("materialcol");
			String materialMasterCol = config.getString("materialmastercol");
			String unEmptyMaterialCol = StringUtils.isEmpty(materialCol) ? materialMasterCol : materialCol;
			String invOrgCol = getOrgCol(config.getDynamicObjectCollection("snmainfentry"));
			List<String> fullEntryNames = getFullEntryName(unEmptyMaterialCol, entryName);
			if (fullEntryNames.isEmpty()) {
				continue;
			}
			String entryKey = fullEntryNames.get(0);

			DynamicObjectCollection billEntries = bill.getDynamicObjectCollection(entryKey);// 一级分录
			if (billEntries == null || billEntries.isEmpty()) {
				continue;
			}

			for (DynamicObject entry : billEntries) {
				if (fullEntryNames.size() == 1) {// 无子分录
					if (getMaterialInvInfoEnable(bill, operate, materialCol, materialMasterCol, invOrgCol, entry, false, entryKey)) {
						hasSNentryIdCollection.add(entry.getPkValue());
					}
					continue;
				}

				String subEntryKey = fullEntryNames.get(1);

				DynamicObjectCollection subEntries = entry.getDynamicObjectCollection(subEntryKey);// 二级分录
				if (subEntries == null || subEntries.isEmpty()) {
					continue;
				}
				for (DynamicObject subEntry : subEntries) {
					if (getMaterialInvInfoEnable(bill, operate, materialCol, materialMasterCol, invOrgCol, subEntry, true, subEntryKey)) {
						hasSNentryIdCollection.add(subEntry.getPkValue());
					}
				}
			}
		}
	}

	private static boolean getMaterialInvInfoEnable(DynamicObject bill, String operate, String materialCol, String materialMasterCol,
			String invOrgCol, DynamicObject entry, boolean isSubEntry, String entryKey) {
		// With no material column, the master-material column is resolved together with the
		// organization. A material-inventory-info object decides by its own enableserial flag, and
		// any other object is treated as a material and looked up together with the organization.
		if (materialCol.isEmpty()) {// 没有映射物料分录字段，判断
			return getMaterialInvInfoExistByMaterialColAndInvOrgCol(bill, materialMasterCol, invOrgCol, entry, operate, isSubEntry, entryKey);
		}
		 DynamicObject materialInvInfo = (DynamicObject)getValueByName(bill, entry, materialCol);//获取物料库存信息
		// 映射了物料库存信息字段，判断启用序列号参数
		if (materialInvInfo == null) {
			return false;
		}
		if ("bd_materialinventoryinfo".equals(materialInvInfo.getDynamicObjectType().getName())) {// 物料库存信息
			return materialInvInfo.getBoolean("enableserial");
		}
		/*
		 * 存在物料bd_material，此时获取物料、组织基础资料获取主键查询库存信息是否启用序列号的物料
		 */
		return getMaterialInvInfoExistByMaterialColAndInvOrgCol(bill, materialCol, invOrgCol, entry, operate, isSubEntry, entryKey);
	}

	public static boolean getHasSubEntry(String billtype) {
		// These three types are the only ones treated as having sub-entries.
		if ("im_assembbill".equals(billtype) || "im_adjustbill".equals(billtype) || "im_disassemblebill".equals(billtype)) {
			return true;
		}
		return false;
	}

	public static boolean isInvBillEnableSerial(DynamicObject bill, List<DynamicObject> configs, String operate) {
		// Walks rows like putSNEntryIds but returns true at the first serial-enabled row. For
		// operations other than save and delete, a row lacking a material or organization throws
		// KDBizException instead of returning.
		if(configs == null || configs.isEmpty()) {
			return false;
		}
		for (DynamicObject config : configs) {
			String entryName = config.getString("srcbillentry");
			String materialCol = config.getString("materialcol");
			String materialMasterCol = config.getString("materialmastercol");
			String unEmptyMaterialCol = StringUtils.isEmpty(materialCol) ? materialMasterCol : materialCol;
			// 获取配置信息中的库存信息字段
			String invOrgCol = getOrgCol(config.getDynamicObjectCollection("snmainfentry"));
			List<String> fullEntryNames = getFullEntryName(unEmptyMaterialCol, entryName);
			if (fullEntryNames.isEmpty()) {
				continue;
			}
			String entryKey = fullEntryNames.get(0);

			DynamicObjectCollection billEntry = bill.getDynamicObjectCollection(fullEntryNames.get(0));// 一级分录
			if (billEntry == null || billEntry.isEmpty()) {
				continue;
			}
			for (DynamicObject entry : billEntry) {
				if (fullEntryNames.size() == 1) {// 无子分录
					if (getMaterialInvInfoEnable(bill, operate, materialCol, materialMasterCol, invOrgCol, entry, false, entryKey)) {
						return true;
					}
					continue;
				}
				String subEntryKey = fullEntryNames.get(1);

				DynamicObjectCollection subBillEntry = entry.getDynamicObjectCollection(fullEntryNames.get(1));// 二级分录
				if (subBillEntry == null || subBillEntry.isEmpty()) {
					continue;
				}
				for (DynamicObject subEntry : subBillEntry) {
					if (getMaterialInvInfoEnable(bill, operate, materialCol, materialMasterCol, invOrgCol, subEntry, true, subEntryKey)) {
						return true;// 有一行启用序列号即可
					}
				}
			}

		}
		return false;
	}

	/**
	 * 获取物料的全路径分录名
	 */
	private static List<String> getFullEntryName(String unEmptyMaterialCol, String entryName) {
		// Keeps the path segments up to and including the configured entry. For example,
		// "billentry.subentryentity.material" with entry "subentryentity" gives ["billentry",
		// "subentryentity"], and "billentry.material" with entry "billentry" gives ["billentry"].
		String[] split = unEmptyMaterialCol.split("\\.");
		List<String> result = new ArrayList<>(split.length);
		for (String str : split) {
			result.add(str);
			if (entryName.equals(str)) {// 遇到本身分录就跳出
				break;
			}
		}
		return result;
	}

	/**
	 * 获取序列号主档组织字段
	 */
	public static String getOrgCol(DynamicObjectCollection snMainColEntry) {
		// Returns the bill-side column of the first mapping line whose target is "invorg", and an
		// empty string when there is none.
		if (snMainColEntry == null || snMainColEntry.isEmpty()) {
			return "";
		}
		String invOrgCol = "";
		for (DynamicObject object : snMainColEntry) {
			if ("invorg".equals(object.getString("snmainfcol"))) {
				invOrgCol = object.getString("snmainfsrcbillcol");
				break;
			}
		}
		return invOrgCol;
	}

	/**
	 * 根据单据物料、库存组织判断分录是否启用序列号
	 * 缺少物料或库存组织时，保存、删除返回false，其他操作提示错误信息
	 */
	private static boolean getMaterialInvInfoExistByMaterialColAndInvOrgCol(DynamicObject bill, String materialCol, String invOrgCol, DynamicObject entry, String operate, boolean isSubEntry, String entryKey) {
		// 映射的是物料主档物料和库存组织值
		String materialRealCol = materialCol.substring(materialCol.indexOf(entryKey) + entryKey.length() + 1);
		// The path after the entry key and its dot is read from the row; for example,
		// "billentry.material" with key "billentry" reads "material".
		DynamicObject materialInfo = entry.getDynamicObject(materialRealCol);// 获取单据物料
		if(materialInfo == null){
			// Save and delete just treat the row as not enabled; other operations stop with the
			// row's seq in the message, using a separate text for sub-entry rows.
			if(!"save".equals(operate) && !"delete".equals(operate)) {
				String msg = ResManager.loadKDString("获取第{0}行分录物料失败，无法更新序列号主档，请检查序列号服务配置。",
						"IM-W-324706", "bos-ext-scmc", new Object[]{entry.getInt("seq")});
				if(isSubEntry){
					msg = ResManager.loadKDString("获取第{0}行子分录物料失败，无法更新序列号主档，请检查序列号服务配置。",
							"IM-W-884521", "bos-ext-scmc", new Object[]{entry.getInt("seq")});
				}
				throw new KDBizException(msg);
			}else {
				return false;
			}
		}
		// A column path containing a dot is read from the row, and a plain name from the header.
		DynamicObject invOrgInfo = (DynamicObject) getValueByName(bill, entry, invOrgCol);// 获取单据组织
		if(invOrgInfo == null){
			if(!"save".equals(operate) && !"delete".equals(operate)) {
				String msg = ResManager.loadKDString("请选择序列号主档映射的库存组织字段值。", "BOSEXT-E-845634", "bos-ext-scmc", new Object[0]);
				// A dotted column means the organization is row-level, so the message names the
				// row and whether it is an entry or a sub-entry row.
				if(invOrgCol.contains(".")) {// 行上的信息
					if(isSubEntry){
						msg = ResManager.loadKDString("请选择第{0}行子分录对应的序列号主档映射的库存组织字段值。",
								"BOSEXT-E-447681", "bos-ext-scmc", new Object[]{entry.getInt("seq")});
					}else {
						msg = ResManager.loadKDString("请选择第{0}行分录对应的序列号主档映射的库存组织字段值。",
								"BOSEXT-E-801144", "bos-ext-scmc", new Object[]{entry.getInt("seq")});
					}
				}
				throw new KDBizException(msg);
			}else {
				return false;
			}
		}
		// The material's masterid and the organization's id decide the lookup.
		return getMaterialInvInfoExist(materialInfo.getLong("masterid"), invOrgInfo.getLong("id"));
	}

	/**
	 * 给定物料、库存组织id，判断是否存在启用序列号的物料库存信息
	 */
	public static boolean getMaterialInvInfoExist(Long materialMasterId, Long invOrgId) {
		// True when an inventory-info record exists for the master material, within the base-data
		// range the organization can use, with serial numbers enabled.
		QFilter qFilter = new QFilter("masterid", QCP.equals, materialMasterId)
				.and(BaseDataServiceHelper.getBaseDataFilter("bd_materialinventoryinfo", invOrgId)
			    .and("enableserial", QCP.equals, true));//库存启用序列号
		return QueryServiceHelper.exists("bd_materialinventoryinfo", qFilter.toArray());
	}

	/*
	 * 获取当前行行对应的字段值，可能从分录也可能是表头获取
	 */
	private static Object getValueByName(DynamicObject bill, DynamicObject entry, String colName) {
		// A dotted path reads only its last segment from the given row, whatever the earlier
		// segments name; a plain name reads the header.
		if (colName.contains(".")) {// 分录或子分录
			return entry.get(getPureKey(colName));// 行上的信息
		} else {
			return bill.get(colName);// 单据表头信息
		}
	}

	/*
	 * 获取字段名称
	 */
	private static String getPureKey(String currentKey) {
		// "billentry.material" gives "material"; a name without a dot is returned unchanged.
		if (currentKey.lastIndexOf('.') != -1) {
			return currentKey.substring(currentKey.lastIndexOf('.') + 1);
		} else {
			return currentKey;
		}
	}

	public static boolean isEnableSerial(DynamicObject material) {
		// A null material counts as not serial-enabled.
		if(material == null){
			return false;
		}
		return material.getBoolean("enableserial");
	}

	/**
	 * 虚入类单据不需要处理序列号
	 */
	public static boolean isVirtualBill(DynamicObject bill) {
		// Only these four types read the isvirtualbill flag; every other type returns false.
		String formId = bill.getDynamicObjectType().getName();
		switch (formId) {
		case "im_purinbill":// 采购入库单
		case "im_transinbill":// 调拨入库单
		case "im_saloutbill":// 销售出库单
		case "im_transoutbill":// 调拨出库单
			// 虚入新增单除外
			return bill.getBoolean("isvirtualbill");
		default:;
		}
		return false;
	}

	public static boolean isInitBill(DynamicObject bill) {
		String formId = bill.getDynamicObjectType().getName();
		// Only these four types read the isinitbill flag; every other type returns false.
		switch (formId) {
		case "im_purinbill":// 采购入库单
		case "im_saloutbill":// 销售出库单
		case "im_osmaterialreqoutbill":// 委外发料单
		case "im_ospurinbill":// 委外入库单
			return bill.getBoolean("isinitbill");
		default:;
		}
		return false;
	}

	public static Set<String> getSerialCols(String billType) {
		// Gathers the bill fields that the enabled configs for this bill type read: filter
		// properties, material columns and the invorg source column. The query joins the mapping
		// lines and keeps only those targeting "invorg", so a config without such a line is left
		// out. The result is empty when no config matches.
		Set<String> result = new HashSet<>(16);
		String cols = "billfilter, materialcol, materialmastercol, snmainfentry.snmainfsrcbillcol as invCol";
		QFilter filter = new QFilter("srcbillobj.number", QCP.equals, billType)
				.and(new QFilter("enable", QCP.equals, "1"))
				.and(new QFilter("snmainfentry.snmainfcol", QCP.equals, "invorg"));
		DynamicObjectCollection snBillConfig = QueryServiceHelper.query("sbs_snbillconfig", cols, new QFilter[] {filter});
		if(snBillConfig == null || snBillConfig.isEmpty()) {
			return result;
		}
		for (DynamicObject config : snBillConfig) {
			String materialCol = config.getString("materialcol");
			String materialMasterCol = config.getString("materialmastercol");
			String invCol = config.getString("invCol");
			String filterStr = config.getString("billfilter");

			QFilter cfgFilter = parseBillFilter(filterStr, billType);
			if (cfgFilter != null) {
				List<String> properties = new ArrayList<>(4);
				getAllFilterProperty(cfgFilter, properties);
				result.addAll(properties);
			}
			if (StringUtils.isNotEmpty(materialCol)) {
				result.add(materialCol);
			}
			if (StringUtils.isNotEmpty(materialMasterCol)) {
				// A master column such as "billentry.material.masterid" is added as
				// "billentry.material".
				if (materialMasterCol.endsWith(".masterid")) {
					result.add(materialMasterCol.substring(0, materialMasterCol.indexOf(".masterid")));
				} else {
					result.add(materialMasterCol);
				}
			}
			if (StringUtils.isNotEmpty(invCol)) {
				result.add(invCol);
			}
		}
		return result;
	}

	private static void getAllFilterProperty(QFilter cfgFilter, List<String> properties) {
		// Adds the properties of this filter, then recurses into each nested filter and skips null
		// ones. Duplicates stay in the list; the caller's set removes them.
		properties.addAll(Arrays.asList(cfgFilter.getProperties()));
		List<QFilter.QFilterNest> nests = cfgFilter.getNests(true);
		if (nests == null || nests.isEmpty()) {
			return;
		}
		for (QFilter.QFilterNest nest : nests) {
			QFilter filter = nest.getFilter();
			if (filter == null) {
				continue;
			}
			getAllFilterProperty(filter, properties);
		}
	}

}
