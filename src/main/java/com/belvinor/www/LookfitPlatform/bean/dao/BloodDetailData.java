/*
 * Single blood-pressure sample with its own timestamp and SBP and DBP values, linked to a
 * BloodData summary through bloodDetailTimestamp, the value that summary uses when it loads its
 * detail list.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class BloodDetailData {
    private Long id;
    /**
     * Must match the owning BloodData's bloodDetailTimestamp for this row to belong to that
     * summary's detail list; timestamp below is the sample's own time.
     */
    private long bloodDetailTimestamp;
    private long timestamp;
    private int SBP;//收缩压
    private int DBP;//舒张压

    /**
     * Copies the values as given; no range check is made on SBP or DBP.
     */
    public BloodDetailData(Long id, long bloodDetailTimestamp,
                           long timestamp, int SBP, int DBP) {
        this.id = id;
        this.bloodDetailTimestamp = bloodDetailTimestamp;
        this.timestamp = timestamp;
        this.SBP = SBP;
        this.DBP = DBP;
    }
    public BloodDetailData() {
    }

    public long getBloodDetailTimestamp() {
        return this.bloodDetailTimestamp;
    }

    public int getDBP() {
        return this.DBP;
    }

    public Long getId() {
        return this.id;
    }

    public int getSBP() {
        return this.SBP;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setBloodDetailTimestamp(long bloodDetailTimestamp) {
        this.bloodDetailTimestamp = bloodDetailTimestamp;
    }

    public void setDBP(int DBP) {
        this.DBP = DBP;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSBP(int SBP) {
        this.SBP = SBP;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Quotes bloodDetailTimestamp as if it were a string, so 42 prints as
        // bloodDetailTimestamp='42'.
        return "BloodDetailData{" +
                "id=" + id +
                ", bloodDetailTimestamp='" + bloodDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", SBP=" + SBP +
                ", DBP=" + DBP +
                '}';
    }
}
