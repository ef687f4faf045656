/*
 * Single heart value taken at crtTime for a device mac, with a boxed id that stays null until
 * assigned.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

public class RTHeartData {
    private Long id;
    private String mac;
    private long crtTime;
    private int heart;

    /**
     * Copies all four values as given; a null id is allowed and left for the store to fill.
     */
    public RTHeartData(Long id, String mac, long crtTime, int heart) {
        this.id = id;
        this.mac = mac;
        this.crtTime = crtTime;
        this.heart = heart;
    }

    public RTHeartData() {
    }

    public long getCrtTime() {
        return this.crtTime;
    }

    public int getHeart() {
        return this.heart;
    }

    public Long getId() {
        return this.id;
    }

    public String getMac() {
        return this.mac;
    }

    public void setCrtTime(long crtTime) {
        this.crtTime = crtTime;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
