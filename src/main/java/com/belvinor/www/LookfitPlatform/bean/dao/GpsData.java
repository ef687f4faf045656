/*
 * GPS fix for a device, with a time, float latitude and longitude and an int height. Instances
 * come from either a four-value constructor that leaves id and mac null or a full constructor that
 * also sets them.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class GpsData {
    private Long id;
    private String mac;
    private long gpsTime;
    private float lat;
    private float lon;
    private int high;
    /**
     * Sets only the fix values, so id and mac stay null until setId and setMac are called.
     */
    public GpsData(long gpsTime, float lat, float lon, int high) {
        this.gpsTime = gpsTime;
        this.lat = lat;
        this.lon = lon;
        this.high = high;
    }
    public long getGpsTime() {
        return gpsTime;
    }
    public int getHigh() {
        return high;
    }
    public Long getId() {
        return id;
    }
    public float getLat() {
        return lat;
    }
    public float getLon() {
        return lon;
    }
    public String getMac() {
        return mac;
    }
    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }
    public void setHigh(int high) {
        this.high = high;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLat(float lat) {
        this.lat = lat;
    }
    public void setLon(float lon) {
        this.lon = lon;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // Labels the output GpsDataModel rather than the class name and omits id and mac, so two
        // fixes from different devices can print identically.
        return "GpsDataModel{" +
                "gpsTime=" + gpsTime +
                ", lat=" + lat +
                ", lon=" + lon +
                ", high=" + high +
                '}';
    }
    /**
     * Full constructor that also sets id and mac, unlike the four-value one above.
     */
    public GpsData(Long id, String mac, long gpsTime, float lat, float lon, int high) {
        this.id = id;
        this.mac = mac;
        this.gpsTime = gpsTime;
        this.lat = lat;
        this.lon = lon;
        this.high = high;
    }
    /**
     * Leaves every field at its default: null id and mac, zero time, position and height.
     */
    public GpsData() {
    }

}
