/*
 * Plain holder for one segment of a sleep record: its begin and end times, a mode code and a
 * duration, grouped under a sleepDetailTimestamp. It has no DAO session or active-entity methods,
 * so it is only read and written through a DAO or by the code that builds it.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class SleepDetailData {
    private Long id;

    /**
     * Carries the same value as SleepData.sleepDetailTimestamp, which is the key SleepData's lazy
     * detail query receives.
     */
    private long sleepDetailTimestamp;
    private long beginTime;		//开始时间
    private int sleepBeginMode;
    private long endTime;		//结束时间
    /**
     * Stored on its own rather than computed from endTime minus beginTime. The setters do not keep
     * the three values consistent.
     */
    private long sleepDuration;	//睡眠时长
    public SleepDetailData(Long id, long sleepDetailTimestamp, long beginTime,
            int sleepBeginMode, long endTime, long sleepDuration) {
        this.id = id;
        this.sleepDetailTimestamp = sleepDetailTimestamp;
        this.beginTime = beginTime;
        this.sleepBeginMode = sleepBeginMode;
        this.endTime = endTime;
        this.sleepDuration = sleepDuration;
    }
    public SleepDetailData() {
    }
    public long getBeginTime() {
        return this.beginTime;
    }
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
    public long getEndTime() {
        return this.endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getSleepBeginMode() {
        return this.sleepBeginMode;
    }
    public void setSleepBeginMode(int sleepBeginMode) {
        this.sleepBeginMode = sleepBeginMode;
    }
    public long getSleepDetailTimestamp() {
        return this.sleepDetailTimestamp;
    }
    public void setSleepDetailTimestamp(long sleepDetailTimestamp) {
        this.sleepDetailTimestamp = sleepDetailTimestamp;
    }
    public long getSleepDuration() {
        return this.sleepDuration;
    }
    public void setSleepDuration(long sleepDuration) {
        this.sleepDuration = sleepDuration;
    }
    /**
     * sleepDetailTimestamp is printed inside quotes even though it is a number, unlike beginTime
     * and endTime.
     */
    @Override
    public String toString() {
        return "SleepDetailData{" +
                "id=" + id +
                ", sleepDetailTimestamp='" + sleepDetailTimestamp + '\'' +
                ", beginTime=" + beginTime +
                ", sleepBeginMode=" + sleepBeginMode +
                ", endTime=" + endTime +
                ", sleepDuration=" + sleepDuration +
                '}';
    }

}
