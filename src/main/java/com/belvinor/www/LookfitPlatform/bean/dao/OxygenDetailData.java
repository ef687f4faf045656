/*
 * Single oxygen reading with its own timestamp and oxygen value, linked to an OxygenData summary
 * through oxygenDetailTimestamp, the value that summary uses when it loads its readings.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class OxygenDetailData {
    private Long id;
    /**
     * Must equal the owning summary's oxygenDetailTimestamp for this reading to appear in its
     * detail list.
     */
    private long oxygenDetailTimestamp;
    private long timestamp;
    private int oxygen;

    public OxygenDetailData() {
    }

    /**
     * Copies the values as given, with no range check on oxygen.
     */
    public OxygenDetailData(Long id, long oxygenDetailTimestamp,
                            long timestamp, int oxygen) {
        this.id = id;
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
        this.timestamp = timestamp;
        this.oxygen = oxygen;
    }
    public Long getId() {
        return this.id;
    }

    public int getOxygen() {
        return this.oxygen;
    }

    public long getOxygenDetailTimestamp() {
        return this.oxygenDetailTimestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    public void setOxygenDetailTimestamp(long oxygenDetailTimestamp) {
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Quotes oxygenDetailTimestamp like a string, so 7 prints as oxygenDetailTimestamp='7'.
        return "OxygenDetailData{" +
                "id=" + id +
                ", oxygenDetailTimestamp='" + oxygenDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", oxygen=" + oxygen +
                '}';
    }
}
