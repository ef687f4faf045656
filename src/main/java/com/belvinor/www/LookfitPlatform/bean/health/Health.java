/*
 * Holds one health value in public fields; which fields carry meaning depends on the constructor
 * used.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

public class Health {
    public int type;
    /**
     * Neither constructor sets these, so they stay 0 unless assigned directly.
     */
    public int sbp, dbp;
    public int iValue;
    public float fValue,fMaxValue;
    public String title;

    public Health(int type, float fValue, float fMaxValue, String title){
        this.type=type;
        this.fValue=fValue;
        this.fMaxValue=fMaxValue;
        this.title=title;
    }

    public Health(int type, int iValue) {
        this.type=type;
        this.iValue=iValue;
    }

}
