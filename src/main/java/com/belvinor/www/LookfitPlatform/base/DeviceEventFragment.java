/*
 * Fragment base that turns on EventBus registration and receives KeyValue events on the main
 * thread, dispatching each one by its string key to a hook method. Every hook and every HomeView
 * callback here has an empty body, so subclasses override only what they need. Events that carry a
 * record cast the value to the matching bean type and skip the hook when it is null; keys that are
 * not listed are ignored.
 */
package com.belvinor.www.LookfitPlatform.base;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DeviceEventFragment<P extends LocationView> extends BaseMvpFragment<P> implements HomeView {
    /**
     * Through BaseMvpFragment this registers the fragment in onCreateView and unregisters it in
     * onDestroyView, so events arrive only while the view exists.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * ThreadMode.MAIN delivers on the Android main thread, so hooks may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValue event) {
        if (event == null) {
            return;
        }
        // A Java switch on a String throws NullPointerException if the key is null; keys that
        // match no case fall through without effect.
        switch (event.getKey()) {
            case "response_connect_success":
                onConnectSuccess();
                break;
            case "response_connect_fail":
                onConnectFail();
                break;
            case "connecting":
                onConnecting();
                break;
            case "receive_battery":
                // The battery level is taken straight from the event value and cast to int.
                onBatteryLevel((int) event.getValue());
                break;
            case "response_bind":
                onBindResponse();
                break;
            case "receive_change_user_icon":
                onUserIconChanged();
                break;
            case "receive_change_user_name":
                onUserNameChanged();
                break;
            case "receive_device_version":
                onDeviceVersionReceived();
                break;
            case "receive_response_step_data":
                // A value of a different type throws ClassCastException here; a null value skips
                // the hook.
                StepData stepData = (StepData) event.getValue();
                if (stepData != null) {
                    onStepData(stepData);
                }
                break;
            case "receive_response_sleep_data":
                SleepData sleepData = (SleepData) event.getValue();
                if (sleepData != null) {
                    // Sleep records go to the HomeView method showSleep instead of an on* hook.
                    showSleep(sleepData);
                }
                break;
            case "receive_response_heart_data":
                HeartData heartData = (HeartData) event.getValue();
                if (heartData != null) {
                    onHeartData(heartData);
                }
                break;
            case "receive_response_tiwen_data":
                TiwenData tiwenData = (TiwenData) event.getValue();
                if (tiwenData != null) {
                    onTiwenData(tiwenData);
                }
                break;
            case "receive_change_time_system":
                onTimeSystemChanged();
                break;
            case "receive_change_sit_sedentary":
                onSitSedentaryChanged();
                break;
            case "receive_change_water":
                onWaterChanged();
                break;
            case "receive_change_alarm_clock":
                onAlarmClockChanged();
                break;
            case "receive_change_heart_detection":
                onHeartDetectionChanged();
                break;
            case "receive_change_tiwen_detection":
                onTiwenDetectionChanged();
                break;
            case "receive_change_disturb_mode":
                onDisturbModeChanged();
                break;
            case "receive_change_raise_hand":
                onRaiseHandChanged();
                break;
            case "receive_change_reminder_mode":
                onReminderModeChanged();
                break;
            case "open_notification":
                // Both the open and the close key share one hook, told apart by the boolean.
                onNotificationToggled(true);
                break;
            case "close_notification":
                onNotificationToggled(false);
                break;
            case "receive_response_sport_data":
                SportDetailData sportDetail = (SportDetailData) event.getValue();
                if (sportDetail != null) {
                    // Sport records go one at a time to showSportDetail; the list form,
                    // showSportDetails, is never called by this dispatcher.
                    showSportDetail(sportDetail);
                }
                break;
            case "receive_response_blood_data":
                BloodData bloodData = (BloodData) event.getValue();
                if (bloodData != null) {
                    onBloodData(bloodData);
                }
                break;
            case "receive_response_oxygen_data":
                OxygenData oxygenData = (OxygenData) event.getValue();
                if (oxygenData != null) {
                    onOxygenData(oxygenData);
                }
                break;
            case "receive_change_step_goal":
                onStepGoalChanged();
                break;
            case "receive_change_sleep_goal":
                onSleepGoalChanged();
                break;
            case "receive_change_metric":
                onMetricChanged();
                break;
            case "receive_response_real_step_data":
                // The real-time keys pass no value to their hooks.
                onRealStepData();
                break;
            case "receive_response_real_heart_data":
                onRealHeartData();
                break;
            case "receive_response_real_tiwen_data":
                onRealTiwenData();
                break;
            case "receive_response_real_blood_data":
                onRealBloodData();
                break;
            case "receive_response_real_oxygen_data":
                onRealOxygenData();
                break;
        }
    }

    /**
     * Connection-state hooks: success, failure and in progress.
     */
    public void onConnectSuccess() {

    }

    public void onConnectFail() {

    }

    public void onConnecting() {

    }

    /**
     * Receives the level unboxed from the receive_battery event.
     */
    public void onBatteryLevel(int level) {

    }

    public void onBindResponse() {

    }

    public void onUserIconChanged() {

    }

    public void onUserNameChanged() {

    }

    public void onDeviceVersionReceived() {

    }

    public void onStepData(StepData step) {

    }

    public void onBloodData(BloodData bloodData) {

    }

    public void onOxygenData(OxygenData oxygenData) {

    }

    public void onHeartData(HeartData heartData) {

    }

    public void onTiwenData(TiwenData tiwenData) {

    }

    /**
     * HomeView methods get empty bodies so that subclasses are not forced to implement every one.
     */
    @Override
    public void showSleep(SleepData result) {

    }

    @Override
    public void showSportDetails(List<SportDetailData> result) {

    }

    @Override
    public void showFirmware(UpgradeFirmwareBean bean) {

    }

    @Override
    public void showSportDetail(SportDetailData result)  {

    }

    /**
     * Hooks for device settings changes; none of them carries a value.
     */
    public void onTimeSystemChanged() {

    }

    public void onSitSedentaryChanged() {

    }

    public void onWaterChanged() {

    }

    public void onAlarmClockChanged() {

    }

    public void onHeartDetectionChanged() {

    }

    public void onTiwenDetectionChanged() {

    }

    public void onDisturbModeChanged() {

    }

    public void onRaiseHandChanged() {

    }

    public void onReminderModeChanged() {

    }

    public void onNotificationToggled(boolean isOpened) {

    }

    public void onStepGoalChanged() {

    }

    public void onSleepGoalChanged() {

    }

    public void onMetricChanged() {

    }

    public void onRealStepData() {

    }

    public void onRealHeartData() {

    }

    public void onRealTiwenData() {

    }

    public void onRealBloodData() {

    }

    public void onRealOxygenData() {

    }

    /**
     * Empty defaults for the status and weather callbacks of HomeView.
     */
    @Override
    public void showNoData() {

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
    public void showWeather(WeatherBean weather) {

    }

    @Override
    public void showWeatherDetails(List<WeatherDetailBean> threeDaysWeatherList) {

    }
}
