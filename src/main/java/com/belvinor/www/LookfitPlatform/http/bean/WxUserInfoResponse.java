/*
 * Holds a user's nickname, numeric sex, head image URL and unionid, all read through getters.
 * localAccesstoken is the one field with a setter, and the class gives it no getter.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class WxUserInfoResponse {
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;
    private String localAccesstoken;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setLocalAccesstoken(String localAccesstoken) {
        this.localAccesstoken = localAccesstoken;
    }
}
