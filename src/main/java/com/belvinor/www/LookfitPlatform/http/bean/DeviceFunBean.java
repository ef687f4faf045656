/*
 * Mutable holder for one device function: an id and a type as ints, plus a command, name, tag and
 * icon URL as text, each with a plain getter and setter that do no checks.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class DeviceFunBean {
    private String funcCmd;// 功能指令
    private int funcId;// 功能ID
    private String  funcName;// 功能描述
    /**
     * funcTag and funcType are not validated here; when unset, funcType reads as 0 and each string
     * reads as null.
     */
    private String funcTag;
    private int funcType;
    private String iconUrl;

    public String getFuncCmd() {
        return funcCmd;
    }

    public int getFuncId() {
        return funcId;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getFuncTag() {
        return funcTag;
    }

    public int getFuncType() {
        return funcType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setFuncCmd(String funcCmd) {
        this.funcCmd = funcCmd;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setFuncTag(String funcTag) {
        this.funcTag = funcTag;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
