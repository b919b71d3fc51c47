/*
 * Defines two release types, each pairing a multi-language label with a one-letter code, "A" or
 * "B". The instance getName() loads the label for the current language through the bridge, and the
 * static getName(String) turns a stored code back into that label.
 */
package kd.bos.ext.scmc.paramentity.bizrule.reserve.consts;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;

public enum RealseTypeEnum {
    OUT_REALASE(new MultiLangEnumBridge("出库释放","RealseTypeEnum_0", "bos-ext-scmc"), "A"),
    CLOSE_REALSE(new MultiLangEnumBridge("关闭释放 ","RealseTypeEnum_1", "bos-ext-scmc"),
            "B");

    private String name;

    /**
     * This is the code that getName(String) matches against. Enum constants are shared, so
     * setValue changes the code for every caller in the JVM.
     */
    private String value;
    private MultiLangEnumBridge bridge = null;

    private RealseTypeEnum(MultiLangEnumBridge bridge, String value) {
        this.bridge=bridge;
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Loads the text on each call rather than caching it, so the language in effect at call time
     * decides the result.
     */
    public String getName() {
        return bridge.loadKDString();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    private String getEnumName(){
        String enumName = "";
        switch (this){
            case OUT_REALASE:
                enumName=RealseTypeEnum.getOutRealase();
                break;
            case CLOSE_REALSE:
                enumName=RealseTypeEnum.getCloseRealase();
                 break;
            default:
                 enumName="";
                 break;
        }
        return enumName;
    }

    /**
     * Both helpers load the same keys as the constants' bridges, RealseTypeEnum_0 and
     * RealseTypeEnum_1 in bos-ext-scmc.
     */
    private static String getOutRealase(){
        return ResManager.loadKDString("出库释放", "RealseTypeEnum_0", "bos-ext-scmc");
    }
    private static String getCloseRealase(){
        return ResManager.loadKDString("关闭释放 ", "RealseTypeEnum_1", "bos-ext-scmc");
    }

    /**
     * Scans all constants and returns the localized label of the last one whose code equals value,
     * or null when no code matches. A null value simply matches nothing, because equals is called on
     * the constant's code.
     */
    public static String getName(String value) {
        String name = null;
        for (RealseTypeEnum realseType : RealseTypeEnum.values()) {
            if (realseType.getValue().equals(value)) {
                name = realseType.getName();
            }
        }
        return name;
    }

}
