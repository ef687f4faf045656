/*
 * Mutable holder for a numeric code, a message, an openid and an accesstoken, each with a plain
 * getter and setter. It does not extend BaseResponse, so it declares code and msg itself and
 * carries no @Expose markings.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class RegisterResponse {
    private int code;
    private String msg;
    private String openid;
    private String accesstoken;

    public String getAccesstoken() {
        return accesstoken;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOpenid() {
        return openid;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
