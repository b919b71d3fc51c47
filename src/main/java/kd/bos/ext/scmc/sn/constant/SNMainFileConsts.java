/*
 * Defines the codes for the SN master file: its entity key, field keys, single-letter SN status
 * codes, inventory-fluctuation codes, the counter keys used in the interface flow, transfer type
 * and direction codes, and codes for the SN uniqueness rule. Each constant is a compile-time
 * String. Some code values such as "0" and "1" repeat across unrelated groups, so a value only has
 * meaning next to the field key it is read from.
 */
package kd.bos.ext.scmc.sn.constant;

/**
 * Every member is a public static final String literal, so the compiler copies each value into the
 * classes that use it. Changing a value here affects those classes only once they are recompiled
 * too.
 */
public class SNMainFileConsts {

    /**
     * SN档案标识
     */
    public static final String KEY_SNMAINFILE = "bd_snmainfile";

    /**
     * 物料
     */
    public static final String MATERIAL = "material";

    /**
     * SN状态
     */
    public static final String SN_STATUS = "snstatus";

    /**
     * 库存组织
     */
    public static final String INV_ORG = "invorg";

    /**
     * 辅助属性
     */
    public static final String AUXPTY = "auxpty";

    /**
     * 批次
     */
    public static final String LOTNUMBER = "lotnumber";

    /**
     * 原始单据ID
     */
    public static final String BILLID = "billid";

    /**
     * 数据来源为导入
     */
    public static final String ISIMPORT = "isimport";

    // 数据枚举
    /**
     * 待入 A
     */
    public static final String SN_STATUS_PENDING_IN_INV = "A";

    /**
     * 已入 B
     */
    public static final String SN_STATUS_IN_INV = "B";

    /**
     * 待出 C
     */
    public static final String SN_STATUS_PENDING_OUT_INV = "C";

    /**
     * 已出 D
     */
    public static final String SN_STATUS_OUT_INV = "D";

    /**
     * 转出 E
     */
    public static final String SN_STATUS_TRANS_OUT_INV = "E";

    /**
     * 来源单据为库存异动单单据标识
     * 1、-=-=->接口流程使用
     */
    public static final String SOURCE_BILL_INV_FLUCTUATE = "sbillinvfluctuation";

    /**
     * 标识库存变动类型,暂存接口入参原始参数，供发起SN调用
     * 2、-=-=->接口流程使用
     */
    public static final String INV_FLU = "invflu";

    /**
     * 库存异动
     * 3、-=-=->接口流程使用
     */
    public static final String INV_ELUCTUATE_NONE = "0";
    /**
     * The fluctuation codes are strings, not numbers, so compare them with equals. "3" is a
     * separate code for the combined increase-and-subtract case and is not built from "1" and "2".
     */
    public static final String INV_ELUCTUATE_INCREASE = "1";
    public static final String INV_ELUCTUATE_SUBSTRACT = "2";
    public static final String INV_ELUCTUATE_INCANDSUB = "3";

    /**
     * 单据类型、增加库存、扣减库存、增加转出库存、扣减转出库存
     * 4、-=-=->接口流程使用
     */
    public static final String INCREASE_INV_COUNTER = "increaseinvcounter";
    /**
     * Together with INCREASE_INV_COUNTER, these are the four counter field keys from the comment
     * above. Unlike the "0"–"3" fluctuation codes, they are property names.
     */
    public static final String SUBSTRACT_INV_COUNTER = "substractinvcounter";
    public static final String TRANS_INCREASE_INV_COUNTER = "traincreaseinvcounter";
    public static final String TRANS_SUBSTRACT_INV_COUNTER = "trasubstractinvcounter";

    /**
     * 库存方案
     * 5、-=-=->接口流程使用
     */
    public static final String INV_SCHEME = "invscheme";

    /**
     * 移仓类型
     * 6、-=-=->接口流程使用
     */
    public static final String TRANSCEIVERTYPE = "transceivertype";

    /**
     * 移仓方向
     * 7、-=-=->接口流程使用
     */
    public static final String TRANSCEIVER = "transceiver";

    /**
     * 业务方向
     * 8、-=-=->接口流程使用
     */
    public static final String BIZDIRECTION = "bizdirection";

    /**
     * 移仓类型(调拨收货)
     */
    public static final String INVS_TRANSTYPE_TRAN_RECEIPT = "0";

    /**
     * 移仓类型(调拨出货)
     */
    public static final String INVS_TRANSTYPE_TRAN_DELIVERY = "1";

    /**
     * 移仓类型(和调拨出货类似，代表领料单和退料单)
     */
    public static final String INVS_TRANSTYPE_TRAN_RECEIPTDELIVERY = "2";


    /**
     * 移仓方向(正向)
     */
    public static final String INVS_TRANSTYPE_DIRECTION_POSI = "0";

    /**
     * 移仓方向(反向)
     */
    public static final String INVS_TRANSTYPE_DIRECTION_NEGA = "1";

    /**
     * 校验通过
     */
    public static final String CHECK_SUCCESS = "checksuccess";

    /**
     * SN唯一性校验规则：按库存组织
     */
    public static final String UNQ_INVORG = "1";

    /**
     * SN唯一性校验规则：按物料
     */
    public static final String UNQ_MATERIAL = "2";

    /**
     * SN唯一性校验规则：按SN
     */
    public static final String UNQ_LOT = "3";

}
