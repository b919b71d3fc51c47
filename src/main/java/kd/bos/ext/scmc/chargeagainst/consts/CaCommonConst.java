/*
 * Holds string and int constants for the charge-against code: key names, operation keys, status
 * codes, entity and field names, business-type and scheme codes, and a length limit. The class has
 * only static final fields with literal values, so Java inlines them into the classes that read
 * them, and changing one means recompiling those callers. The letter codes A, B, C for the main
 * bill and the digit codes for the charge-against bill are separate sets and should not be
 * compared with each other.
 */
package kd.bos.ext.scmc.chargeagainst.consts;

/**
 * 冲销公共常量
 */
public class CaCommonConst {

    /**
     * This key and the four after it are camel-case key names, unlike the lower-case field names
     * further down.
     */
    public static final String CA_CONFIRM = "caConfirm";

    public static final String SUCCESS = "success";

    public static final String CA_BILL_PK = "caBillPk";

    public static final String CA_BILL_TYPE = "caBillType";

    public static final String BOOK_DATE = "bookDate";

    // ---------操作标识---------------
    public static final String OP_DELETE = "delete";
    /**
     * OP_UNSUBMIT and OP_DELETE hold the same text as the UNSUBMIT and DELETE keys in BillOpEnum,
     * so the two must change together.
     */
    public static final String OP_UNSUBMIT = "unsubmit";

    // ---------主界面单据状态-------------
    public static final String BILL_STATUS_SAVE = "A";
    /**
     * Main-bill status codes: A for save, B for submit, C for audit. AUDIT_STATUS below repeats C.
     */
    public static final String BILL_STATUS_SUBMIT = "B";
    public static final String BILL_STATUS_AUDIT = "C";
    // ---------冲销单状态--------------
    public static final String CA_BILL_STATUS_SAVE = "1";
    /**
     * The charge-against bill's own status codes add 4 for deleted, which has no counterpart in
     * the letter set.
     */
    public static final String CA_BILL_STATUS_SUBMIT = "2";
    public static final String CA_BILL_STATUS_AUDIT = "3";
    public static final String CA_BILL_STATUS_DELETE = "4";

    // ----------冲销状态------------
    public static final String CA_STATUS_SUCCESS = "1";
    /**
     * Outcome codes: 1 is success, 2 is failed without rollback, 3 is failed with rollback. They
     * reuse digits from the bill-status set, so a value's meaning depends on the field it came
     * from.
     */
    public static final String CA_STATUS_FAIL_NOT_ROLLBACK = "2";
    public static final String CA_STATUS_FAIL_ROLLBACK = "3";

    /**
     * These are two flag field names: one for a bill that is itself a charge-against bill, one for
     * a bill already charged against.
     */
    public static final String IS_CHARGE_AGAINST_BILL = "ischargeoff";
    public static final String IS_ALREADY_CHARGE_AGAINST = "ischargeoffed";

    // ------------单据---------------
    public static final String IM_PURINBILL = "im_purinbill";
    public static final String IM_PURRECEIVEBILL = "im_purreceivebill";
    public static final String IM_TRANSOUTBILL = "im_transoutbill";
    public static final String IM_TRANSINBILL = "im_transinbill";
    public static final String IM_SALOUTBILL = "im_saloutbill";
    public static final String IM_TRANSDIRBILL = "im_transdirbill";

    // ----------财务单据-------------
    public static final String CAL_COSTRECORD_SUBENTITY = "cal_costrecord_subentity";

    /**
     * These hold field names; IM_INVSCHEME is a field name, not an entity name like the im_
     * constants.
     */
    public static final String BIZTYPE = "biztype";
    public static final String IM_INVSCHEME = "invscheme";
    public static final String NUMBER = "number";

    // ------------单据业务类型-------------
    public static final String BIZTYPE_WTDX_230 = "230";
    /**
     * Business-type codes are strings and are not all numeric, as WX110 and WX1101 show, so
     * compare them as text.
     */
    public static final String BIZTYPE_WTDX_2301 = "2301";
    public static final String BIZTYPE_WTDX_130 = "130";
    public static final String BIZTYPE_WTDX_1301 = "1301";
    public static final String BIZTYPE_WTDX_323 = "323";
    public static final String BIZTYPE_WTDX_3231 = "3231";
    public static final String BIZTYPE_WTDX_4011 = "4011";
    public static final String BIZTYPE_WTDX_4051 = "4051";
    public static final String BIZTYPE_WTDX_408 = "408";
    public static final String BIZTYPE_WTDX_4041 = "4041";
    public static final String BIZTYPE_WTDX_4031 = "4031";
    public static final String BIZTYPE_WTDX_WX1101 = "WX1101";
    public static final String BIZTYPE_WTDX_WX110 = "WX110";

    // 受托代销方案
    public static final String INVSCHEME_110 = "211";

    // 采购退料单
    public static final String PUR_RECEIPT_RETURN = "pur_receipt_return";
    // 采购收料单
    public static final String PUR_RECEIPT = "pur_receipt";
    // 采购退货单
    public static final String PUR_RETURN = "pur_return";
    // 采购入库单
    public static final String PUR_INSTOCK = "pur_instock";
    // 委外交货单
    public static final String PUR_MODULEDELIVERY = "pur_moduledelivery";
    // 其他入库单
    public static final String IM_OTHERINBILL = "im_otherinbill";
    // 领料出库单
    public static final String IM_MATERIALREQOUTBILL = "im_materialreqoutbill";
    // 库存调整单
    public static final String IM_ADJUSTBILL = "im_adjustbill";
    // 拆卸单
    public static final String IM_DISASSEMBLEBILL = "im_disassemblebill";
    // 组装单
    public static final String IM_ASSEMBBILL = "im_assembbill";
    // 货位调整单
    public static final String IM_LOCATIONTRANSFER = "im_locationtransfer";
    // 产品入库单
    public static final String IM_PRODUCTINBILL = "im_productinbill";
    // 其他出库单
    public static final String IM_OTHEROUTBILL = "im_otheroutbill";
    // 生产入库单
    public static final String IM_MDC_MFTPROORDER = "im_mdc_mftproorder";
    // 生产退料单
    public static final String IM_MDC_MFTRETURNORDER = "im_mdc_mftreturnorder";
    // 生产补料单
    public static final String IM_MDC_MFTFEEDORDER = "im_mdc_mftfeedorder";
    // 委外入库单
    public static final String IM_MDC_MFTMANUINBILL = "im_mdc_mftmanuinbill";
    // 委外退库单
    public static final String IM_MDC_MFTRETURNBILL = "im_mdc_mftreturnbill";
    // 委外完工入库
    public static final String IM_MDC_OMCMPLINBILL = "im_mdc_omcmplinbill";
    // 委外补料
    public static final String IM_MDC_OMFEEDBILL = "im_mdc_omfeedbill";
    // 委外出库
    public static final String IM_MDC_OMOUTBILL = "im_mdc_omoutbill";
    // 委外退料
    public static final String IM_MDC_OMRETURNBILL = "im_mdc_omreturnbill";

    /**
     * This key is in upper case, unlike the field names around it.
     */
    public static final String CA_ISVIRTLIST = "CA_ISVIRTLIST";

    public static final String AUDIT_STATUS = "C";
    /**
     * SRM sync is 1 and its rollback value is 0.
     */
    public static final String SRM_SYNC_STATUS = "1";
    public static final String ROLLBACK_SRM_SYNC_STATUS = "0";

    public static final String CA_DATE = "cadate";
    /**
     * These are the field names for the charge-against date and reason.
     */
    public static final String CA_REASON = "careason";

    /**
     * This prefix is three characters, hyphen included.
     */
    public static final String CA_PREF = "CX-";

    /**
     * This is the only int constant here; the name is spelled ERROR_LENGHT and must be used as
     * written.
     */
    public static final int ERROR_LENGHT = 2000;

    public static final String IM_APPID = "im";
    /**
     * RESERVE_OP has the same text as the AUDIT key in BillOpEnum.
     */
    public static final String RESERVE_OP = "audit";

    public static final String RESERVE_SERVICE = "ReserveService";
    /**
     * @ is not a regex metacharacter, so String.split can take this value without escaping.
     */
    public static final String SPIT_SYMBOL = "@";

    /**
     * This holds the text false, not a boolean, so it matches only by string comparison.
     */
    public static final String NOT_CHARGEOFF = "false";

    public static final String RED_VERIFY_RECORD_ROLLBACK = "redVerifyRecordRollBack";
    public static final String WRITTEN_OFF_VERIFY_ROLLBACK = "writtenOffVerifyRollBack";

    /**
     * These are short application codes, alongside IM_APPID above.
     */
    public static final String AP = "ap";
    public static final String AR = "ar";
    public static final String ISOVERTRANS = "isovertrans";
    public static final String IS_VIRTUAL_BILL = "isvirtualbill";

    /**
     * Entity names from here to the end cover receivables, payables, cost and sales bills.
     */
    public static final String AR_VERIFY_RECORD = "ar_verifyrecord";

    public static final String AR_REVCFMBILL = "ar_revcfmbill";

    public static final String AR_FINARBILL = "ar_finarbill";

    public static final String AP_VERIFYRECORD = "ap_verifyrecord";

    public static final String CAL_SALWFRECORD = "cal_salwfrecord";

    public static final String CAL_PURWFRECORD = "cal_purwfrecord";

    public static final String AR_SALOUTWFRECORD = "ar_saloutwfrecord";

    public static final String SM_SALORDER = "sm_salorder";

    public static final String SM_RETURNAPPLY = "sm_returnapply";

    public static final String SM_DELIVERNOTICE = "sm_delivernotice";
}
