/*
 * Turns the import dialog's return data into one serial map per imported number, each carrying the
 * dialog's invorg, and writes them for the single entry row through SerialNumberHelper, with true
 * as the first argument.
 */
package kd.bos.ext.scmc.sn.operate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.ext.scmc.sn.helper.SerialNumberHelper;
import kd.bos.form.ICloseCallBack;
import kd.bos.form.events.ClosedCallBackEvent;

/**
 * 导入序列号（sbs_importsn）关闭回调：把导入的序列号覆盖写入分录的序列号关联（sbs_billsnrelation）。
 * 返回数据为打开时的自定义参数（billtype、billid、entrykey、entryid、invorg 等）加上 snnumbers（导入的序列号列表）；
 * 未导入直接关闭时返回数据为空，不处理。
 */
public class ImportSerialNumberCallBack implements ICloseCallBack {

	@Override
	public void closedCallBack(ClosedCallBackEvent e) {
		Map<String, Object> returnData = (Map<String, Object>) e.getReturnData();
		// Null return data means the dialog closed without importing, so nothing is written.
		if (returnData == null) {
			return;
		}
		// When return data is present, snnumbers must be present too; without it, size() throws
		// NullPointerException.
		List<String> snNumbers = (List<String>) returnData.get("snnumbers");
		List<Map<String, Object>> serialList = new ArrayList<>(snNumbers.size());
		for (String snNumber : snNumbers) {
			Map<String, Object> serial = new HashMap<>(2);
			serial.put("snnumber", snNumber);
			serial.put("invorg", returnData.get("invorg"));
			serialList.add(serial);
		}
		// A single-entry map keyed by the row's entryid, which must be a Long or the cast fails.
		Map<Long, List<Map<String, Object>>> allEntrySerials = Collections.singletonMap((Long) returnData.get("entryid"), serialList);
		SerialNumberHelper.quickFullInputSerialNumber(true, (String) returnData.get("billtype"), (Long) returnData.get("billid"),
				(String) returnData.get("entrykey"), allEntrySerials, Collections.emptyMap());
	}
}
