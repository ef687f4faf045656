/*
 * Holds sleep totals for one date string together with two chart inputs: segments for
 * SleepChartView and entries for SleepHistogramView. The totals are separate ints, and nothing
 * checks that the deep, light and awake parts add up to sleepTime. The caller that fills them is
 * responsible for that consistency. Only the default constructor exists, so the totals read 0 and
 * both lists read null until set.
 */
package com.belvinor.www.LookfitPlatform.bean.health;

import com.belvinor.www.LookfitPlatform.widgets.SleepChartView;
import com.belvinor.www.LookfitPlatform.widgets.SleepHistogramView;

import java.util.List;

public class HealthSleepDetailData {


    private String date;// 日期

    private int sleepTime; //睡眠时长
    private int deepSleep; //深睡
    private int lightSleep; //浅睡
    private int awakeTime; //清醒时长

    /**
     * Independent of the sizes of both lists.
     */
    private int count; //计量次数

    /**
     * The two lists feed different views and are set independently, so either may be null while
     * the other is filled.
     */
    private List<SleepChartView.ChartSegment> chartDataList;  //图表数据
    private List<SleepHistogramView.HistogramEntry> histogramDataList; //柱状图数据

    public int getAwakeTime() {
        return awakeTime;
    }

    public List<SleepChartView.ChartSegment> getChartDataList() {
        return chartDataList;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public List<SleepHistogramView.HistogramEntry> getHistogramDataList() {
        return histogramDataList;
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

    public void setChartDataList(List<SleepChartView.ChartSegment> chartDataList) {
        this.chartDataList = chartDataList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setHistogramDataList(List<SleepHistogramView.HistogramEntry> histogramDataList) {
        this.histogramDataList = histogramDataList;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }
}
