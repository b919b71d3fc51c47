/*
 * Opens the serial-number view, entry or import form for the one selected row of a saved bill,
 * based on the item key. handleSNNumber checks the bill and row, then picks the first enabled
 * serial-number service config whose bill filter matches the stored bill. From that config it
 * reads the field keys for material, inventory org, quantity, unit and lot number. It resolves the
 * material inventory record, fills a parameter map and hands it to showSerialNumberPage, which
 * opens the form matching the item key. When the row already holds a value in a "serialnumber"
 * field, a view action first writes that value into the entry's sbs_billsnrelation record, so the
 * view shows it.
 */
package kd.bos.ext.scmc.sn.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.BFRow;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.filter.FilterBuilder;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.property.QtyProp;
import kd.bos.ext.scmc.sn.helper.SerialNumberHelper;
import kd.bos.ext.scmc.sn.operate.ImportSerialNumberCallBack;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.StringUtils;

/**
 * All members are static and keep no state; data flows only through parameters and the map passed
 * to the opened form.
 */
public class SerialNumberOpUtil {

	/**
	 * Optional entry field holding one serial number directly on the row; it is honoured only when
	 * the field's parent is the entry being operated on.
	 */
	private static final String SERIALNUM = "serialnumber";

	/**
	 * 处理所选分录的序列号：查看、录入或导入。单据Plugin中调用此方法即可。
	 *
	 * @param view
	 * @param entryName 分录标识
	 * @param itemKey 操作
	 *
	 */
	public static void handleSNNumber(IFormView view, String entryName, String itemKey) {

		if (StringUtils.isEmpty(entryName)) {
			view.showTipNotification(ResManager.loadKDString("请配置操作分录。", "SerialNumberOpUtil_1",
					"bos-ext-scmc", new Object[0]));
			return;
		}
		IDataModel model = view.getModel();
		DynamicObject bill = (DynamicObject) model.getDataEntity();
		Long pkValue = (Long) bill.getPkValue();
		MainEntityType billEntity = model.getDataEntityType();
		String billType = billEntity.getName();

		// Zero or several selected rows both stop here with a tip; every later step works on
		// exactly one entry row.
		int[] selectRows =((EntryGrid)view.getControl(entryName)).getSelectRows();
		if(selectRows.length != 1){
			view.showTipNotification(ResManager.loadKDString("请选择一行数据。", "SerialNumberOpUtil_0",
					"bos-ext-scmc", new Object[0]));
			return;
		}
		DynamicObject entry = model.getEntryEntity(entryName).get(selectRows[0]);
		Object entryId = entry.getPkValue();

		// The bill must have a non-zero key that exists in the database, because the config filter
		// and the relation record are both matched against the stored bill id.
		if (pkValue == null || pkValue.equals(0L) || !QueryServiceHelper.exists(billType, pkValue)) {
			view.showTipNotification(ResManager.loadKDString("当前单据未保存，无法处理序列号。",
					"SerialNumberOpUtil_3", "bos-ext-scmc", new Object[0]));
			return;
		}

		// The relation record is keyed by entry id, so an unsaved row with key 0 or null cannot be
		// linked to serial numbers.
		if (entryId == null || entryId.equals(0L)) {
			view.showTipNotification(ResManager.loadKDString("当前分录未保存，无法处理序列号。",
					"SerialNumberOpUtil_14", "bos-ext-scmc", new Object[0]));
			return;
		}

		DynamicObject cfg = getSNBillConfigByBillId(billType, entryName, pkValue);
		if (cfg == null) {
			view.showTipNotification(ResManager.loadKDString("未获取到符合条件的序列号服务配置，请检查。",
					"SerialNumberOpUtil_4", "bos-ext-scmc", new Object[0]));
			return;
		}

		// Fallback form used when the config has no enterlayout; it is the same entity that stores
		// the bill-to-serial relation.
		String layout = "sbs_billsnrelation";
		DynamicObject entryLayoutObj = cfg.getDynamicObject("enterlayout");
		if (entryLayoutObj != null) {
			layout = entryLayoutObj.getString("id");
		}
		// 读取配置的字段标识
		String materialInvCol = cfg.getString("materialcol");
		String materialCol = cfg.getString("materialmastercol");
		String invOrgCol = null;
		DynamicObjectCollection snMainEntries = cfg.getDynamicObjectCollection("snmainfentry");
		invOrgCol = SerialNumberHelper.getOrgCol(snMainEntries);
		// The quantity key may be configured with an entry prefix, e.g. "billentry.qty" becomes
		// "qty". The unit key is then taken from that quantity field's related unit.
		String qtyCol = getPureKey(cfg.getString("snbaseqtycol"));
		String unitCol = getSerialUnitKey(billEntity, entryName, qtyCol);

		// A null result means a tip has already been shown, so the method only returns.
		DynamicObject materialInvInfo = SerialNumberOpUtil.getMaterialInvInfo(bill, entry, materialInvCol, materialCol, invOrgCol, view, entryName);
		if (materialInvInfo == null) {
			return;
		}
		//库存组织
		DynamicObject invOrgInfo = null;
		if (StringUtils.isNotEmpty(invOrgCol)) {
			invOrgInfo = (DynamicObject)getValueByName(bill, entry, invOrgCol);
		}
		//序列号单位信息获取
		DynamicObject unit = entry.getDynamicObject(unitCol);
		//计量数量
		BigDecimal qty = entry.getBigDecimal(qtyCol);

		if (!isEnableSerial(materialInvInfo)) {
			view.showTipNotification(ResManager.loadKDString("当前物料未启用序列号管理，无法处理序列号。",
					"SerialNumberOpUtil_7", "bos-ext-scmc", new Object[0]));
			return;
		}

		if (unit == null) {
			view.showTipNotification(ResManager.loadKDString("当前计量单位为空，请先选择计量单位。",
					"SerialNumberOpUtil_8", "bos-ext-scmc", new Object[0]));
			return;
		}
		//创建组织字段、批号字段获取标识
		String createOrgCol = null, lotNumCol = null;
		//配置的批号、创建组织等字段标识获取
		for (DynamicObject snMainEntry : snMainEntries) {
			String snMainCol = snMainEntry.getString("snmainfcol");
			if ("invorg".equals(snMainCol)) {
				createOrgCol = snMainEntry.getString("snmainfsrcbillcol");
			} else if ("lotnumber".equals(snMainCol)) {
				lotNumCol = snMainEntry.getString("snmainfsrcbillcol");
			}
		}
		DynamicObject createOrgInfo = null;
		String lotNum = null;
		if (!StringUtils.isEmpty(createOrgCol)) {
			createOrgInfo = (DynamicObject)getValueByName(bill, entry, createOrgCol);
		}
		if (!StringUtils.isEmpty(lotNumCol)) {
			lotNum = (String)getValueByName(bill, entry, lotNumCol);
		}

		// Map keys read by the opened forms, and by checkExistBotpSrcSeq through billid, billtype,
		// entryid and entrykey.
		Map<String, Object> param = new HashMap<>();
		param.put("enterlayout", layout);

		param.put("material", materialInvInfo.getPkValue());
		param.put("unit", unit.getPkValue());
		// Quantity is truncated to an int, so 3.7 is passed as 3.
		param.put("qty", qty.intValue());

		param.put("billid", pkValue);
		param.put("billtype", billType);
		param.put("entryid", entryId);
		param.put("entrykey", entryName);
		param.put("invorg", invOrgInfo != null ? invOrgInfo.getPkValue() : null);

		param.put("curwarehous", null);
		param.put("curlocation", null);
		param.put("lotnumber", lotNum);

		// A bill not loaded from the database that is only being viewed borrows the relation id of
		// its upstream entry, found through BOTP tracking. Every other case looks up the relation
		// stored for this bill and entry.
		boolean isFromDataBase = bill.getDataEntityState().getFromDatabase();
		if (!isFromDataBase && "checksnnumber".equals(itemKey)) {
			Object billSnRelationId = SerialNumberOpUtil.getUpSnRelationId(billType,entryName, bill,entry);
			param.put("billsnrelationid", billSnRelationId);
		} else {
			IDataEntityProperty property = billEntity.findProperty(SERIALNUM);
			// Only a "serialnumber" field that belongs to the operated entry counts; a header
			// field or a field in another entry with that name is ignored.
			if (property != null && property.getParent() != null && entryName.equals(property.getParent().getName())) {
				String serialnumber = entry.getString(SERIALNUM);
				if (!StringUtils.isBlank(serialnumber)) {
					if ("entersnnumber".equals(itemKey) || "importsnnumber".equals(itemKey)) {
						view.showTipNotification(ResManager.loadKDString("序列号已在物料明细中录入，请勿重复录入/导入。",
								"SerialNumberOpUtil_9", "bos-ext-scmc", new Object[0]));
						return;
					} else if ("checksnnumber".equals(itemKey)) {
						Map<String, Object> serial = new HashMap<>(2);
						serial.put("snnumber", serialnumber);
						serial.put("invorg", invOrgInfo);
						Map<Long, List<Map<String, Object>>> allEntrySerials = Collections.singletonMap((Long) entryId, Collections.singletonList(serial));
						quickFullInputSerialNumber(billType, pkValue, entryName, allEntrySerials);
					}
				}
			}

			// If no relation exists yet for this bill and entry, billsnrelationid stays unset and
			// the form opens without a primary key.
			QFilter filter = new QFilter("billtype", "=", billType).and("entrykey", "=", entryName).and("billid", "=", pkValue).and("entryid", "=", entryId);
			DynamicObject billSNRelation = QueryServiceHelper.queryOne("sbs_billsnrelation", "id", filter.toArray());
			if (billSNRelation != null) {
				param.put("billsnrelationid", billSNRelation.get("id"));
			}
		}
		showSerialNumberPage(view, itemKey, param);
	}

	/**
	 * Resolves the material inventory record in two stages. If the inventory column holds a
	 * bd_materialinventoryinfo object, that object is returned. If it holds another type, it is
	 * read as the material column and the next stage runs. The next stage loads the serial-enabled
	 * inventory records for that material that are visible to the inventory org. Each failure
	 * shows a tip and returns null.
	 */
	private static DynamicObject getMaterialInvInfo(DynamicObject bill, DynamicObject entry, String materialInvCol, String materialCol, String invOrgCol, IFormView view, String entryName) {
		DynamicObject materialInvInfo = null;
		if (StringUtils.isNotEmpty(materialInvCol)) {
			//sbs_issuebill_entry.materialid
			String materialInvRealCol = materialInvCol.substring(materialInvCol.indexOf(entryName) + entryName.length() + 1);
			materialInvInfo = entry.getDynamicObject(materialInvRealCol);
			if (materialInvInfo == null) {
				view.showTipNotification(ResManager.loadKDString("当前物料为空，请先选择物料。",
						"SerialNumberOpUtil_5", "bos-ext-scmc", new Object[0]));
				return null;
			} else if (!"bd_materialinventoryinfo".equals(materialInvInfo.getDynamicObjectType().getName())) {
				// Reuses the same key as the material column, so the block below reads that object
				// as the material.
				materialCol = materialInvCol;
			} else {
				return materialInvInfo;
			}
		}
		if (StringUtils.isNotEmpty(materialCol)) {
			//sbs_issuebill_entry.materialid.material
			String materialRealCol = materialCol.substring(materialCol.indexOf(entryName) + entryName.length() + 1);
			DynamicObject materialInfo = entry.getDynamicObject(materialRealCol);

			if (materialInfo == null) {
				view.showTipNotification(ResManager.loadKDString("当前物料为空，请先选择物料。",
						"SerialNumberOpUtil_5", "bos-ext-scmc", new Object[0]));
				return null;
			} else {
				// If no inventory org column is configured, control falls through to the final
				// configuration tip.
				if (StringUtils.isNotEmpty(invOrgCol)) {
					//配置的库存组织获取
					DynamicObject  invOrgInfo = (DynamicObject) SerialNumberOpUtil.getValueByName(bill, entry, invOrgCol);
					if (invOrgInfo != null) {
						QFilter qFilter = new QFilter("masterid", "=", materialInfo.getPkValue()).and("enableserial", "=", true)
								.and(BaseDataServiceHelper.getBaseDataFilter("bd_materialinventoryinfo",
										(Long) invOrgInfo.getPkValue()));
						Map<Object, DynamicObject> bdMaterialinventoryinfo = BusinessDataServiceHelper.loadFromCache("bd_materialinventoryinfo", qFilter.toArray());
						if (bdMaterialinventoryinfo != null && !bdMaterialinventoryinfo.isEmpty()) {
							//取主键最大的启用序列号的物料库存信息
							List<Object> objects = bdMaterialinventoryinfo.keySet().stream().sorted().collect(Collectors.toList());
							materialInvInfo = bdMaterialinventoryinfo.get(objects.get(objects.size() - 1));
							return materialInvInfo;
						}
						view.showTipNotification(ResManager.loadKDString("根据物料和库存组织，未获取到启用序列号管理的物料库存信息，无法处理序列号。",
								"SerialNumberOpUtil_6", "bos-ext-scmc", new Object[0]));
						return null;

					}
					view.showTipNotification(ResManager.loadKDString("当前单据库存组织为空，请先选择库存组织。",
							"SerialNumberOpUtil_16", "bos-ext-scmc", new Object[0]));
					return null;
				}
			}
		}
		// Reached when neither material key is configured, or when a material was found but no
		// inventory org column is set.
		view.showTipNotification(ResManager.loadKDString("未获取到物料库存信息，无法处理序列号，请检查序列号服务配置中的’物料库存信息字段标识‘、’物料字段标识‘和’库存组织字段标识‘是否配置正确。",
				"SerialNumberOpUtil_15", "bos-ext-scmc", new Object[0]));
		return null;
	}
	/**
	 * 获取单位字段标识。
	 *
	 * @param billtypeEntity billtypeEntity
	 * @param entrytype entrytype
	 * @param serialQtyKey serialQtyKey
	 * @return 单位字段标识
	 */
	public static String getSerialUnitKey(MainEntityType billtypeEntity, String entrytype, String serialQtyKey) {
		// Precondition: the entry must exist in the bill metadata and the quantity key must name a
		// QtyProp. Otherwise the cast or the lookup throws.
		Map<String, IDataEntityProperty> allEntryFields = ((EntityType) billtypeEntity.getAllEntities().get(entrytype)).getFields();
		QtyProp serialQtyProp = (QtyProp) allEntryFields.get(serialQtyKey);
		return serialQtyProp.getRelatedUnit();
	}

	/**
	 * 是否启用序列号。
	 * @param material 物料
	 * @return Boolean
	 */
	private static boolean isEnableSerial(DynamicObject material) {
		if (material == null) {
			return false;
		}
		return material.getBoolean("enableserial");
	}

	/**
	 * Asks BOTP tracking for the source rows of this bill entry, with the tracking option set to
	 * "botp_track_only_dirt_link". Returns the relation id of the source entry, or null when there
	 * is no source row or no relation.
	 */
	private static Object getUpSnRelationId(String billType, String entrykey, DynamicObject bill, DynamicObject entry) {

		OperateOption operateOption = OperateOption.create();
		operateOption.setVariableValue("botp_track_only_dirt_link", "true");
		List<BFRow> bfRows = BFTrackerServiceHelper.loadSourceRowIds(billType,entrykey, new Long[]{bill.getLong("id")}, new Long[]{entry.getLong("id")},operateOption);

		Long sourceEntryID;

		if(bfRows == null || bfRows.isEmpty()){
			sourceEntryID=null;
		}else{
			// When several source rows exist, only the first one is used.
			sourceEntryID = bfRows.get(0).getSId().getEntryId();
		}

		Object billSnRelationId=null;
		if (sourceEntryID != null) {
			// The relation is matched on the source entry id alone, with no bill type or bill id
			// condition.
			QFilter filter = new QFilter("entryid", "=", sourceEntryID);
			DynamicObject billSNRelation = QueryServiceHelper.queryOne("sbs_billsnrelation", "id", filter.toArray());
			billSnRelationId=billSNRelation != null ? billSNRelation.get("id") : null;

		}

		return billSnRelationId;
	}

	/**
	 * Replaces the serial list of each entry's relation record with the given serials, creating
	 * the record first when none exists. All records are then saved in one call.
	 */
	private static void quickFullInputSerialNumber(String billType, Long billId, String entryName, Map<Long, List<Map<String, Object>>> allEntrySerials) {
		QFilter filter = new QFilter("billtype", "=", billType).and("entrykey", "=", entryName)
				.and("billid", "=", billId).and("entryid", "in", allEntrySerials.keySet());
		String selector = "entryid,billtype,entrykey,billid,"
				+ "entryentity.handlestatus,entryentity.seq,entryentity.snnumber,entryentity.invorg";
		DynamicObject[] billSNRelationsById = BusinessDataServiceHelper.load("sbs_billsnrelation", selector,
				filter.toArray());

		// Index by entry id; if two loaded records share an entry id, the later one wins.
		Map<Long, DynamicObject> billSNRelationsByEntryId = new HashMap<>(billSNRelationsById.length);
		for (DynamicObject billSNRelation : billSNRelationsById) {
			Long entryId = billSNRelation.getLong("entryid");
			billSNRelationsByEntryId.put(entryId, billSNRelation);
		}

		List<DynamicObject> billSNRelationsForSave = new ArrayList<>(allEntrySerials.size());
		for (Map.Entry<Long, List<Map<String, Object>>> entrySerials : allEntrySerials.entrySet()) {
			Long entryId = entrySerials.getKey();
			List<Map<String, Object>> serialList = entrySerials.getValue();

			DynamicObject billSNRelation = billSNRelationsByEntryId.get(entryId);
			if (billSNRelation == null) {
				billSNRelation = BusinessDataServiceHelper.newDynamicObject("sbs_billsnrelation");
				billSNRelation.set("billtype", billType);
				billSNRelation.set("entrykey", entryName);
				billSNRelation.set("billid", billId);
				billSNRelation.set("entryid", entryId);
			}

			DynamicObjectCollection entryEntity = billSNRelation.getDynamicObjectCollection("entryentity");
			// Existing rows are cleared first, so the record ends up holding only the given
			// serials; nothing is appended.
			if (entryEntity.size() > 0) {
				entryEntity.clear();
			}
			// For two serials this yields rows with seq 1 and 2, both with handlestatus "A".
			for (int i = 1; i <= serialList.size(); i++) {
				Map<String, Object> serial = serialList.get(i - 1);
				DynamicObject singleSn = entryEntity.addNew();
				singleSn.set("handlestatus", "A");
				singleSn.set("seq", i);
				// Each map key is used as a field name on the relation row, such as snnumber or
				// invorg, so the keys must match that entity's fields.
				for (Map.Entry<String, Object> serialItem : serial.entrySet()) {
					singleSn.set(serialItem.getKey(), serialItem.getValue());
				}
			}
			billSNRelationsForSave.add(billSNRelation);
		}

		if (!billSNRelationsForSave.isEmpty()) {
			SaveServiceHelper.save(billSNRelationsForSave.toArray(new DynamicObject[0]));
		}
	}

	/**
	 * 获取序列号数量字段标识。
	 * @param billtype billtype
	 * @param entrytype entrytype
	 * @param billid billid
	 * @param defaultQtyKey defaultQtyKey
	 * @return 序列号数量字段标识
	 */
	private static String getSerialQtyKey(String billtype, String entrytype, Long billid, String defaultQtyKey) {
		DynamicObject cfg = getSNBillConfigByBillId(billtype, entrytype, billid);
		if (cfg != null) {
			// Uses the same prefix stripping as handleSNNumber, so the configured key and the
			// default are both bare field names.
			return getPureKey(cfg.getString("snbaseqtycol"));
		} else {
			return defaultQtyKey;
		}
	}

	public static String getPureKey(String currentKey) {
		// The key after the last dot is returned, e.g. "entry.qty" gives "qty". Null, empty or
		// dot-free keys come back unchanged.
		if (StringUtils.isEmpty(currentKey) || currentKey.lastIndexOf('.') == -1) {
			return currentKey;
		} else {
			return currentKey.substring(currentKey.lastIndexOf('.') + 1);
		}
	}


	/**
	 * Walks the enabled configs in ascending key order. For each one it runs a query asking
	 * whether the stored bill satisfies the config's bill filter, and returns the first config
	 * that matches. A config without a filter matches any existing bill; null is returned when
	 * none matches.
	 */
	public static DynamicObject getSNBillConfigByBillId(String billtype, String entrytype, Long billid) {
		Collection<DynamicObject> cfgs = getSNBillConfig(billtype, entrytype);
		Iterator<DynamicObject> cfgIterator = cfgs.iterator();

		while (cfgIterator.hasNext()) {
			DynamicObject cfg = cfgIterator.next();
			QFilter filter = new QFilter("id", "=", billid);
			QFilter cfgFilter = parseBillFilter(cfg.getString("billfilter"), billtype);
			if (cfgFilter != null) {
				filter.and(cfgFilter);
			}

			DynamicObject result = QueryServiceHelper.queryOne(billtype, "id", filter.toArray());
			if (result != null) {
				return cfg;
			}
		}

		return null;
	}


	/**
	 * The stored filter is JSON for a FilterCondition. It is built against the bill's metadata
	 * into a QFilter, and null is returned when the condition or bill type is missing.
	 */
	private static QFilter parseBillFilter(String jsonCondition, String billtype) {
		if (jsonCondition != null && !jsonCondition.isEmpty() && billtype != null) {
			FilterCondition condition = SerializationUtils.fromJsonString(jsonCondition, FilterCondition.class);
			FilterBuilder fb = new FilterBuilder(EntityMetadataCache.getDataEntityType(billtype), condition);
			fb.buildFilter();
			return fb.getQFilter();
		} else {
			return null;
		}
	}

	private static Collection<DynamicObject> getSNBillConfig(String billtype, String entrytype) {
		// Only enabled configs for this bill type and entry are loaded, through the cache.
		Map<Object, DynamicObject> cfgs = BusinessDataServiceHelper.loadFromCache("sbs_snbillconfig", (new QFilter("srcbillobj", "=", billtype)).and("srcbillentry", "=", entrytype).and("enable", "=", Boolean.TRUE).toArray());
		return cfgs.values().stream().sorted((cfg1, cfg2) -> {
			// The comparator orders configs by ascending primary key, so when several filters
			// match, the config with the lowest key wins.
			Long result = (Long) cfg1.getPkValue() - (Long) cfg2.getPkValue();
			return result.longValue() > 0L ? 1 : (result.longValue() < 0L ? -1 : 0);
		}).collect(Collectors.toList());
	}


	private static void showSerialNumberPage(IFormView view, String itemKey, Map<String, Object> param) {
		IDataModel model = view.getModel();
		// Any item key other than the three listed opens nothing. Entering and importing also
		// require billstatus "A".
		switch (itemKey) {
			case "checksnnumber":
				showPageCheckSNNumber(view, param);
				break;
			case "entersnnumber":
				if (!"A".equals(model.getValue("billstatus"))) {
					view.showTipNotification(ResManager.loadKDString("只有单据为暂存状态才能录入序列号。",
							"SerialNumberOpUtil_10", "bos-ext-scmc", new Object[0]));
					return;
				}
				showPageEnterSNNumber(view, param);
				break;
			case "importsnnumber":
				if (!"A".equals(model.getValue("billstatus"))) {
					view.showTipNotification(ResManager.loadKDString("只有单据为暂存状态才能导入序列号。",
							"SerialNumberOpUtil_11", "bos-ext-scmc", new Object[0]));
					return;
				}
				// Import is refused when the entry's relation record already points to a source
				// bill.
				if (checkExistBotpSrcSeq(param)) {
					view.showTipNotification(ResManager.loadKDString("上游单据没有序列号关联时才能导入序列号。",
							"SerialNumberOpUtil_12", "bos-ext-scmc", new Object[0]));
					return;
				}
				showPageImportSNNumber(view, param);
				break;
		}
	}

	/**
	 * True when the relation for this bill and entry has a non-zero srcbillid, meaning its serials
	 * came from an upstream bill.
	 */
	private static boolean checkExistBotpSrcSeq(Map<String, Object> param) {
		Long billid = (Long) param.get("billid");
		String billtype = (String) param.get("billtype");
		Long entryid = (Long) param.get("entryid");
		String entrykey = (String) param.get("entrykey");
		return QueryServiceHelper.exists("sbs_billsnrelation",
				new QFilter("billtype", "=", billtype).and("billid", "=", billid)
						.and("entrykey", "=", entrykey).and("entryid", "=", entryid)
						.and("srcbillid", "!=", 0).toArray());
	}

	/**
	 * 查看序列号
	 * 
	 * @param view
	 *            视图
	 * @param showCheckSNNumberParam
	 *            查看序列号信息体
	 */
	private static void showPageCheckSNNumber(IFormView view, Map<String, Object> showCheckSNNumberParam) {
		// Opens the configured layout as a modal in VIEW status. With a relation id it shows that
		// record; otherwise the form has only the custom parameters to go on.
		BaseShowParameter baseShowParameter = new BaseShowParameter();
		baseShowParameter.setCaption(ResManager.loadKDString("查看序列号", "SerialNumberOpUtil_17", "bos-ext-scmc", new Object[0]));
		baseShowParameter.setFormId((String) showCheckSNNumberParam.get("enterlayout"));
		Object relationId = showCheckSNNumberParam.get("billsnrelationid");
		if(relationId!=null){
			baseShowParameter.setPkId(relationId);
		}
		baseShowParameter.setFormId((String) showCheckSNNumberParam.get("enterlayout"));
		baseShowParameter.setCustomParams(showCheckSNNumberParam);
		baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
		baseShowParameter.setStatus(OperationStatus.VIEW);
		view.showForm(baseShowParameter);
	}

	/**
	 * Same as the view form, but in EDIT status so serial numbers can be entered or changed on the
	 * relation record.
	 */
	private static void showPageEnterSNNumber(IFormView view, Map<String, Object> showEnterSNNumberParam) {
		BaseShowParameter baseShowParameter = new BaseShowParameter();
		baseShowParameter.setCaption(ResManager.loadKDString("录入序列号", "SerialNumberOpUtil_13", "bos-ext-scmc", new Object[0]));
		baseShowParameter.setFormId((String) showEnterSNNumberParam.get("enterlayout"));
		Object relationId = showEnterSNNumberParam.get("billsnrelationid");
		if(relationId!=null){
			baseShowParameter.setPkId(relationId);
		}
		baseShowParameter.setCustomParams(showEnterSNNumberParam);
		baseShowParameter.getOpenStyle().setShowType(ShowType.Modal);
		baseShowParameter.setStatus(OperationStatus.EDIT);
		view.showForm(baseShowParameter);
	}

	/**
	 * Import always uses the fixed form sbs_importsn, whatever layout is configured. On close,
	 * ImportSerialNumberCallBack receives the result under action id "sbs_importsn".
	 */
	private static void showPageImportSNNumber(IFormView view, Map<String, Object> showImportSNNumberParam) {
		FormShowParameter showParameter = new FormShowParameter();
		showParameter.setFormId("sbs_importsn");
		showParameter.setCustomParams(showImportSNNumberParam);
		showParameter.getOpenStyle().setShowType(ShowType.Modal);
		CloseCallBack closeCallBack = new CloseCallBack(ImportSerialNumberCallBack.class.getName(), "sbs_importsn");
		showParameter.setCloseCallBack(closeCallBack);
		view.showForm(showParameter);
	}


	/**
	 * 获取值：带"."的标识从分录取值，否则从单据头取值
	 * @param bill 单据
	 * @param entry 分录
	 * @param colName 名称
	 */
	public static Object getValueByName(DynamicObject bill, DynamicObject entry, String colName){
		// Only the part after the last dot is used, so "billentry.lotnumber" is read from the
		// entry as "lotnumber". colName must not be null.
		if (colName.contains(".")) {
			return entry.get(getPureKey(colName));
		}
		return bill.get(colName);
	}

}
