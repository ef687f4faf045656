/*
 * Holds oxygen readings for one date string in the same shape as the heart holder: current,
 * average, minimum and maximum values, a count and one ColumnChartView series. With only the
 * default constructor, unset ints read 0 and the list reads null.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.ColumnChartView;

import java.util.List;

public class HealthOxygenDetailData {


    private String date;// 日期

    /**
     * These are ints, so the caller must convert any fractional reading before setting it.
     */
    private int oxygen; //血氧值
    private int avgOxygen; //平均血氧值
    private int minOxygen; //最小血氧值
    private int maxOxygen; //最大血氧值
    private int count; //计量次数

    /**
     * The same list object goes in and comes out; no copy is made.
     */
    private List<ColumnChartView.ValueBean> data;

    public int getAvgOxygen() {
        return avgOxygen;
    }

    public int getCount() {
        return count;
    }

    public List<ColumnChartView.ValueBean> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public int getMaxOxygen() {
        return maxOxygen;
    }

    public int getMinOxygen() {
        return minOxygen;
    }

    public int getOxygen() {
        return oxygen;
    }

    public void setAvgOxygen(int avgOxygen) {
        this.avgOxygen = avgOxygen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<ColumnChartView.ValueBean> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxOxygen(int maxOxygen) {
        this.maxOxygen = maxOxygen;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }
}
