/*
 * Holds one workout record: summary numbers such as distance, speed, calorie, pace and steps, plus
 * nine per-metric series kept as strings. Only two of those strings are decoded here. The
 * trajectory and heart-rate strings are parsed as JSON arrays into GpsData and RTHeartData lists
 * with Gson, on every call. Nothing is cached and no DAO session is attached, so the parsed lists
 * are independent copies.
 */
package com.belvinor.www.LookfitPlatform.bean.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SportDetailData {
    private Long id;
    private String mac;
    private int mid;
    private double distance;
    private long sportTimes;					//这次运动的时间戳
    private int sportType;
    private int deviceType;
    private double speed;
    private double calorie;
    private int pace;
    private int duration;
    private int stepNumber;
    /**
     * An int flag that the JSON getters below never consult. They decide only by whether the
     * string itself is empty.
     */
    private int hasDetail;

    /**
     * These series are kept as raw text. Only sportTrajectoryDetails and sportHeartRateDetails
     * have decoders in this class.
     */
    private String altitudeDetails;
    private String heartDetails;
    private String stepFrequencyDetails;
    private String strideDetails;
    private String paceDetails;
    private String calorieDetails;
    private String speedDetails;
    /**
     * Expected to hold a JSON array that Gson can map to GpsData elements; read by
     * getGpsDataFromJson.
     */
    private String sportTrajectoryDetails;
    /**
     * Expected to hold a JSON array that Gson can map to RTHeartData elements; read by
     * getRTHeartDataFromJson.
     */
    private String sportHeartRateDetails;
    /**
     * Assigns every column in declaration order. The JSON strings are stored unchecked, so
     * malformed text only fails later, when a getter parses it.
     */
    public SportDetailData(Long id, String mac, int mid, double distance,
            long sportTimes, int sportType, int deviceType, double speed,
            double calorie, int pace, int duration, int stepNumber, int hasDetail,
            String altitudeDetails, String heartDetails,
            String stepFrequencyDetails, String strideDetails, String paceDetails,
            String calorieDetails, String speedDetails,
            String sportTrajectoryDetails, String sportHeartRateDetails) {
        this.id = id;
        this.mac = mac;
        this.mid = mid;
        this.distance = distance;
        this.sportTimes = sportTimes;
        this.sportType = sportType;
        this.deviceType = deviceType;
        this.speed = speed;
        this.calorie = calorie;
        this.pace = pace;
        this.duration = duration;
        this.stepNumber = stepNumber;
        this.hasDetail = hasDetail;
        this.altitudeDetails = altitudeDetails;
        this.heartDetails = heartDetails;
        this.stepFrequencyDetails = stepFrequencyDetails;
        this.strideDetails = strideDetails;
        this.paceDetails = paceDetails;
        this.calorieDetails = calorieDetails;
        this.speedDetails = speedDetails;
        this.sportTrajectoryDetails = sportTrajectoryDetails;
        this.sportHeartRateDetails = sportHeartRateDetails;
    }
    public SportDetailData() {
    }
    public String getAltitudeDetails() {
        return this.altitudeDetails;
    }
    public void setAltitudeDetails(String altitudeDetails) {
        this.altitudeDetails = altitudeDetails;
    }
    public double getCalorie() {
        return this.calorie;
    }
    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
    public String getCalorieDetails() {
        return this.calorieDetails;
    }
    public void setCalorieDetails(String calorieDetails) {
        this.calorieDetails = calorieDetails;
    }
    public int getDeviceType() {
        return this.deviceType;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public double getDistance() {
        return this.distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public int getDuration() {
        return this.duration;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public int getHasDetail() {
        return this.hasDetail;
    }
    public void setHasDetail(int hasDetail) {
        this.hasDetail = hasDetail;
    }
    public String getHeartDetails() {
        return this.heartDetails;
    }
    public void setHeartDetails(String heartDetails) {
        this.heartDetails = heartDetails;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getMac() {
        return this.mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public int getMid() {
        return this.mid;
    }
    public void setMid(int mid) {
        this.mid = mid;
    }
    public int getPace() {
        return this.pace;
    }
    public void setPace(int pace) {
        this.pace = pace;
    }
    public String getPaceDetails() {
        return this.paceDetails;
    }
    public void setPaceDetails(String paceDetails) {
        this.paceDetails = paceDetails;
    }
    public double getSpeed() {
        return this.speed;
    }
    public void setSpeed(double speed) {
        this.speed = speed;
    }
    public String getSpeedDetails() {
        return this.speedDetails;
    }
    public void setSpeedDetails(String speedDetails) {
        this.speedDetails = speedDetails;
    }
    public long getSportTimes() {
        return this.sportTimes;
    }
    public void setSportTimes(long sportTimes) {
        this.sportTimes = sportTimes;
    }
    public int getSportType() {
        return this.sportType;
    }
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
    public String getStepFrequencyDetails() {
        return this.stepFrequencyDetails;
    }
    public void setStepFrequencyDetails(String stepFrequencyDetails) {
        this.stepFrequencyDetails = stepFrequencyDetails;
    }
    public String getStrideDetails() {
        return this.strideDetails;
    }
    public void setStrideDetails(String strideDetails) {
        this.strideDetails = strideDetails;
    }
    public String getSportTrajectoryDetails() {
        return this.sportTrajectoryDetails;
    }
    public void setSportTrajectoryDetails(String sportTrajectoryDetails) {
        this.sportTrajectoryDetails = sportTrajectoryDetails;
    }
    public String getSportHeartRateDetails() {
        return this.sportHeartRateDetails;
    }
    public void setSportHeartRateDetails(String sportHeartRateDetails) {
        this.sportHeartRateDetails = sportHeartRateDetails;
    }
    public int getStepNumber() {
        return this.stepNumber;
    }
    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    /**
     * Prints every detail string in full, so the output can grow as long as the stored series.
     */
    @Override
    public String toString() {
        return "SportDetailData{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", mid=" + mid +
                ", distance=" + distance +
                ", sportTimes=" + sportTimes +
                ", sportType=" + sportType +
                ", deviceType=" + deviceType +
                ", speed=" + speed +
                ", calorie=" + calorie +
                ", pace=" + pace +
                ", duration=" + duration +
                ", stepNumber=" + stepNumber +
                ", hasDetail=" + hasDetail +
                ", altitudeDetails='" + altitudeDetails + '\'' +
                ", heartDetails='" + heartDetails + '\'' +
                ", stepFrequencyDetails='" + stepFrequencyDetails + '\'' +
                ", strideDetails='" + strideDetails + '\'' +
                ", paceDetails='" + paceDetails + '\'' +
                ", calorieDetails='" + calorieDetails + '\'' +
                ", speedDetails='" + speedDetails + '\'' +
                ", sportTrajectoryDetails='" + sportTrajectoryDetails + '\'' +
                ", sportHeartRateDetails='" + sportHeartRateDetails + '\'' +
                '}';
    }

    /**
     * Returns null, not an empty list, when sportTrajectoryDetails is null or "", so callers must
     * check. Each call parses afresh and returns a new list, and editing that list does not update
     * the stored string.
     */
    public List<GpsData> getGpsDataFromJson() {
        List<GpsData> gpsDataList = null;
        if(!TextUtils.isEmpty(sportTrajectoryDetails)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type through erasure.
            // Without it Gson could not know the elements are GpsData.
            Type type = new TypeToken<List<GpsData>>(){}.getType();
            // Malformed JSON makes Gson throw JsonSyntaxException here; there is no catch, so it
            // reaches the caller.
            gpsDataList = gson.fromJson(sportTrajectoryDetails, type);
        }
        return gpsDataList;
    }

    /**
     * Works like getGpsDataFromJson, but on sportHeartRateDetails: null for a null or empty
     * string, otherwise a freshly parsed RTHeartData list on each call.
     */
    public List<RTHeartData> getRTHeartDataFromJson() {
        List<RTHeartData> rtHeartDataList = null;
        if(!TextUtils.isEmpty(sportHeartRateDetails)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<RTHeartData>>(){}.getType();
            rtHeartDataList = gson.fromJson(sportHeartRateDetails, type);
        }
        return rtHeartDataList;
    }
}
