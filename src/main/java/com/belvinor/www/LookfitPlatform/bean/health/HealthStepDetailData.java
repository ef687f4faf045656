/*
 * Holds step totals for one date string with a ColumnChartView series, plus duration, calorie,
 * distance and a count. Only the default constructor exists, so the numbers read 0 and dataList
 * reads null until set. toString prints every field.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.ColumnChartView;

import java.util.List;

public class HealthStepDetailData {

    private String date;// 日期

    /**
     * The field name is capitalised, and setStep assigns it without this. because the parameter is
     * the lower-case step. If the field were renamed to step, that assignment would hit the
     * parameter instead.
     */
    private int Step; //计步
    private int maxStep; //最大计步

    private List<ColumnChartView.ValueBean> dataList;

    private int duration; //时长
    /**
     * Calorie and distance are doubles, while the step values are ints.
     */
    private double calorie;  //卡路里
    private double distance;  //距离

    private int count; //计量次数

    public double getCalorie() {
        return calorie;
    }

    public int getCount() {
        return count;
    }

    public List<ColumnChartView.ValueBean> getDataList() {
        return dataList;
    }

    public String getDate() {
        return date;
    }

    public double getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public int getStep() {
        return Step;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataList(List<ColumnChartView.ValueBean> dataList) {
        this.dataList = dataList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public void setStep(int step) {
        Step = step;
    }

    @Override
    public String toString() {
        // The printed label is StepDetailData, not the class name.
        return "StepDetailData{" +
                "Step=" + Step +
                ", maxStep=" + maxStep +
                ", dataList=" + dataList +
                ", duration=" + duration +
                ", calorie=" + calorie +
                ", distance=" + distance +
                ", count=" + count +
                ", date='" + date + '\'' +
                '}';
    }
}
