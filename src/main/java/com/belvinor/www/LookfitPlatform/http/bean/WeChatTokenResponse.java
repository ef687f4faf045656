/*
 * Holds an access token and an openid string, each read through its getter; there are no setters.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class WeChatTokenResponse {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
