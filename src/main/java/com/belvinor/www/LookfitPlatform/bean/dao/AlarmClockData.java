/*
 * Serializable record of one alarm setting tied to a device mac and an int mid, with every other
 * attribute kept as an unchecked string. It holds no persistence logic of its own. Callers fill it
 * through the full constructor or the setters and read it back through the getters. toString
 * renders every field for logging.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import java.io.Serializable;

public class AlarmClockData implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can stay null until a store assigns it; the no-argument constructor leaves it
     * null.
     */
    private Long id;
    private String mac;
    private int mid;
    private String upload;
    private String time;
    private String type;
    private String cycle;
    private String alarm_time;
    private String remind;
    public AlarmClockData() {
    }
    /**
     * Copies each argument as given, with no null or format checks on any of the string fields.
     */
    public AlarmClockData(Long id, String mac, int mid, String upload, String time, String type, String cycle, String alarm_time, String remind) {
        this.id = id;
        this.mac = mac;
        this.mid = mid;
        this.upload = upload;
        this.time = time;
        this.type = type;
        this.cycle = cycle;
        this.alarm_time = alarm_time;
        this.remind = remind;
    }
    public String getAlarm_time() {
        return alarm_time;
    }

    public String getCycle() {
        return cycle;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public int getMid() {
        return mid;
    }

    public String getRemind() {
        return remind;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUpload() {
        return upload;
    }

    public void setAlarm_time(String alarm_time) {
        this.alarm_time = alarm_time;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    @Override
    public String toString() {
        // Wraps mid in quotes like the string fields even though it is an int, so a mid of 3
        // prints as mid='3'.
        return "AlarmClockData{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", mid='" + mid + '\'' +
                ", upload='" + upload + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", cycle='" + cycle + '\'' +
                ", alarm_time='" + alarm_time + '\'' +
                ", remind='" + remind + '\'' +
                '}';
    }
}
