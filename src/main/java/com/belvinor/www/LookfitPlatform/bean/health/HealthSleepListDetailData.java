/*
 * Holds the same sleep totals as the sleep detail holder, but keeps only histogram entries and no
 * chart segments. Only the default constructor exists, so the totals read 0 and dataList reads
 * null until set.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.SleepHistogramView;

import java.util.List;

public class HealthSleepListDetailData {


    private String date;// 日期

    /**
     * The four durations are set separately; nothing here enforces that the three parts sum to
     * sleepTime.
     */
    private int sleepTime; //睡眠时长
    private int deepSleep; //深睡
    private int lightSleep; //浅睡
    private int awakeTime; //清醒时长

    /**
     * Set independently of the size of dataList.
     */
    private int count; //计量次数

    /**
     * Stored and returned by reference, so the caller and this holder share one list.
     */
    private List<SleepHistogramView.HistogramEntry> dataList; //柱状图数据

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getCount() {
        return count;
    }

    public List<SleepHistogramView.HistogramEntry> getDataList() {
        return dataList;
    }

    public String getDate() {
        return date;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setAwakeTime(int awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDataList(List<SleepHistogramView.HistogramEntry> dataList) {
        this.dataList = dataList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }
}
