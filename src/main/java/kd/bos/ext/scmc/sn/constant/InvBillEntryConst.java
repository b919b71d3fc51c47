/*
 * Names the field keys of inventory bill entry rows as String constants, covering their
 * serial-number subentry and their source, target and contract link fields. These sit alongside
 * the constants inherited from SCMCBillEntryConst. Quantity keys come in families that pair a
 * bill-unit key with a base-unit key and a quantity key with its remain key. The one method,
 * getEntryField, turns a bare field key into a path under the "billentry" entry.
 */
package kd.bos.ext.scmc.sn.constant;

/**
 * Extends SCMCBillEntryConst only to inherit its constants, so they can also be reached through
 * this class name. A field declared here with the same name as an inherited one hides it rather
 * than replacing it.
 */
public class InvBillEntryConst extends SCMCBillEntryConst {
	
	///////////////////////////////////公共字段/////////////////////////////////
    public static final String ID = "id";
    public static final String ENTRYID = "entryid";
    
    /**
     * 核算部门
     */
    public static final String MAINDEPT = "maindept";
    /**
     * 货主类型
     */
    public static final String OWNERTYPE = "ownertype";
    /**
     * 货主
     */
    public static final String OWNER = "owner";
    /**
     * 保管者类型
     */
    public static final String KEEPERTYPE = "keepertype";
    /**
     * 保管者
     */
    public static final String KEEPER = "keeper";
    /**
     * 转入货主类型
     */
    public static final String OUTOWNERTYPE = "outownertype";
    /**
     * 转入货主
     */
    public static final String OUTOWNER = "outowner";
    /**
     * 转入保管者类型
     */
    public static final String OUTKEEPERTYPE = "outkeepertype";
    /**
     * 转入保管者
     */
    public static final String OUTKEEPER = "outkeeper";
    /**
     * 货主类型——组织
     */
    public static final String OWNERTYPE_ORG = "bos_org";

    /**
     * 货主类型——客户
     */
    public static final String OWNERTYPE_CUSTOMER = "bd_customer";

    /**
     * 货主类型——供应商
     */
    public static final String OWNERTYPE_SUPPLIER = "bd_supplier";
   /**
    * 仓库
    */
    public static final String WAREHOUSE = "warehouse";
    /**
     * 仓位
     */
     public static final String LOCATION = "location";
     /**
      * 转入仓库
      */
    public static final String OUTWAREHOUSE = "outwarehouse";
    /**
     * 转入仓位
     */
    public static final String OUTLOCATION = "outlocation";
  /**
   * 批号
   */
    public static final String LOT = "lot";
    public static final String LOTNUMBER = "lotnumber";
     /**
      * 序列号
      */
     public static final String SERIALNUM = "serialnumber";
     /**
      * 生产日期
      */
    public static final String PRODUCEDATE = "producedate";
    /**
     * 失效日期
     */
    public static final String EXPIRYDATE = "expirydate";
    /**
     * 库存状态
     */
    public static final String INVSTATUS = "invstatus";
    /**
     * 库存类型
     */
    public static final String INVTYPE = "invtype";

    /**
     * 转入库存类型
     */
    public static final String IN_INVTYPE = "ininvtype";

    /**
     * 转入库存状态
     */
    public static final String IN_INVSTATUS = "ininvstatus";

    /**
     * 转入库存状态
     */
    public static final String OUTINVSTATUS = "outinvstatus";
    
    /**
     * IN_INVTYPE and IN_INVSTATUS use the "ininv" prefix, while OUTINVTYPE and OUTINVSTATUS use
     * "outinv". The four are different keys, so each must match the field actually on the form.
     */
    public static final String OUTINVTYPE = "outinvtype";

    
    /**
     *次计量单位
     */
    public static final String UNIT2ND = "unit2nd";
    public static final String QTYUNIT2ND = "qtyunit2nd";
    @Deprecated
    public static final String CACHE_UNIT2NDRATE = "unit2ndrate";
    
    public static final String TRACKUNIT = "trackunit";
    public static final String TRACKQTY = "trackqty";

    /**
     * Each quantity family below follows one naming pattern: a key, the same key with "base"
     * before "qty" for the base-unit figure, and "remain" in front of both. For example: JOINQTY,
     * JOINBASEQTY, REMAINJOINQTY and REMAINJOINBASEQTY.
     */
    public static final String JOINBASEQTY = "joinbaseqty";    

    public static final String REMAINJOINBASEQTY = "remainjoinbaseqty"; 
    public static final String JOINQTY = "joinqty";

    public static final String REMAINJOINQTY = "remainjoinqty"; 
    /**
     * The RETURN keys follow the same four-way pattern as the JOIN keys above.
     */
    public static final String RETURNBASEQTY = "returnbaseqty";

    public static final String REMAINRETURNBASEQTY = "remainreturnbaseqty"; 
    public static final String RETURNQTY = "returnqty";

    public static final String REMAINRETURNQTY = "remainreturnqty";

    /**
     *  单据行新字段
     *
     */

    public static final String JOINPRICEQTY = "joinpriceqty";   //暂估参与计价数量
    public static final String REMAINJOINPRICEQTY = "remainjoinpriceqty";  //剩余暂估未计价数量
    /**
     * Base-unit counterpart of JOINPRICEQTY; REMAINJOINPRICEBASEQTY below pairs with
     * REMAINJOINPRICEQTY the same way.
     */
    public static final String JOINPRICEBASEQTY = "joinpricebaseqty";
    public static final String REMAINJOINPRICEBASEQTY = "remainjoinpricebaseqty";
    public static final String REMAININVQTY = "remaininvqty";  //暂估单据剩余待蓝字发票数量
    /**
     * Base-unit counterpart of REMAININVQTY.
     */
    public static final String REMAININVBASEQTY = "remaininvbaseqty";
    public static final String JOINCFMQTY = "joincfmqty";   //参与成本核算时已结算回归数量
    /**
     * Base-unit counterpart of JOINCFMQTY, as REMAINCFMBASEQTY is of REMAINCFMQTY.
     */
    public static final String JOINCFMBASEQTY = "joincfmbaseqty";
    public static final String REMAINCFMQTY = "remaincfmqty";  //剩余待蓝字核算的数量
    public static final String REMAINCFMBASEQTY = "remaincfmbaseqty";

    /**
     * The verify keys pair a verified and an unverified figure, each with a base-unit key.
     * OSUNVERIFYQTY and OSUNVERIFYBASEQTY further down use the same shape with an "os" prefix.
     */
    public static final String VERIFYQTY = "verifyqty";
    public static final String VERIFYBASEQTY = "verifybaseqty";
    public static final String UNVERIFYQTY = "unverifyqty";
    public static final String UNVERIFYBASEQTY = "unverifybaseqty";

    /**
     * The VMI settle keys form a settled pair and, below, a remain pair, each in bill and base
     * units.
     */
    public static final String VMISETTLEQTY = "vmisettleqty";
    public static final String VMISETTLEBASEQTY = "vmisettlebaseqty";

    public static final String VMIREMAINSETTLEQTY = "vmiremainsettleqty";
    public static final String VMIREMAINSETTLEBASEQTY = "vmiremainsettlebaseqty";

    /**
     * 累计采购
     */
    public static final String PURCHASEDQTY = "purchasedqty"; //累计采购数量
    public static final String REMAINPURQTY = "remainpurqty"; //剩余采购数量
    public static final String PURCHASEDAMOUNT = "purchasedamount"; //累计采购金额
    public static final String REMAINPURAMOUNT = "remainpuramount"; //剩余采购金额

    /**
     * 子分录
     */
    public static final String SUBENTRYENTITY = "subentryentity";
    /**
     * Holds the same value as SERIALNUM, "serialnumber", so the two names address one field; this
     * one is grouped with the subentry keys that follow.
     */
    public static final String SERIALNUMBER = "serialnumber";
    
    /**
     * These keys are grouped under the subentry heading with SUBENTRYENTITY. getEntryField
     * prefixes "billentry", not SUBENTRYENTITY, so it does not build subentry paths for them.
     */
    public static final String SERIALID = "serialid";

    public static final String SERIALCOMMENT = "serialcomment";

    public static final String SERIALQTY = "serialqty";

     public static final String SERIALUNIT = "serialunit";

     public static final String SERIALUNITRATE = "serialunitrate";
     
    ///公共字段
    public static final String COMMENT = "entrycomment";
     
    /**
     * 物料
     */
    public static final String MATERIAL = "material";
     
    /**
     * 物料版本号
     */
    public static final String MVERSION = "mversion";

    /**
     * 超发比例
     */
    public static final String EXCESSRATIO = "excessratio";
  
    /**
     * 欠发比例
     */
    public static final String SHORTAGERATIO = "shortageratio";
  
    /**
     * 不限制数量
     */
    public static final String UNCONTROLLEDQTY = "uncontrolledqty";

    /**
     * 事务状态
     */
    public static final String ROWSTATUS = "rowstatus";

    /**
     * 单据状态
     */
    public static final String BILLSTATUS = "billstatus";
    
    /**
     * 单位切换时使用
     */
    public static final String UNIT_H = "unit_h";
    
    public static final String MATERIAL_H = "material_h";
    
    /**
     * 基本计量单位
     */
    public static final String BASEUNIT = "baseunit";

     // 物流
     /**
      * 物流单据
      */
     public static final String LOGISTICSBILL = "logisticsbill";

     // 源单行新增字段
    /**
     * 目标单据单据体标识
     */
    public static final String MAINBILLENTITY = "mainbillentity";
    /**
     * 目标单据单据体ID
     */
    public static final String MAINBILLENTRYID = "mainbillentryid";
    /**
     * 目标单据ID
     */
    public static final String MAINBILLID = "mainbillid";
    /**
     * 目标单据行号,用户显示使用
     */
    public static final String MAINBILLENTRYSEQ = "mainbillentryseq";
    /**
     * 目标单据编号
     */
    public static final String MAINBILLNUMBER = "mainbillnumber";

    /**
     * 源单
     */
    public static final String SRCBILLENTITY = "srcbillentity";
    /**
     * Source link keys: SRCBILLENTITY names the source entity, followed by its entry ID, bill ID,
     * entry sequence and bill number. The SRCSYS keys form a second set alongside SRCSYSTEM.
     */
    public static final String SRCBILLENTRYID = "srcbillentryid";
    public static final String SRCBILLID = "srcbillid";
    /**
     * The constant name uses underscores but the key value does not, so a search by value must
     * look for "srcbillentryseq".
     */
    public static final String SRC_BILL_ENTRY_SEQ = "srcbillentryseq";
    public static final String SRCBILLNUMBER = "srcbillnumber";
    public static final String SRCSYSBILLENTRYID = "srcsysbillentryid";
    public static final String SRCSYSTEM = "srcsystem";
    public static final String SRCSYSBILLNO = "srcsysbillno";
    public static final String SRCSYSBILLID = "srcsysbillid";
    /**
     *  合同单
     * */
    public static final String CONBILLENTITY = "conbillentity";
    /**
     * The contract link keys mirror the source set with bill ID, number and entry ID, plus a row
     * number key, conbillrownum, in place of an entry sequence.
     */
    public static final String CONBILLID = "conbillid";
    public static final String CONBILLNUMBER = "conbillnumber";
    public static final String CONBILLENTRYID = "conbillentryid";
    public static final String CONBILLROWNUM = "conbillrownum";
    

    /**
     * 业务组织
     */
    public static final String BIZ_ORG = "bizorg";

    /**
     * 业务部门
     */
    public static final String BIZ_DEPT = "bizdept";

    /**
     * 款项类型
     */
    public static final String LINETYPE = "linetype";
    
    /**
     * 跟踪号
     */
    public static final String TRACKNUMBER = "tracknumber";

    /**
     * 自定义码
     */
    public static final String CONFIGUREDCODE = "configuredcode";

    /**
     * 不更新库存的字段
     */
    public static final String NOUPDATEINVFIELDS = "noupdateinvfields";
    /**
     * 库存字段
     */
    public static final String OSUNVERIFYQTY = "osunverifyqty";
    public static final String OSUNVERIFYBASEQTY = "osunverifybaseqty";

    /**
     * 在途货主
     */
    public static final String TRAN_SITOWNER = "transitowner";

    /**
     * 在途货主类型
     */
    public static final String TRAN_SITOWNER_TYPE = "transitownertype";

    /**
     * 在途
     */
    public static final String TRAN_SIT = "transit";

    /**
     * Separator that getEntryField places between the entry name and the field key.
     */
    public static final String SPLIT = ".";


    /**
     * 返回带有分录标识的字段名
     * @param field 字段名
     */
    public static String getEntryField(String field){
    	// Builds the path by concatenation, so getEntryField("material") returns
    	// "billentry.material". An empty field gives "billentry.", and a null field throws
    	// NullPointerException from String.concat. The entry name is always billentry.
    	return   "billentry".concat(SPLIT).concat(field);
    }
}
