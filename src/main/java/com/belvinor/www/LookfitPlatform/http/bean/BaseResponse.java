/*
 * Holds a numeric status code and a message, both marked @Expose, which the watch-face response
 * classes inherit.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

import com.google.gson.annotations.Expose;

public class BaseResponse {
    @Expose
    public int code;
    @Expose
    public String msg;

    public int getCode() {
        return code;
    }

    private String image;

    public String getImage() {
        return image;
    }


    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
