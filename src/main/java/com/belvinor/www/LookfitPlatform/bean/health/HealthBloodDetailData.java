/*
 * Holds blood readings for one date string: current, average, minimum and maximum values for both
 * sbp and dbp, a count and two chart series. The class has only the default constructor, so every
 * int starts at 0 and both lists start as null until the setters run. A caller that reads a field
 * before it is set gets 0, not a missing value.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.ColumnChartView;

import java.util.List;

public class HealthBloodDetailData {

    private String date;// 日期

    /**
     * The plain sbp and dbp fields sit beside their aggregates with nothing tying them together.
     * The caller that fills them must keep the average, minimum and maximum consistent with the
     * readings in data and data2.
     */
    private int sbp; //高压
    private int avgSBP; //平均高压
    private int minSBP; //最小高压
    private int maxSBP; //最大高压


    private int dbp;//低压
    private int avgDBP; //平均低压
    private int minDBP; //最小低压
    private int maxDBP; //最大低压
    
    private int count; //计量次数

    /**
     * Parallel series for the same chart. Nothing checks that the two lists have equal length or
     * matching order.
     */
    private List<ColumnChartView.ValueBean> data;  //高压集合
    private List<ColumnChartView.ValueBean> data2;  //低压集合

    public int getAvgDBP() {
        return avgDBP;
    }

    public int getAvgSBP() {
        return avgSBP;
    }

    public int getCount() {
        return count;
    }

    public List<ColumnChartView.ValueBean> getData() {
        return data;
    }

    public List<ColumnChartView.ValueBean> getData2() {
        return data2;
    }

    public String getDate() {
        return date;
    }

    public int getDbp() {
        return dbp;
    }

    public int getMaxDBP() {
        return maxDBP;
    }

    public int getMaxSBP() {
        return maxSBP;
    }

    public int getMinDBP() {
        return minDBP;
    }

    public int getMinSBP() {
        return minSBP;
    }

    public int getSbp() {
        return sbp;
    }

    public void setAvgDBP(int avgDBP) {
        this.avgDBP = avgDBP;
    }

    public void setAvgSBP(int avgSBP) {
        this.avgSBP = avgSBP;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<ColumnChartView.ValueBean> data) {
        this.data = data;
    }

    public void setData2(List<ColumnChartView.ValueBean> data2) {
        this.data2 = data2;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public void setMaxDBP(int maxDBP) {
        this.maxDBP = maxDBP;
    }

    public void setMaxSBP(int maxSBP) {
        this.maxSBP = maxSBP;
    }

    public void setMinDBP(int minDBP) {
        this.minDBP = minDBP;
    }

    public void setMinSBP(int minSBP) {
        this.minSBP = minSBP;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }
}
