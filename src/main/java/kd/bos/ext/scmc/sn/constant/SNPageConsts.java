package kd.bos.ext.scmc.sn.constant;

/**
 * Page identifiers, interface parameter keys and form control keys for the SN pages. Several
 * values match keys in SNMainFileConsts: PARAM_INVFLU and INV_FLU are both "invflu", PARAM_BILL_ID
 * and BILLID are both "billid", and PARAM_INVORG, PARAM_MATERIAL and LOTNUMBER match the SN master
 * file keys. If one string is changed without the other, a value written under one constant is no
 * longer found under the other. ORG is "bizorg", not "invorg", and it is the key to put into
 * QFilter conditions for opening balance entry.
 */
public class SNPageConsts {

    /**
     * 批量生成SN
     */
    public static final String PAGE_BATCH_CREATE_SN = "sbs_batchcreatesn";
    /**
     * 单据-SN关联关系记录
     */
    public static final String PAGE_BILL_SN_RELATION = "sbs_billsnrelation";

    /**
     * 选择SN
     */
    public static final String PAGE_SELECTED_SN = "sbs_selectedsn";

    /**
     * 校验SN
     */
    public static final String PAGE_CHECK_SN = "sbs_checksn";

    /**
     * 导入SN
     */
    public static final String PAGE_IMPORT_SN = "sbs_importsn";

    /**
     * SN期初导入
     */
    public static final String PAGE_INVACCSNMAINFILE = "sbs_invaccsnmainfile";

    /**
     * SN序列号批量补录页面
     */
    public static final String PAGE_SNSUPPLEMENT = "sbs_snsupplement";

    /**
     * sn接口传参  库存异动
     */
    public static final String PARAM_INVFLU = "invflu";

    /**
     * sn接口传参  单据类型
     */
    public static final String PARAM_BILL_TYPE = "billtype";

    /**
     * sn接口传参  单据ID
     */
    public static final String PARAM_BILL_ID = "billid";

    /**
     * sn接口传参  明细标识
     */
    public static final String PARAM_ENTRY_KEY = "entrykey";

    /**
     * sn接口传参  明细ID
     */
    public static final String PARAM_ENTRY_ID = "entryid";

    /**
     * sn接口传参  库存组织
     */
    public static final String PARAM_INVORG = "invorg";

    /**
     * sn接口传参  物料
     */
    public static final String PARAM_MATERIAL = "material";

    /**
     * sn接口传参  单位
     */
    public static final String PARAM_UNIT = "unit";

    /**
     * sn接口传参  数量
     */
    public static final String PARAM_QTY = "qty";

    /**
     * sn接口传参  单据与sn关系明细的id
     */
    public static final String PARAM_BILL_SN_RELATION_ID= "billsnrelationid";

    /**
     * 体现在 filter 中
     * 封装QFilter时 需要带上这个字段
     * 配合 期初录入使用
     */
    public static final String ORG = "bizorg";

    /**
     * 引用批次model，获取批次值
     */
    public static final String LOTNUMBER = "lotnumber";

    /**
     * sn 编号
     */
    public static final String NUMBER = "number";

    /**
     * 界面模型属性sn
     */
    public static final String SN = "sn";

    /**
     * 界面模型属性snmainfile
     */
    public static final String SNMAINFILE = "snmainfile";

    /**
     * 界面模型属性snmovetrack
     */
    public static final String SNMOVETRACK = "snmovetrack";

    /**
     * 界面模型 批次分录默认值
     */
    public static final String LOTNUMBERHEAD = "lotnumberhead";

    /**
     * 界面模型属性 snfrom
     */
    public static final String SNFROM = "snfrom";

    /**
     * 界面模型属性 snto
     */
    public static final String SNTO = "snto";

    /**
     * 界面模型属性 curwarehous
     */
    public static final String CURWAREHOUS = "curwarehous";

    /**
     * 界面模型属性 curlocation
     */
    public static final String CURLOCATION = "curlocation";

    /**
     * 界面模型属性 snstatuslhead
     */
    public static final String SNSTATUSLHEAD = "snstatuslhead";

    /**
     * 界面模型属性 snstatus
     */
    public static final String SNSTATUS = "snstatus";

    /**
     * 界面控件 单据列表
     */
    public static final String BILLLISTAP = "billlistap";

    /**
     * 界面控件 查询
     */
    public static final String QUERY = "query";

    /**
     * 界面控件 取消
     */
    public static final String CANCEL = "cancel";

// 界面按钮  begin
    /**
     * 界面控件 确认
     */
    public static final String CONFIRM = "confirm";
// 界面按钮  end

    /**
     * 界面控件 号段
     */
    public static final String SNRULE = "snrule";
    /**
     * 扫码校验SN
     */
    public static final String BARITEM_CHECK_SNNUMBER = "checksnnumber";

    /**
     * 输入SN
     */
    public static final String BARITEM_ENTER_SNNUMBER = "entersnnumber";

    /**
     * 导入SN
     */
    public static final String BARITEM_IMPORT_SNNUMBER = "importsnnumber";
    /**
     * 布局
     */
    public static final String LAYOUT = "enterlayout";

}
