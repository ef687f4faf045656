/*
 * Turns device data and connection events from EventBus into typed hooks that screens override,
 * and gives every HomeView callback an empty default so subclasses implement only what they
 * display. Each event first goes through the base handler, which acts only for the top activity;
 * the key is then matched here on every live instance. Record keys carry a payload that is cast to
 * the matching type and passed on only when non-null. Connection and real-time keys call hooks
 * without arguments.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.os.Bundle;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationView;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;

import java.util.List;

public abstract class BaseBluetoothDataActivity<P extends LocationView> extends BaseActivity<P> implements HomeView {

    /**
     * Empty override so screens on this base need not supply view setup; initData likewise does
     * nothing by default.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onMessageEvent(KeyValue keyValue) {
        // EventBus delivers through the annotated base method and the call dispatches to this
        // override; calling super first keeps the find-phone and camera handling.
        super.onMessageEvent(keyValue);
        // Repeated here because the base method returns early on null without telling this
        // override.
        if (keyValue == null)
            return;

        // Unlike the base handler, this chain has no top-activity check, so every open screen on
        // this base gets these hooks.
        String key = keyValue.getKey();
        if (key.equals("receive_response_step_data")) {
            // The cast assumes the poster put a StepData under this key; any other payload type
            // throws ClassCastException, and the same holds for each record key below.
            StepData item = (StepData) keyValue.getValue();
            if (item != null)
                handleStepData(item);
        } else if (key.equals("receive_response_sleep_data")) {
            SleepData item = (SleepData) keyValue.getValue();
            if (item != null)
                showSleep(item);
        } else if (key.equals("receive_response_heart_data")) {
            HeartData o = (HeartData) keyValue.getValue();
            if (o != null)
                handleHeartData(o);
        } else if (key.equals("receive_response_tiwen_data")) {
            TiwenData item = (TiwenData) keyValue.getValue();
            if (item != null)
                handleTiwenData(item);
        } else if (key.equals("receive_response_blood_data")) {
            BloodData item = (BloodData) keyValue.getValue();
            if (item != null) {
                handleBloodData(item);
            }
        } else if (key.equals("receive_response_oxygen_data")) {
            OxygenData item = (OxygenData) keyValue.getValue();
            if (item != null) {
                handleOxygenData(item);
            }
        } else if (key.equals("receive_response_sport_data")) {
            SportDetailData item = (SportDetailData) keyValue.getValue();
            if (item != null) {
                showSportDetail(item);
            }
        }else if(key.equals("response_connect_success")){
            onBluetoothConnected();
        }else if(key.equals("connecting")){
            onBluetoothConnecting();
        }else if(key.equals("response_connect_fail")){
            onBluetoothDisconnected();
        }else if(key.equals("receive_response_real_step_data")){//real time step
            onRealStepData();
        }else if(key.equals("receive_response_real_heart_data")){//real time heart
            onRealHeartData();
        }else if(key.equals("receive_response_real_tiwen_data")){//real time tiwen
            onRealTiwenData();
        }else if(key.equals("receive_response_real_blood_data")){//real time blood
            onRealBloodData();
        }else if(key.equals("receive_response_real_oxygen_data")){//real time oxygen
            onRealOxygenData();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public void handleStepData(StepData stepData) {

    }

    public void handleHeartData(HeartData heartData) {

    }

    public void handleBloodData(BloodData bloodData) {

    }

    public void handleOxygenData(OxygenData oxygen) {

    }

    public void handleTiwenData(TiwenData tiwenData) {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showSuccess() {
    }

    @Override
    public void showCancel() {

    }

    @Override
    public void showDismiss() {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showFirmware(UpgradeFirmwareBean bean) {

    }

    @Override
    public void showWeather(WeatherBean weatherBean) {

    }

    @Override
    public void showWeatherDetails(List<WeatherDetailBean> weatherDetailBeans) {

    }

    @Override
    public void showSleep(SleepData item) {

    }

    @Override
    public void showSportDetail(SportDetailData item) {

    }

    @Override
    public void showSportDetails(List<SportDetailData> item) {

    }

    /**
     * Hooks for connection and real-time keys take no arguments, so the event's payload, if any,
     * never reaches them.
     */
    public void onBluetoothConnected(){};
    public void onBluetoothDisconnected(){};
    public void onBluetoothConnecting(){};
    public void onRealStepData(){};
    public void onRealHeartData(){};
    public void onRealTiwenData(){};
    public void onRealBloodData(){};
    public void onRealOxygenData(){};
}
