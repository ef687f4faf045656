/*
 * Holds minimum and maximum temperatures as strings, read only through getters.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class WeatherDetailBean {
    private String tmp_min;
    private String tmp_max;

    public String getTmp_min() {
        return tmp_min;
    }

    public String getTmp_max() {
        return tmp_max;
    }
}
