/*
 * Reads a bill's change model configuration from sbs_changemodel: the mapping from the four change
 * parameters to bill fields, the subset of those fields the bill type has, and validator instances
 * for an operation, built from their class names. Logging is handed to the ReviseLogService of the
 * scmc sbs app.
 */
package kd.bos.ext.scmc.changemodel.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 变更模型配置（sbs_changemodel）读取
 */
public class ChangeModelHelper {

	private static final String CHANGE_MODEL = "sbs_changemodel";

	/**
	 * 获取单据的变更参数映射：参数标识（changestatus、version、changer、changedate）对应单据字段标识，无配置时为空
	 */
	public static Map<String, String> getCusParaMapping(String billEntityNumber) {
		Map<String, String> mapping = new HashMap<>(4);
		QFilter filter = new QFilter("billentity", QCP.equals, billEntityNumber);
		// The query flattens paraentry into one row per mapping; if several models match the bill,
		// a later row with the same paramkey overwrites an earlier one.
		for (DynamicObject row : QueryServiceHelper.query(CHANGE_MODEL, "paraentry.paramkey, paraentry.fieldkey", filter.toArray())) {
			mapping.put(row.getString("paraentry.paramkey"), row.getString("paraentry.fieldkey"));
		}
		return mapping;
	}

	/**
	 * 映射的字段中属于该单据的字段，每个只取一次
	 */
	public static List<String> getPreparePropertys(Map<String, String> fieldMapping, MainEntityType billEntityType) {
		List<String> fieldKeys = new ArrayList<>(fieldMapping.size());
		for (String fieldKey : fieldMapping.values()) {
			// Skips fields the bill type does not declare and skips repeats, so two parameters
			// mapped to one field give a single key.
			if (billEntityType.findProperty(fieldKey) != null && !fieldKeys.contains(fieldKey)) {
				fieldKeys.add(fieldKey);
			}
		}
		return fieldKeys;
	}

	/**
	 * 按配置顺序创建该单据、该操作的变更校验器
	 */
	public static List<AbstractValidator> getReviseValidations(String billEntityNumber, String operationKey) {
		QFilter filter = new QFilter("billentity", QCP.equals, billEntityNumber).and("validatorentry.operation", QCP.equals, operationKey);
		List<AbstractValidator> validators = new ArrayList<>(2);
		for (DynamicObject row : QueryServiceHelper.query(CHANGE_MODEL, "validatorentry.validator", filter.toArray())) {
			try {
				// Each class needs a public no-argument constructor; any reflective failure
				// becomes a KDBizException carrying the exception's text, while a class that is
				// not an AbstractValidator throws ClassCastException.
				validators.add((AbstractValidator) Class.forName(row.getString("validatorentry.validator")).getConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new KDBizException(e.toString());
			}
		}
		return validators;
	}

	/**
	 * 交给供应链基础服务记录变更日志，返回其处理后的单据
	 */
	public static DynamicObject invokeReviseLogServise(DynamicObject originalBill, DynamicObject bill, String opType) {
		return (DynamicObject) DispatchServiceHelper.invokeBizService("scmc", "sbs", "ReviseLogService", "reviseLog", originalBill, bill, opType);
	}
}
