/*
 * Lists six bill operations, each pairing an operation key with a multilingual display name.
 * getOpName reads the name through the bridge each time it is called, so the text follows the
 * current language.
 */
package kd.bos.ext.scmc.chargeagainst.consts;

import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

/**
 * 单据操作枚举
 */
public enum BillOpEnum {
	DELETE("delete",new MultiLangEnumBridge("删除", "BillOpEnum_0", "bos-ext-scmc")),
	UNSUBMIT("unsubmit",new MultiLangEnumBridge("撤销", "BillOpEnum_1", "bos-ext-scmc")),
	SUBMIT("submit",new MultiLangEnumBridge("提交", "BillOpEnum_2", "bos-ext-scmc")),
	UNAUDIT("unaudit",new MultiLangEnumBridge("反审核", "BillOpEnum_3", "bos-ext-scmc")),
	AUDIT("audit",new MultiLangEnumBridge("审核", "BillOpEnum_4", "bos-ext-scmc")),
	SAVE("save",new MultiLangEnumBridge("保存", "BillOpEnum_5", "bos-ext-scmc"));
	
	/**
	 * Holds the multilingual text for the operation name and is set once, by the constructor.
	 */
	private MultiLangEnumBridge bridge = null;

	private BillOpEnum(String opKey, MultiLangEnumBridge bridge) {
		this.opKey = opKey;
		this.bridge = bridge;
	}

	//操作key
	private String opKey;
	private String opName;
	
	public String getOpKey() {
		return opKey;
	}
	/**
	 * Each enum constant is a single shared instance, so this setter changes the key for every
	 * caller in the JVM.
	 */
	public void setOpKey(String opKey) {
		this.opKey = opKey;
	}
	/**
	 * The text comes from the bridge; the opName field plays no part in it.
	 */
	public String getOpName() {
		return this.bridge.loadKDString();
	}
	public void setOpName(String opName) {
		this.opName = opName;
	}
	
}
