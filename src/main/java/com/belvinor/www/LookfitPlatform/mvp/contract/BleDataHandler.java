/*
 * Declares one handler per kind of raw Bluetooth payload, each taking the received byte array, and
 * inherits the location calls of LocationView.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import java.util.Map;

/**
 * 蓝牙数据处理接口
 */
public interface BleDataHandler extends LocationView {

    void handleVersion(byte[] result);

    /**
     * The only handler with extra inputs: a map of String keys to arbitrary values, and a boolean
     * flag.
     */
    void handleCommand(byte[] result, Map<String, Object> notice, boolean flag);

    void handleSteps(byte[] result);

    void handleHeartRate(byte[] result);

    void handleSleepDataDispatch(byte[] result);

    void handleSportRecord(byte[] result);

    void handleRealHeart(byte[] result);

    void reset();

    void handleSportData(byte[] result);

    void handleCalorie(byte[] result);

    void handleAlarm(byte[] result);

    void handleBattery(byte[] result);

    void handleSleepData(byte[] result);

    void handleDistance(byte[] result);

    void handleWeather(byte[] result);

    void handleNotification(byte[] result);
}
