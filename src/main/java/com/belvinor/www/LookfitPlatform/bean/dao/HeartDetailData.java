/*
 * Single heart-rate sample with its own timestamp, a times string and the heart value, linked to a
 * HeartData summary through detailTimestamp. compareTo orders samples by timestamp alone, so
 * sorting a list of them puts the earliest first.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class HeartDetailData implements Comparable<HeartDetailData> {
    private Long id;
    /**
     * The owner's lookup value; timestamp below is this sample's own time and is what compareTo
     * uses.
     */
    private long detailTimestamp;
    private long timestamp;
    private String times;
    private int heart;

    public HeartDetailData(Long id, long detailTimestamp,
                           long timestamp, String times, int heart) {
        this.id = id;
        this.detailTimestamp = detailTimestamp;
        this.timestamp = timestamp;
        this.times = times;
        this.heart = heart;
    }
    public HeartDetailData() {
    }
    public long getDetailTimestamp() {
        return this.detailTimestamp;
    }
    public int getHeart() {
        return this.heart;
    }
    public Long getId() {
        return this.id;
    }
    public String getTimes() {
        return this.times;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setDetailTimestamp(long detailTimestamp) {
        this.detailTimestamp = detailTimestamp;
    }
    public void setHeart(int heart) {
        this.heart = heart;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setTimes(String times) {
        this.times = times;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "HeartDetailData{" +
                "id=" + id +
                ", detailTimestamp='" + detailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", times='" + times + '\'' +
                ", heart=" + heart +
                '}';
    }

    @Override
    public int compareTo(HeartDetailData o) {
        // Compares instead of subtracting, which avoids overflow when narrowing a long difference
        // to int; timestamps 200 against 100 return 1 and 100 against 200 return -1. A null
        // argument throws NullPointerException.
        if (this.timestamp > o.timestamp){
            return 1;
        } else if (this.timestamp < o.timestamp){
            return -1;
        } else {
            // Equal timestamps give 0 even when heart or times differ, so a sorted set keyed by
            // this ordering keeps only one sample per timestamp.
            return 0;
        }
    }
}
