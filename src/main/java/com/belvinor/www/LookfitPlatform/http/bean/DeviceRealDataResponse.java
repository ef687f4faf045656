/*
 * Mutable holder for one set of readings named heart, oxygen, bloodSBP, bloodDBP, temp, step and
 * sleep, plus a code and an int t. Each reading is held as a String, so a caller must parse it
 * before any arithmetic, and an unset reading stays null.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class DeviceRealDataResponse {

    private String heart;
    private String oxygen;
    private String bloodSBP;
    private String bloodDBP;
    private String temp;
    private String step;
    private String sleep;
    /**
     * Unlike in BaseResponse, code here is a String, not an int, and this class does not extend
     * BaseResponse.
     */
    private String code;
    /**
     * t is the only numeric field; when unset it reads as 0.
     */
    private int t;

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getOxygen() {
        return oxygen;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    public String getBloodSBP() {
        return bloodSBP;
    }

    public void setBloodSBP(String bloodSBP) {
        this.bloodSBP = bloodSBP;
    }

    public String getBloodDBP() {
        return bloodDBP;
    }

    public void setBloodDBP(String bloodDBP) {
        this.bloodDBP = bloodDBP;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

}
