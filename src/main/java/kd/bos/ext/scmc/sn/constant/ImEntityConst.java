/*
 * Collects entity identifier strings as public static final constants, so code can refer to a form
 * or bill by a name instead of repeating the literal. The values group by prefix: "im_" for most
 * bills and balances, "bd_" for entities such as material, warehouse and unit, "im_mdc_" under the
 * MFG heading, and "sbs_" for two settings entities. Each constant is a compile-time constant
 * String, so javac copies its value into every class that uses it. Changing a value here therefore
 * takes effect only after those classes are recompiled.
 */
package kd.bos.ext.scmc.sn.constant;

public class ImEntityConst {
	
	
	 //-------------------------------------起初单据-----------------------
    /**
     * 库存启用
     */
	public static final String ENTITY_INVSTART = "im_invstart";
    /**
     * 期初余额执行
     */
    public static final String ENTITY_INITEXECUTE = "im_initexecute";
    /**
     * 期初余额执行明细
     */
    public static final String ENTITY_INIT_EXE = "im_init_exe";
    /**
     * 库存参数
     */
    public static final String ENTITY_INVBILL = "im_billtpl";
    /**
     * 仓库档案
     */
    public static final String ENTITY_WAREHOUSESETUP = "im_warehousesetup";
    /**
     * 组织库存类型——启用物料库存
     */
    public static final String ENTITY_INVOPERATORMAT = "im_invoperatormat";
    /**
     * 结存余额
     */
    public static final String ENTITY_CLOSEBAL = "im_closebal";
    /**
     * 期初余额
     */
    public static final String ENTITY_INITBILL = "im_initbill";
    /**
     * 库存余额
     */
    public static final String ENTITY_INVBAL = "im_invbal";

    /**
     * 采购收货通知单
     */
    public static final String ENTITY_PURRECEIVEBILL = "im_purreceivebill";
    /**
     * 采购入库单
     */
    public static final String ENTITY_PURINBILL = "im_purinbill";

    /**
     * 销售出库单
     */
    public static final String ENTITY_SALEOUTBILL = "im_saloutbill";
    
    /**
     * 交货通知单
     */
    public static final String ENTITY_DELBILL = "im_delbill";
    
    /**
     * 物料
     */
    public static final String ENTITY_MATERIAL = "bd_material";

    /**
     * 仓库
     */
    public static final String ENTITY_WAREHOUSE = "bd_warehouse";

    /**
     * 仓位
     */
    public static final String ENTITY_LOCATION = "bd_location";

    /**
     * 库存状态
     */
    public static final String ENTITY_INVSTATUS = "bd_invstatus";

    /**
     * 库存类型
     */
    public static final String ENTITY_INVTYPE = "bd_invtype";

    /**
     * 项目
     */
    public static final String ENTITY_PROJECT = "bd_project";

    /**
     * 物料辅助属性
     */
    public static final String ENTITY_AUXPROPERTY = "bd_auxproperty";

    /**
     * 度量单位
     */
    public static final String ENTITY_MEASUREUNITS = "bd_measureunits";

    /**
     * 采购退货通知单
     */
    @Deprecated
    public static final String ENTITY_PURRETURNBILL = "im_purreturnbill";
    /**
     * 销售出库单
     */
    public static final String ENTITY_SALOUTBILL = "im_saloutbill";
    /**
     * 销售退货通知单
     */
    @Deprecated
    public static final String ENTITY_SALRETURNBILL = "im_salreturnbill";
    /**
     * 其他入库单
     */
    public static final String ENTITY_OTHERINBILL = "im_otherinbill";
    /**
     * 其他出库单
     */
    public static final String ENTITY_OTHEROUTBILL = "im_otheroutbill";
    /**
     * 生产入库单
     */
    public static final String ENTITY_PROINBILL = "im_productinbill";
    /**
     * 生产退料单
     */
    @Deprecated
    public static final String ENTITY_PRORETURNBILL = "im_proreturnbill";

    /**
     * 领料出库单
     */
    @Deprecated
    public static final String ENTITY_PICOUTBILL = "im_picoutbill";
    
    /**
     * 领料退库单
     */
    @Deprecated
    public static final String ENTITY_PICRETURNBILL = "im_picreturnbill";
    
    /**
     * 批号调整单
     */
    @Deprecated
    public static final String ENTITY_LOTADJUSTBILL = "im_lotadjust";
    
    /**
     * 状态调整单
     */
    @Deprecated
    public static final String ENTITY_STATUSADJUSTBILL = "im_statusadjust";
    
    /**
     * 类型调整单
     */
    @Deprecated
    public static final String ENTITY_TYPEADJUSTBILL = "im_typeadjust";

    
    /**
     * 调入单
     */
    public static final String ENTITY_TRANSINBILL = "im_transinbill";
    /**
     * 调出单
     */
    public static final String ENTITY_TRANSOUTBILL = "im_transoutbill";
    /**
     * 调拨申请单
     */
    public static final String ENTITY_TRANSAPPLY = "im_transapply";
    /**
     * 直接调拨单
     */
    public static final String ENTITY_TRANSDIRBILL = "im_transdirbill";

    /**
     *  盘点计划
     */
    public static final String ENTITY_INVCOUNTSCHEME = "im_invcountscheme";
    
    /**
     *  盘点范围
     */
    public static final String ENTITY_INVCOUNTSCOPE = "im_invcountscope";    
    
    
    /**
     *  盘点单
     */
    public static final String ENTITY_INVCOUNTBILL = "im_invcountbill";
    /**
     * 盘盈单
     */
    public static final String ENTITY_SURPLUSBILL = "im_surplusbill";
    /**
     * 盘亏单
     */
    public static final String ENTITY_DEFICITBILL = "im_deficitbill";
    
    /**
     * 库存计量记账表
     */
    public static final String ENTITY_MATERIALINVACC = "im_materialinvacc";
    /**
     * 物料需求单
     */
    public static final String ENTITY_MATERIALREQBILL = "im_materialreqbill";
    
    /**
     * 物料需求出库单
     */
    public static final String ENTITY_MATERIALREQOUTBILL = "im_materialreqoutbill";
    
    /**
     * 委外物料出库单
     */
    public static final String ENTITY_OSMATERIALREQOUTBILL = "im_osmaterialreqoutbill";

    /**
     * 委外采购入库
     */
    public static final String ENTITY_OSPURINBILL = "im_ospurinbill";

    /**
     * 货位拆并
     */
    public static final String ENTITY_ADJUSTBILL = "im_adjustbill";
    
    /**
     * 拆卸单
     */
    public static final String ENTITY_DISASSEMBLEBILL = "im_disassemblebill";
    /**
     * 结账记录
     */
    public static final String ENTITY_CLOSEACCOUNTRECORD = "im_closeaccountrecord";

    /**
     * 原WMS结账
     */
    public static final String ENTITY_CLOSEACCOUNT = "im_closeaccount";
    /**
     * 库存快照余额
     */
    public static final String ENTITY_INVSNAPSHOOT = "im_invsnapshoot";
    /**
     * 库存日余额
     */
    public static final String ENTITY_INVBALANCE = "im_invbalance";
    /**
     * 设置失效时间
     */
    public static final String ENTITY_SETUPTIME = "im_setuptime";
    /**
     * 组装拆卸单
     */
    public static final String ENTITY_ASSEMBBILL = "im_assembbill";
    /**
     * 仓位调整单
     */
    public static final String ENTITY_LOCATIONTRANSFER = "im_locationtransfer";
    
    //================MFG===============================
    /**
     * 车间领料出库单
     */
    public static final String ENTITY_MFTREQOUTBILL = "im_mdc_mftproorder";
    
    /**
     * 退料
     */
    public static final String ENTITY_MFTFEEDORDER = "im_mdc_mftfeedorder";
    
    /**
     * 车间补料单
     */
    public static final String ENTITY_MFTRETURNORDER = "im_mdc_mftreturnorder"; 
    
    /**
     * 生产订单生产入库单
     */
    public static final String ENTITY_MFTMANUINBILL = "im_mdc_mftmanuinbill";
    
    /**
     * 车间退料单
     */
    public static final String ENTITY_MFTRETURNBILL = "im_mdc_mftreturnbill";
    
    /**
     * 在途库存记录
     */
    public static final String ENTITY_LOTINTRACK = "im_lotintrack";
    
    /**
     * 委外生产入库单
     */
    public static final String ENTITY_OMINBILL = "im_mdc_ominbill";
    
    /**
     * 委外领料单
     */
    public static final String ENTITY_OMFEEDORDER = "im_mdc_omfeedorder";
    
    /**
     * 生产单退料
     */
    public static final String ENTITY_OMRETURNORDER = "im_mdc_omreturnorder";
    
    /**
     * 委外完工入库
     */
    public static final String ENTITY_OMCMPLINBILL = "im_mdc_omcmplinbill";
    
    
    /**
     * 委外领料出库
     */
    public static final String ENTITY_OMOUTBILL = "im_mdc_omoutbill";
    
    
    /**
     * 委外发料
     */
    public static final String ENTITY_OMFEEDBILL = "im_mdc_omfeedbill";
    
    
    /**
     * 委外退料
     */
    public static final String ENTITY_OMRETURNBILL = "im_mdc_omreturnbill";
    
    /**
     * 保质期预警参数配置
     */
    public static final String ENTITY_SHELFLIFEWARNPARAM = "im_shelflifewarnparam";
    
    /**
     * 库存期间余额表
     */
    public static final String ENTITY_IM_INV_PERIODBALANCE= "im_inv_periodbalance";
    
    /**
     * 一体化期初余额表
     */
    public static final String ENTITY_IM_CAL_PERIODBALANCE= "im_cal_periodbalance";
    
    /**
     * 集成系统单据查询配置
     */
    public static final String ENTITY_SYS_CALL_CONF= "sbs_intersystemcallconf";
    
    /**
     * Shares the "sbs_" prefix with ENTITY_SYS_CALL_CONF. Like every constant here it is compared
     * by value, so callers may use the literal "sbs_scmcapplevelparam" and this name
     * interchangeably.
     */
    public static final String ENTITY_SCMC_PARAM= "sbs_scmcapplevelparam";
    
    /**
     * 检验单
     */
    public static final String ENTITY_INV_INSPECTBILL= "im_invinspectbill";
}
