/*
 * Holds heart readings for one date string: the current value, its average, minimum and maximum, a
 * count and one ColumnChartView series. Only the default constructor exists, so the ints start at
 * 0 and the list at null until they are set.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.ColumnChartView;

import java.util.List;

public class HealthHeartDetailData {


    private String date;// 日期

    private int heart; //心率
    private int avgHeart; //平均心率
    private int minHeart; //最小心率
    private int maxHeart; //最大心率

    /**
     * Set separately from data, so it need not equal that list's size.
     */
    private int count; //计量次数

    /**
     * The setter stores the caller's list and the getter returns that same object. Changes made on
     * either side therefore show in both.
     */
    private List<ColumnChartView.ValueBean> data;


    public int getAvgHeart() {
        return avgHeart;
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

    public int getHeart() {
        return heart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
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

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }
}
