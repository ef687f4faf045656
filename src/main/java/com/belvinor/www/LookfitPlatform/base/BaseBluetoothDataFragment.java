/*
 * Turns EventBus MessageEvent broadcasts into calls on overridable hook methods, so a fragment
 * subclass reacts to device readings, connection status and settings changes by overriding only
 * the hooks it needs. onMessageEvent compares the event's type string against a fixed set of
 * values. Where a type carries a record, it casts the payload to that record type and skips the
 * hook when the payload is null. Every hook and every BluetoothView callback here has an empty
 * body. Delivery depends on isEventBusEnabled returning true, which makes BaseFragment register
 * the instance while its view exists.
 */
package com.belvinor.www.LookfitPlatform.base;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.event.MessageEvent;
import com.belvinor.www.LookfitPlatform.mvp.contract.BluetoothPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.BluetoothView;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * P is bounded by BluetoothPresenter, so subclasses get a presenter that follows the Bluetooth
 * contract. Because every hook below is empty by default, a subclass overrides only the ones it
 * reacts to.
 */
public abstract class BaseBluetoothDataFragment<P extends BluetoothPresenter> extends BaseFragment<P> implements BluetoothView {

    /**
     * EventBus calls this on the main thread (ThreadMode.MAIN), so hooks may update views
     * directly. It is only reached while BaseFragment keeps the instance registered, from
     * onCreateView until onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A null event is ignored, but the type string is compared with equals, so an event with a
        // null type throws. The first matching branch handles the event.
        if (event == null) return;

        //根据reportType 页面做不同的更新
        String reportType = event.getType();
        //更新Step界面
        if (reportType.equals("receive_response_step_data")) {
            // The branches that carry a payload cast getData to that event's record type, so a
            // payload of another type throws ClassCastException. A null payload is skipped and the
            // hook is not called.
            StepData todayData = (StepData) event.getData();
            if (todayData != null) {
                onStepDataReceived(todayData);
            }
        } else if (reportType.equals("receive_response_sleep_data")) {
            SleepData sleepData = (SleepData) event.getData();
            if (sleepData != null) {
                onSleepDataReceived(sleepData);
            }
        } else if (reportType.equals("receive_response_sport_data")) {
            SportDetailData sportDetailData = (SportDetailData) event.getData();
            if (sportDetailData != null) {
                onSportDetailReceived(sportDetailData);
            }
        }
        //实时更新血压
        else if (reportType.equals("receive_response_real_blood_data")) {
            //实时更新血压界面
            onRealBloodDataReceived();

        }//实时更新血氧
        else if (reportType.equals("receive_response_real_oxygen_data")) {
            //实时更新血氧界面
            onRealOxygenDataReceived();

        }//实时更新心率
        else if (reportType.equals("receive_response_real_heart_data")) {
            //实时更新心率界面
            onRealHeartDataReceived();

        }//实时更新步数数据
        else if (reportType.equals("receive_response_real_step_data")) {
            //实时更新步数数据界面
            onRealStepDataReceived();

        }//实时更新体温
        else if (reportType.equals("receive_response_real_tiwen_data")) {
            //实时更新体温界面
            onRealTiwenDataReceived();

        }// 记录心率
        else if (reportType.equals("receive_response_heart_data")) {
            // The real-time branches above call their hooks with nothing from the event. The
            // recorded heart, Tiwen, blood and oxygen branches instead pass the cast record to
            // their hooks.
            HeartData heartData = (HeartData) event.getData();
            if (heartData != null) {
                onHeartDataReceived(heartData);
            }
        }// 记录体温
        else if (reportType.equals("receive_response_tiwen_data")) {
            TiwenData tiwenData = (TiwenData) event.getData();
            if (tiwenData != null) {
                onTiwenDataReceived(tiwenData);
            }
        }// 记录血压
        else if (reportType.equals("receive_response_blood_data")) {
            BloodData bloodData = (BloodData) event.getData();
            if (bloodData != null) {
                onBloodDataReceived(bloodData);
            }
        }// 记录血氧
        else if (reportType.equals("receive_response_oxygen_data")) {
            OxygenData oxygenData = (OxygenData) event.getData();
            if (oxygenData != null) {
                onOxygenDataReceived(oxygenData);
            }
        }// 连接成功
        else if (reportType.equals("response_connect_success")) {
            // Connection status events carry no payload, so subclasses learn only whether success,
            // failure or connecting was reported.
            onConnectSuccess();

        }// 连接失败
        else if (reportType.equals("response_connect_fail")) {
            onConnectFail();
        }// 正在连接
        else if (reportType.equals("connecting")) {
            onConnecting();
        } // 更新电量
        else if (reportType.equals("receive_battery")) {
            // The cast unboxes the payload, so a receive_battery event must carry a non-null
            // Integer. A null payload throws NullPointerException instead of being skipped as the
            // record events are.
            int battery = (int) event.getData();
            onBatteryLevelReceived(battery);

        }// 绑定成功
        else if (reportType.equals("response_bind")) {
            // The bind, user profile, device version and settings-change events below read no
            // payload. Each one only signals its hook, with no data taken from the event.
            onBindResponse();

        } // 改变用户头像
        else if (reportType.equals("receive_change_user_icon")) {
            onUserIconChanged();

        } // 改变用户人名字
        else if (reportType.equals("receive_change_user_name")) {
            onUserNameChanged();

        } // 设备固件版本
        else if (reportType.equals("receive_device_version")) {
            onDeviceVersionReceived();

        }// 改变时间系统
        else if (reportType.equals("receive_change_time_system")) {
            onTimeSystemChanged();

        }// 改变久坐
        else if (reportType.equals("receive_change_sit_sedentary")) {
            onSitSedentaryChanged();

        }// 改变喝水提醒
        else if (reportType.equals("receive_change_water")) {
            onWaterChanged();

        }// 改变闹钟
        else if (reportType.equals("receive_change_alarm_clock")) {
            onAlarmClockChanged();

        }// 心率检测
        else if (reportType.equals("receive_change_heart_detection")) {
            onHeartDetectionChanged();

        }// 体温检测
        else if (reportType.equals("receive_change_tiwen_detection")) {
            onTiwenDetectionChanged();

        }// 改改免打扰模式
        else if (reportType.equals("receive_change_disturb_mode")) {
            onDisturbModeChanged();

        }// 改改抬腕亮屏模式
        else if (reportType.equals("receive_change_raise_hand")) {
            onRaiseHandChanged();

        }// 改改信息提醒
        else if (reportType.equals("receive_change_reminder_mode")) {
            onReminderModeChanged();

        }// 打开通知
        else if (reportType.equals("open_notification")) {
            // open_notification and close_notification share setNotificationEnabled, which gets
            // true and false respectively.
            setNotificationEnabled(true);

        }// 关闭通知
        else if (reportType.equals("close_notification")) {
            setNotificationEnabled(false);

        }// 步数目标
        else if (reportType.equals("receive_change_step_goal")) {
            onStepGoalChanged();

        }// 睡眠目标
        else if (reportType.equals("receive_change_sleep_goal")) {
            onSleepGoalChanged();

        }// 公英制
        else if (reportType.equals("receive_change_metric")) {
            // A type string that matches no branch drops the event with no effect.
            onMetricChanged();
        }
    }

    // Override 记录血压
    public void onBloodDataReceived(BloodData bloodData) {
    }

    // Override 记录心率
    public void onHeartDataReceived(HeartData heartData) {
    }

    // Override 记录血氧
    public void onOxygenDataReceived(OxygenData oxygenData) {
    }

    // Override 睡眠
    @Override
    public void onSleepDataReceived(SleepData totalSleepData) {
    }

    // Override 运动数据
    @Override
    public void onSportDetailReceived(SportDetailData todaySportDetailData) {
    }

    // Override 信息提醒
    public void onReminderModeChanged() {
    }

    // Override 连接成功
    public void onConnectSuccess() {
    }

    // Override 连接失败
    public void onConnectFail() {
    }

    // Override 正在连接
    public void onConnecting() {
    }

    // Override 步数数据
    public void onStepDataReceived(StepData todayData) {
    }

    // Override 记录体温
    public void onTiwenDataReceived(TiwenData tiwenData) {
    }

    public void setNotificationEnabled(boolean enable) {

    }

    // Override 公英制
    public void onMetricChanged() {
    }

    // Override 实时步数
    public void onRealStepDataReceived() {
    }

    // Override 实时心率
    public void onRealHeartDataReceived() {
    }

    // Override 实时体温
    public void onRealTiwenDataReceived() {
    }

    // Override 实时血压
    public void onRealBloodDataReceived() {
    }

    // Override 实时血氧
    public void onRealOxygenDataReceived() {
    }

    // Override 运动详情集合
    @Override
    public void onSportDetailListReceived(List<SportDetailData> sportDetailDatas) {
    }

    // Override 固件升级
    @Override
    public void onFirmwareUpgradeReceived(UpgradeFirmwareBean bean) {
    }

    // Override 天气
    @Override
    public void onWeatherReceived(WeatherBean weather) {
    }

    // Override 天气详情
    @Override
    public void onWeatherDetailListReceived(List<WeatherDetailBean> weatherDetails) {
    }

    // Override 步数目标
    public void onStepGoalChanged() {
    }

    // Override 睡眠目标
    public void onSleepGoalChanged() {
    }

    // Override 电池电量
    public void onBatteryLevelReceived(int battery) {
    }

    /**
     * Returning true makes BaseFragment register this instance with EventBus in onCreateView and
     * unregister it in onDestroyView. A subclass returning false would stop onMessageEvent from
     * ever being called.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The BaseView loading and state callbacks are empty here, so a subclass that shows progress
     * or error states must override them.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void hideLoading() {
    }

    // Override 设备版本
    public void onDeviceVersionReceived() {
    }

    // Override 用户头像
    public void onUserIconChanged() {
    }

    // Override 用户名字
    public void onUserNameChanged() {
    }

    // Override 绑定成功
    public void onBindResponse() {
    }

    // Override 时间系统
    public void onTimeSystemChanged() {
    }

    // Override  久坐
    public void onSitSedentaryChanged() {
    }

    // Override 喝水
    public void onWaterChanged() {
    }

    // Override 闹钟提醒
    public void onAlarmClockChanged() {
    }

    // Override 心率检测
    public void onHeartDetectionChanged() {
    }

    // Override 体温检测
    public void onTiwenDetectionChanged() {
    }

    // Override 免打扰模式
    public void onDisturbModeChanged() {
    }

    // Override 抬腕
    public void onRaiseHandChanged() {
    }
}
