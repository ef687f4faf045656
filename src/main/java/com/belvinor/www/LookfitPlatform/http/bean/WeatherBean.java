/*
 * Holds a temperature and a condition code, both as strings, so callers convert them themselves.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class WeatherBean {
    private String tmp;
    private String cond_code;

    public String getTmp() {
        return tmp;
    }

    public String getCond_code() {
        return cond_code;
    }
}
