/*
 * Plain holder for one fragment of a step record: a step count, calorie and distance for a given
 * hour, plus the fragment's own timestamp. stepDetailTimestamp is the grouping value that
 * StepData's lazy query receives, while timestamp marks the fragment itself. There are no DAO
 * methods or derived values here, only field storage and a debug string.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class StepDetailData {
    private Long id;
    private long stepDetailTimestamp;	//步数细节的时间戳
    private long timestamp;				//步数细节片段的时间戳
    /**
     * Stored separately from timestamp and not derived from it. The setters do not keep the two
     * aligned, and no range is enforced.
     */
    private int hour;					//步数所在的小时数
    /**
     * No code here adds fragment counts into StepData.totalStep; any such total is computed
     * elsewhere or stored as received.
     */
    private int realStep;				//步数
    private double realCalorie;			//卡路里
    private double realDistance;		//距离
    public StepDetailData(Long id, long stepDetailTimestamp, long timestamp,
            int hour, int realStep, double realCalorie, double realDistance) {
        this.id = id;
        this.stepDetailTimestamp = stepDetailTimestamp;
        this.timestamp = timestamp;
        this.hour = hour;
        this.realStep = realStep;
        this.realCalorie = realCalorie;
        this.realDistance = realDistance;
    }
    public StepDetailData() {
    }
    public int getHour() {
        return this.hour;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public double getRealCalorie() {
        return this.realCalorie;
    }
    public void setRealCalorie(double realCalorie) {
        this.realCalorie = realCalorie;
    }
    public double getRealDistance() {
        return this.realDistance;
    }
    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }
    public int getRealStep() {
        return this.realStep;
    }
    public void setRealStep(int realStep) {
        this.realStep = realStep;
    }
    public long getStepDetailTimestamp() {
        return this.stepDetailTimestamp;
    }
    public void setStepDetailTimestamp(long stepDetailTimestamp) {
        this.stepDetailTimestamp = stepDetailTimestamp;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    /**
     * stepDetailTimestamp is wrapped in quotes, while the fragment's timestamp is printed bare.
     */
    @Override
    public String toString() {
        return "StepDetailData{" +
                "id=" + id +
                ", stepDetailTimestamp='" + stepDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", hour=" + hour +
                ", realStep=" + realStep +
                ", realCalorie=" + realCalorie +
                ", realDistance=" + realDistance +
                '}';
    }

}
