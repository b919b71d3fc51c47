package kd.bos.ext.scmc.sn.constant;

/**
 * 操作标识
 *
 */
public class OP {
	/**
	 * 新增操作标识
	 */
	public static final String OP_NEW = "new";
	/**
	 * 编辑操作标识
	 */
	public static final String OP_MODIFY = "modify";
	/**
	 * 设为默认
	 */
	public static final String OP_DEFAULT = "default";
	/**
	 * 取消默认
	 */
	public static final String OP_UNDEFAULT = "undefault";
	/**
	 * 删除操作标识
	 */
	public static final String OP_DELETE = "delete";
	/**
	 * 保存并新增标识
	 */
	public static final String OP_SAVEANDNEW = "saveandnew";
	/**
	 * 保存标识
	 */
	public static final String OP_SAVE = "save";
	/**
	 * 提交标识
	 */
	public static final String OP_SUBMIT = "submit";
	/**
	 * 提交并新增标识
	 */
	public static final String OP_SUBMITANDNEW = "submitandnew";
	/**
	 * 撤销标识
	 */
	public static final String OP_UNSUBMIT = "unsubmit";
	/**
	 * 审批标识
	 */
	public static final String OP_AUDIT = "audit";
	/**
	 * 反审批标识
	 */
	public static final String OP_UNAUDIT = "unaudit";
	/**
	 * 查看
	 */
	public static final String OP_VIEW = "view";
	/**
	 * 启用
	 */
	public static final String OP_ENABLE = "enable";
	/**
	 * 禁用
	 */
	public static final String OP_DISABLE = "disable";
	/**
	 * 重置
	 */
	public static final String OP_RESET = "reset";
	/**
	 * 刷新标识
	 */
	public static final String OP_REFRESH = "refresh";
	/**
	 * 新增分录标识
	 */
	public static final String OP_NEWENTRY = "newentry";
	/**
	 * 删除分录标识
	 */
	public static final String OP_DELETEENTRY = "deleteentry";
	
	/**
	 * 下推操作
	 */
	public static final String OP_PUSH = "push";
	
	/**
	 * 下推并保存操作
	 */
	public static final String OP_PUSHANDSAVE = "pushandsave";
	
	/**
	 * 关闭
	 */
	public static final String OP_CLOSE = "close";
	/**
	 * 禁用
	 */
	public static final String OP_INVALID = "invalid";
	/**
	 * 启用
	 */
	public static final String OP_VALID = "valid";
	/**
	 * 变更
	 */
	public static final String OP_CHANGE = "change";
	/**
	 * 变更保存
	 */
	public static final String OP_SAVECHANGE = "savechange";
}
