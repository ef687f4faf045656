/*
 * Holds tiwen values for one date string as floats, with a count and a ColumnChartViewNew series.
 * Only the default constructor exists, so the values read 0 and the list reads null until set.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.ColumnChartViewNew;

import java.util.List;

public class HealthTiwenDetailData {

    private String date;// 日期

    /**
     * These are floats, unlike the String values in the stored TiwenData record, so a caller
     * moving data between the two must parse and format.
     */
    private float tiwen; //体温
    private float avgTiwen; //平均体温
    private float minTiwen; //最小体温
    private float maxTiwen; //最大体温
    private int count; //计量次数

    /**
     * Uses ColumnChartViewNew.ValueBean, so its lists are not interchangeable with the
     * ColumnChartView lists in the other health holders.
     */
    private List<ColumnChartViewNew.ValueBean> data;

    public float getAvgTiwen() {
        return avgTiwen;
    }

    public int getCount() {
        return count;
    }

    public List<ColumnChartViewNew.ValueBean> getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public float getMaxTiwen() {
        return maxTiwen;
    }

    public float getMinTiwen() {
        return minTiwen;
    }

    public float getTiwen() {
        return tiwen;
    }

    public void setAvgTiwen(float avgTiwen) {
        this.avgTiwen = avgTiwen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<ColumnChartViewNew.ValueBean> data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxTiwen(float maxTiwen) {
        this.maxTiwen = maxTiwen;
    }

    public void setMinTiwen(float minTiwen) {
        this.minTiwen = minTiwen;
    }

    public void setTiwen(float tiwen) {
        this.tiwen = tiwen;
    }
}
