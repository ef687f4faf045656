/*
 * Holds one detail reading that belongs to a TiwenData summary, linked through detailTimestamp,
 * which TiwenData passes to the detail query when it loads its list. Unlike TiwenData, it has no
 * DAO session, so it has no delete, refresh or update methods and no relation back to its parent.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class TiwenDetailData {
    private Long id;

    /**
     * Must equal the parent's detailTimestamp for this row to appear in that parent's
     * getTiwenDetails result.
     */
    private long detailTimestamp; // 对应体温数据的时间戳
    private long timestamp; // 数据时间戳
    private String times;
    private String tiwen; // 体温

    public TiwenDetailData(Long id, long detailTimestamp, long timestamp, String times, String tiwen) {
        this.id = id;
        this.detailTimestamp = detailTimestamp;
        this.timestamp = timestamp;
        this.times = times;
        this.tiwen = tiwen;
    }

    public TiwenDetailData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDetailTimestamp() {
        return this.detailTimestamp;
    }

    public void setDetailTimestamp(long detailTimestamp) {
        this.detailTimestamp = detailTimestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimes() {
        return this.times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTiwen() {
        return this.tiwen;
    }

    public void setTiwen(String tiwen) {
        this.tiwen = tiwen;
    }

    @Override
    public String toString() {
        // Quotes detailTimestamp as if it were text, the same way TiwenData.toString does.
        return "TiwenDetailData{" +
                "id=" + id +
                ", detailTimestamp='" + detailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", times='" + times + '\'' +
                ", tiwen=" + tiwen +
                '}';
    }
}
