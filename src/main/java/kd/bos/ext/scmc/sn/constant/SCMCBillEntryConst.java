/*
 * Holds the string keys of a generic bill entry's fields, plus a fixed list of field names that
 * the account-table audit selects from a bill. Callers get that list from getSelectorListForAcc.
 */
package kd.bos.ext.scmc.sn.constant;

import java.util.Arrays;
import java.util.List;

public class SCMCBillEntryConst {
    // 通用清单分录常量
    public static final String SUBSUFFIX = "1";
    public static final String DT = "billentry";
    public static final String SEQ = "seq";
    public static final String AFTERENTRY = "afterentity";
    public static final String ORG = "org";
    public static final String OUTORG = "outorg";
    public static final String SERIALNUM = "serialnumber";
    public static final String MATERIAL = "material";
    public static final String AUXPTY = "auxpty";
    public static final String PROJECT = "project";
    public static final String BASEUNIT = "baseunit";
    public static final String BASEQTY = "baseqty";
    public static final String QTY = "qty";

    /**
     * Built once with Arrays.asList, so the list has a fixed size. add or remove throws
     * UnsupportedOperationException, while set changes the one instance that every caller shares.
     */
    private static List<String> selectors = Arrays.asList(
            "id",
            "org", "billtype", "biztype", "invscheme", "billno", "billstatus",
            "bizorg", "bizdept", "operatorgroup", "operator",
            "dept", "operatorgroup", "operator",
            "biztime", "bookdate", "supplier", "customer", "comment",
            "org.timezone",
            "lastupdateuser", "lastupdatetime",
            "id", "entryid",
            "ownertype", "owner", "keepertype", "keeper",
            "outownertype", "outowner", "outkeepertype", "outkeeper",
            "invstatus", "invtype", "outinvstatus", "outinvtype",
            "material", "auxpty", "warehouse", "location", "lot","lotnumber","producedate","expirydate",
            "project",
            "invstatus","invtype",
            "baseunit", "baseqty", "qty", "unit2nd", "qtyunit2nd",
            "ecostcenter", "entrycomment");

    /**
     * 获取账表审核用的通用清单分录所需字段
     *
     * @return 通用清单分录所需字段
     */
    public static List<String> getSelectorListForAcc() {
        // Returns the shared list itself, not a copy. A caller that edits elements changes what
        // later callers receive.
        return selectors;
    }
}
