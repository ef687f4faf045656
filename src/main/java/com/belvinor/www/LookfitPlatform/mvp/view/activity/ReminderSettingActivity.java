/*
 * Edits one on-device setting chosen by an integer type passed in the launch intent: sedentary,
 * drinking, heart-rate detection, reminder mode, do-not-disturb or body-temperature (tiwen)
 * detection. The type picks which views are shown, which SharedPrefsHelper keys are read, which
 * option lists fill the wheels and, on save, which payload goes to the device. Wheel selections
 * are kept only as list indices in fields and are turned back into numbers when the toolbar save
 * button is pressed. Saving writes the values back under the same keys, sends them through
 * DeviceConnectionManager, posts a KeyValue event on EventBus and closes the screen.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.TextFormatUtils;
import com.belvinor.www.LookfitPlatform.widgets.SwitchButton;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Views must be looked up in initViews before initData runs, because loadSettings writes into
 * several of them. The wheels are configured only after the right views have been hidden.
 */
public class ReminderSettingActivity extends BaseActivity implements
        SwitchButton.CheckedChangeListener {

    //0:久坐 1:饮水 2:心率 3:提醒模式 4:勿扰 5:体温
    private int reminderType;

    // 开始时间、结束时间
    private WheelView startWheel, endWheel;
    // 监测时间、间隔时间
    private WheelView timeWheel, intervalWheel;

    // 开始、结束控件
    private TextView startText, endText;
    // 监测时间、间隔时间控件
    private TextView timeText, intervalText;
    // 重复内容
    private TextView repeatContentText;
    // 文案提示
    private TextView openText, tipText;
    // 时间view
    private ConstraintLayout timeIntervalLayout;
    // 重复view
    private ConstraintLayout repeatSettingLayout;
    /**
     * Row holding openSwitch; it is hidden only for the reminder-mode type.
     */
    private ConstraintLayout openLayout;
    /**
     * Its state reaches switchOn through onCheckedChanged, and switchOn is what gets saved.
     */
    private SwitchButton openSwitch;

    // 时间选项
    private List<String> timeOptions;
    // 监测时间
    private List<String> minuteOptions;
    // 间隔时间
    private List<String> intervalOptions;
    // 重复时间
    private ArrayList<String> repeatDays = new ArrayList<>(7);

    // 已保存的时间与频率
    private int startHour, startMinute, stopHour, stopMinute, sitTime, frequency;
    // 选中开关
    private boolean switchOn;

    // 各滚轮选中的下标
    private int startIndex, stopIndex, sitTimeIndex, intervalIndex;

    /**
     * Fills the option lists and the saved values for the current reminderType, then converts each
     * saved value into a wheel index by text lookup in its list. The indices stay fields because
     * the wheel listeners update them and onClickView reads them back. A type with no matching
     * case leaves every list null, so no wheel is set up later.
     */
    private void loadSettings() {
        switch (reminderType) {

            // Sedentary stores only whole hours, so its indices below are looked up as "HH:00" and
            // startMinute/stopMinute stay unset.
            case 0:
                timeOptions = CommonUtils.getTimeList(false);
                minuteOptions = CommonUtils.getSitTimeList();
                intervalOptions = CommonUtils.getSitStepList();

                tipText.setText(getString(R.string.sedentary_reminder_tips));
                setToolbarTitle(getString(R.string.sedentary_reminder));
                // The defaults passed to get are cast directly, so each key must hold the same
                // kind of value that save writes (boolean, String or int).
                switchOn = (boolean) SharedPrefsHelper.get(context, "SIT_SWITCH", false);
                // The week set is kept as a single string in preferences and turned into a list
                // here; joinWeekList builds that string again on save.
                repeatDays = TextFormatUtils.parseWeekList((String) SharedPrefsHelper.get(context,
                        "SIT_REPEAT_WEEK", ""));
                startHour = (int) SharedPrefsHelper.get(context, "SIT_START_TIME", 0);
                stopHour = (int) SharedPrefsHelper.get(context, "SIT_STOP_TIME", 0);
                // Defaults here are 30 for SIT_TIME and 100 for SIT_STEP; their lookups only find
                // an index if those texts appear in the option lists.
                sitTime = (int) SharedPrefsHelper.get(context, "SIT_TIME", 30);
                frequency = (int) SharedPrefsHelper.get(context, "SIT_STEP", 100);

                repeatContentText.setText(TextFormatUtils.formatWeekText(context, repeatDays));
                openSwitch.setChecked(switchOn);
                // Example: startHour 7 formats to "07", then gets ":00" added, and the index of
                // "07:00" in timeOptions is used.
                startIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":00");
                stopIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":00");
                // The minute and step lists are matched by their plain decimal text, so 30 looks
                // up "30".
                sitTimeIndex = minuteOptions.indexOf(String.valueOf(sitTime));
                intervalIndex = intervalOptions.indexOf(String.valueOf(frequency));
                break;
            // Drinking keeps minutes too, so the lookup text is built from both hour and minute,
            // for example 8 and 30 giving "08:30".
            case 1:
                timeOptions = CommonUtils.getTimeList(false);
                intervalOptions = CommonUtils.getDrinkIntervalList();

                // Drinking and both detection types reuse the interval caption with a per-minute
                // text, and they put their own title on the switch row.
                intervalText.setText(getText(R.string.interval_of_minute));
                openText.setText(getText(R.string.water_reminder));
                setToolbarTitle(getString(R.string.water_reminder));

                // Drinking, heart and tiwen use the same key pattern: PREFIX_SWITCH, _REPEAT_WEEK,
                // _START_TIME(_MIN), _STOP_TIME(_MIN) and _FREQUENCY.
                switchOn = (boolean) SharedPrefsHelper.get(context, "DRINK_SWITCH", false);
                repeatDays = TextFormatUtils.parseWeekList((String) SharedPrefsHelper.get(context,
                        "DRINK_REPEAT_WEEK", ""));
                startHour = (int) SharedPrefsHelper.get(context, "DRINK_START_TIME", 0);
                startMinute = (int) SharedPrefsHelper.get(context, "DRINK_START_TIME_MIN", 0);
                stopHour = (int) SharedPrefsHelper.get(context, "DRINK_STOP_TIME", 0);
                stopMinute = (int) SharedPrefsHelper.get(context, "DRINK_STOP_TIME_MIN", 0);
                frequency = (int) SharedPrefsHelper.get(context, "DRINK_FREQUENCY", 30);

                repeatContentText.setText(TextFormatUtils.formatWeekText(context, repeatDays));
                openSwitch.setChecked(switchOn);

                startIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", stopMinute));
                intervalIndex = intervalOptions.indexOf(String.valueOf(frequency));

                break;
            // Heart-rate detection loads the week list as well, even though updateVisibility hides
            // the repeat row for this type.
            case 2:
                timeOptions = CommonUtils.getTimeList(false);
                intervalOptions = CommonUtils.getDetectIntervalList();

                intervalText.setText(getText(R.string.interval_of_minute));
                openText.setText(getText(R.string.heart_detection));
                tipText.setText(getString(R.string.heart_rate_detection_tips));
                setToolbarTitle(getString(R.string.heart_detection));

                switchOn = (boolean) SharedPrefsHelper.get(context, "HEART_SWITCH", false);
                repeatDays = TextFormatUtils.parseWeekList((String) SharedPrefsHelper.get(context, "HEART_REPEAT_WEEK", ""));
                startHour = (int) SharedPrefsHelper.get(context, "HEART_START_TIME", 0);
                startMinute = (int) SharedPrefsHelper.get(context, "HEART_START_TIME_MIN", 0);
                stopHour = (int) SharedPrefsHelper.get(context, "HEART_STOP_TIME", 0);
                stopMinute = (int) SharedPrefsHelper.get(context, "HEART_STOP_TIME_MIN", 0);
                frequency = (int) SharedPrefsHelper.get(context, "HEART_FREQUENCY", 10);

                repeatContentText.setText(TextFormatUtils.formatWeekText(context, repeatDays));
                openSwitch.setChecked(switchOn);

                startIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", stopMinute));
                intervalIndex = intervalOptions.indexOf(String.valueOf(frequency));
                break;
            // Tiwen detection uses the same interval list and default frequency (10) as heart-rate
            // detection.
            case 5:
                timeOptions = CommonUtils.getTimeList(false);
                intervalOptions = CommonUtils.getDetectIntervalList();

                intervalText.setText(getText(R.string.interval_of_minute));
                openText.setText(getText(R.string.tiwen_detection));
                tipText.setText(getString(R.string.tiwen_rate_detection_tips));
                setToolbarTitle(getString(R.string.tiwen_detection));

                switchOn = (boolean) SharedPrefsHelper.get(context, "TIWEN_SWITCH", false);
                repeatDays = TextFormatUtils.parseWeekList((String) SharedPrefsHelper.get(context, "TIWEN_REPEAT_WEEK", ""));
                startHour = (int) SharedPrefsHelper.get(context, "TIWEN_START_TIME", 0);
                startMinute = (int) SharedPrefsHelper.get(context, "TIWEN_START_TIME_MIN", 0);
                stopHour = (int) SharedPrefsHelper.get(context, "TIWEN_STOP_TIME", 0);
                stopMinute = (int) SharedPrefsHelper.get(context, "TIWEN_STOP_TIME_MIN", 0);
                frequency = (int) SharedPrefsHelper.get(context, "TIWEN_FREQUENCY", 10);

                openSwitch.setChecked(switchOn);
                repeatContentText.setText(TextFormatUtils.formatWeekText(context, repeatDays));

                startIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", stopMinute));
                intervalIndex = intervalOptions.indexOf(String.valueOf(frequency));
                break;
            // Do-not-disturb passes true to getTimeList, and it has no interval or repeat-day
            // setting.
            case 4:
                timeOptions = CommonUtils.getTimeList(true);
                openText.setText(getText(R.string.disturb_mode));
                tipText.setText(getString(R.string.quiet_mode_tips));
                // The tip text is set but then made invisible, so it still takes up its space in
                // the layout.
                tipText.setVisibility(View.INVISIBLE);
                setToolbarTitle(getString(R.string.disturb_mode));

                switchOn = (boolean) SharedPrefsHelper.get(context, "NO_SWITCH", false);
                startHour = (int) SharedPrefsHelper.get(context, "NO_START_TIME", 0);
                startMinute = (int) SharedPrefsHelper.get(context, "NO_START_TIME_MIN", 0);
                stopHour = (int) SharedPrefsHelper.get(context, "NO_STOP_TIME", 0);
                stopMinute = (int) SharedPrefsHelper.get(context, "NO_STOP_TIME_MIN", 0);
                openSwitch.setChecked(switchOn);

                startIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", startHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", startMinute));
                stopIndex = timeOptions.indexOf(String.format(Locale.getDefault(), "%02d", stopHour) + ":" +
                        String.format(Locale.getDefault(), "%02d", stopMinute));

                break;
            // Reminder mode reuses timeOptions and startWheel for a list of mode names instead of
            // times.
            case 3:
                timeOptions = Arrays.asList(getResources().getStringArray(R.array.reminder_mode_array));
                setToolbarTitle(getString(R.string.reminder_mode));

                // The stored mode starts at 1 and the wheel index at 0. With the default of 3, the
                // wheel opens at index 2, and save writes startIndex + 1 back.
                startIndex = (int) SharedPrefsHelper.get(context, "ALARM_MODE", 3) - 1;
                break;
        }
    }

    /**
     * Hides or shows sections for the current reminderType. initViews calls it before initData,
     * and initData then sets up only wheels whose own visibility is still VISIBLE, so a hidden
     * wheel also gets no adapter.
     */
    private void updateVisibility() {
        switch (reminderType) {
            // Only sedentary keeps the monitoring-time wheel, so only this type fills the minute
            // list.
            case 0:
                timeIntervalLayout.setVisibility(View.VISIBLE);
                repeatSettingLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                break;
            // Heart-rate detection hides the repeat row, so the repeat screen cannot be opened for
            // this type.
            case 2:
                timeIntervalLayout.setVisibility(View.VISIBLE);
                repeatSettingLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                // Hiding timeWheel itself, and not just the row, is what stops initData from
                // setting it up.
                timeWheel.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                break;
            case 5:
                timeIntervalLayout.setVisibility(View.VISIBLE);
                repeatSettingLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                timeWheel.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                break;
            case 1:
                timeIntervalLayout.setVisibility(View.VISIBLE);
                repeatSettingLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                timeWheel.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                break;
            // Only the wheel rows are hidden here; the start and end wheels keep VISIBLE
            // themselves and are set up with the time list.
            case 4:
                timeIntervalLayout.setVisibility(View.GONE);
                repeatSettingLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                break;
            // Reminder mode keeps only startWheel, which shows the mode names; endWheel is hidden
            // so it gets no data.
            case 3:
                timeIntervalLayout.setVisibility(View.GONE);
                repeatSettingLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
                startText.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
                endWheel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts this screen for one reminder type; the "type" extra must be one of the values handled
     * in loadSettings.
     */
    public static void start(Context context, int type) {
        final Intent intent = new Intent(context, ReminderSettingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Reads the type before the views are built, since updateVisibility and loadSettings both
     * switch on reminderType.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // Without the extra the default -1 comes back and the screen closes. A null intent
            // leaves reminderType at its field default of 0.
            reminderType = intent.getIntExtra("type", -1);
            if (reminderType == -1) {
                finish();
            }
        }
    }

    /**
     * Takes the day list that the repeat screen returns for request code 1001, the code used in
     * onClickView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> listFlag = data.getStringArrayListExtra("data");
                // An empty or missing list is ignored, so the old selection is kept. A non-empty
                // one replaces repeatDays in place, and the shown text is rebuilt from it.
                if (listFlag != null && listFlag.size() > 0) {
                    repeatDays.clear();
                    repeatDays.addAll(listFlag);
                    repeatContentText.setText(TextFormatUtils.formatWeekText(context, repeatDays));
                }
            }
        }
    }

    /**
     * Handles the repeat row and the toolbar save button. Both are blocked with a toast while
     * SyncController reports a sync in progress.
     */
    @Override
    public void onClickView(View v) {
        super.onClickView(v);

        if (SyncController.getInstance().isStarted()) {
            Toast.makeText(context, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (v.getId()) {
            // The current list is passed along with request code 1001, and the answer arrives in
            // onActivityResult.
            case R.id.repeat_setting_layout:
                //重复设置
                RepeatActivity.launch(this, repeatDays, 1001);
                break;

            case R.id.toolbar_right:
                //保存信息
                //判断手环是否连接（2 为已连接）
                if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
                    Toast.makeText(context, R.string.please_connect_device_first,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // These stay 0 (and days stays null) for reminder mode, which only uses
                // startIndex.
                int startH = 0, startM = 0, stopH = 0, stopM = 0, sitMinutes = 0, space = 0;
                String days = null;
                // 提醒模式以外的类型需要解析时间与间隔
                if (reminderType == 0 || reminderType == 2
                || reminderType == 5 || reminderType == 1
                || reminderType == 4) {
                    // Each wheel entry is "HH:MM". For example "07:30" splits into "07" and "30",
                    // giving 7 and 30. The same checks come before every parse, so an empty or
                    // null list leaves the value at 0.
                    if (timeOptions != null && timeOptions.size() > 0) {
                        startH = Integer.parseInt(timeOptions.get(startIndex).split(":")[0]);
                    }
                    if (timeOptions != null && timeOptions.size() > 0) {
                        startM = Integer.parseInt(timeOptions.get(startIndex).split(":")[1]);
                    }
                    if (timeOptions != null && timeOptions.size() > 0) {
                        stopH = Integer.parseInt(timeOptions.get(stopIndex).split(":")[0]);
                    }
                    if (timeOptions != null && timeOptions.size() > 0) {
                        stopM = Integer.parseInt(timeOptions.get(stopIndex).split(":")[1]);
                    }
                    // Rebuilds the stored week string from the current list, in the same form that
                    // loadSettings parses.
                    days = TextFormatUtils.joinWeekList(repeatDays);

                    // Only sedentary has a minute list. Drinking, heart, tiwen and do-not-disturb
                    // keep sitMinutes at 0, and do-not-disturb also keeps space at 0.
                    if (minuteOptions != null && minuteOptions.size() > 0) {
                        sitMinutes = Integer.parseInt(minuteOptions.get(sitTimeIndex));
                    }
                    if (intervalOptions != null && intervalOptions.size() > 0) {
                        space = Integer.parseInt(intervalOptions.get(intervalIndex));
                    }
                }
                // Each case writes its values back under the same keys that loadSettings reads,
                // sends them to the device and posts a KeyValue event naming the changed setting.
                byte[] content;
                switch (reminderType) {
                    // Reminder mode and any type not listed below end up here; the selected wheel
                    // index plus one is both stored and sent as a single byte.
                    default:
                        // 提醒模式
                        SharedPrefsHelper.put(context, "ALARM_MODE", startIndex + 1);
                        DeviceConnectionManager.getInstance().getStateHelper().sendCommand((byte) 6,
                                (byte) 43,
                                new byte[]{(byte) (startIndex + 1)});
                        break;
                    // The tiwen payload has six bytes: switch, start hour, start minute, stop
                    // hour, stop minute and the interval. Only the low 8 bits of the interval are
                    // sent, so values are taken modulo 256.
                    case 5:
                        content = new byte[6];
                        content[0] = switchOn ? (byte) 0x01 : 0x00;
                        content[1] = (byte) startH;
                        content[2] = (byte) startM;
                        content[3] = (byte) stopH;
                        content[4] = (byte) stopM;
                        content[5] = (byte) (space & 0xff);

                        SharedPrefsHelper.put(context, "TIWEN_SWITCH", switchOn);
                        SharedPrefsHelper.put(context, "TIWEN_REPEAT_WEEK", days);
                        SharedPrefsHelper.put(context, "TIWEN_START_TIME", startH);
                        SharedPrefsHelper.put(context, "TIWEN_START_TIME_MIN", startM);
                        SharedPrefsHelper.put(context, "TIWEN_STOP_TIME", stopH);
                        SharedPrefsHelper.put(context, "TIWEN_STOP_TIME_MIN", stopM);
                        SharedPrefsHelper.put(context, "TIWEN_FREQUENCY", space);
                        DeviceConnectionManager.getInstance().getStateHelper().sendCommand((byte) 2,
                                (byte) 53,
                                content);
                        EventBus.getDefault().post(new KeyValue("receive_change_tiwen_detection"));
                        break;

                    // The drinking payload has eight bytes: switch, start hour and minute, stop
                    // hour and minute, the week byte from getWeekByte, then the interval as two
                    // bytes, low byte first.
                    case 1:
                        content = new byte[8];
                        content[0] = switchOn ? (byte) 0x01 : 0x00;
                        content[1] = (byte) startH;
                        content[2] = (byte) startM;
                        content[3] = (byte) stopH;
                        content[4] = (byte) stopM;
                        content[5] = CommonUtils.getWeekByte(days);
                        // Example: an interval of 300 is sent as 44 (300 & 0xff) followed by 1
                        // (300 >> 8).
                        content[6] = (byte) (space & 0xff);
                        content[7] = (byte) (space >> 8);

                        SharedPrefsHelper.put(context, "DRINK_SWITCH", switchOn);
                        SharedPrefsHelper.put(context, "DRINK_REPEAT_WEEK", days);
                        SharedPrefsHelper.put(context, "DRINK_START_TIME", startH);
                        SharedPrefsHelper.put(context, "DRINK_START_TIME_MIN", startM);
                        SharedPrefsHelper.put(context, "DRINK_STOP_TIME", stopH);
                        SharedPrefsHelper.put(context, "DRINK_STOP_TIME_MIN", stopM);
                        SharedPrefsHelper.put(context, "DRINK_FREQUENCY", space);
                        // Unlike the detection types, drinking and sedentary go out through
                        // sendSubCommand with a single code.
                        DeviceConnectionManager.getInstance().getStateHelper().sendSubCommand((byte) 40, content);
                        EventBus.getDefault().post(new KeyValue("receive_change_water"));
                        break;

                    // The sedentary payload has no minutes: switch, start hour, stop hour, week
                    // byte, monitoring minutes as two bytes, then step count as two bytes, each
                    // low byte first.
                    case 0:
                        content = new byte[8];
                        content[0] = switchOn ? (byte) 0x01 : 0x00;
                        content[1] = (byte) startH;
                        content[2] = (byte) stopH;
                        content[3] = CommonUtils.getWeekByte(days);
                        // Example: 30 minutes is sent as 30 then 0; a step count of 100 is sent as
                        // 100 then 0.
                        content[4] = (byte) (sitMinutes & 0xff);
                        content[5] = (byte) (sitMinutes >> 8);
                        content[6] = (byte) (space & 0xff);
                        content[7] = (byte) (space >> 8);

                        SharedPrefsHelper.put(context, "SIT_SWITCH", switchOn);
                        SharedPrefsHelper.put(context, "SIT_REPEAT_WEEK", days);
                        SharedPrefsHelper.put(context, "SIT_START_TIME", startH);
                        SharedPrefsHelper.put(context, "SIT_STOP_TIME", stopH);
                        SharedPrefsHelper.put(context, "SIT_TIME", sitMinutes);
                        SharedPrefsHelper.put(context, "SIT_STEP", space);
                        DeviceConnectionManager.getInstance().getStateHelper().sendSubCommand((byte) 37, content);
                        EventBus.getDefault().post(new KeyValue("receive_change_sit_sedentary"));
                        break;

                    // Heart-rate detection uses the same six-byte layout as tiwen but a different
                    // command code; its week string is saved without being sent.
                    case 2:
                        content = new byte[6];
                        content[0] = switchOn ? (byte) 0x01 : 0x00;
                        content[1] = (byte) startH;
                        content[2] = (byte) startM;
                        content[3] = (byte) stopH;
                        content[4] = (byte) stopM;
                        content[5] = (byte) (space & 0xff);

                        SharedPrefsHelper.put(context, "HEART_SWITCH", switchOn);
                        SharedPrefsHelper.put(context, "HEART_REPEAT_WEEK", days);
                        SharedPrefsHelper.put(context, "HEART_START_TIME", startH);
                        SharedPrefsHelper.put(context, "HEART_START_TIME_MIN", startM);
                        SharedPrefsHelper.put(context, "HEART_STOP_TIME", stopH);
                        SharedPrefsHelper.put(context, "HEART_STOP_TIME_MIN", stopM);
                        SharedPrefsHelper.put(context, "HEART_FREQUENCY", space);
                        DeviceConnectionManager.getInstance().getStateHelper().sendCommand((byte) 2,
                                (byte) 44, content);
                        EventBus.getDefault().post(new KeyValue("receive_change_heart_detection"));
                        break;

                    // The do-not-disturb payload has five bytes: switch, then the start and stop
                    // hour and minute. It has no week or interval data.
                    case 4:
                        content = new byte[5];
                        content[0] = switchOn ? (byte) 0x01 : 0x00;
                        content[1] = (byte) startH;
                        content[2] = (byte) startM;
                        content[3] = (byte) stopH;
                        content[4] = (byte) stopM;

                        SharedPrefsHelper.put(context, "NO_SWITCH", switchOn);
                        SharedPrefsHelper.put(context, "NO_START_TIME", startH);
                        SharedPrefsHelper.put(context, "NO_START_TIME_MIN", startM);
                        SharedPrefsHelper.put(context, "NO_STOP_TIME", stopH);
                        SharedPrefsHelper.put(context, "NO_STOP_TIME_MIN", stopM);
                        DeviceConnectionManager.getInstance().getStateHelper().sendCommand((byte) 2,
                                (byte) 42, content);
                        EventBus.getDefault().post(new KeyValue("receive_change_disturb_mode"));
                        break;
                }
                // Success is shown as soon as the command is handed off, without waiting for any
                // answer, and the screen closes.
                Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * This screen works without a presenter; everything happens in the activity.
     */
    @Override
    protected Presenter createPresenter() {
        return null;
    }

    /**
     * The layout must contain every id looked up in initViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_setting;
    }

    /**
     * Gets every view, routes the switch, the repeat row and the toolbar button back to this
     * activity, then applies the per-type visibility.
     */
    @Override
    protected void initViews() {
        // Shows the toolbar's right-hand button, which acts as the save button in onClickView.
        toolbarRight.setVisibility(View.VISIBLE);

        startWheel = (WheelView) findViewById(R.id.start_wheelView);
        endWheel = (WheelView) findViewById(R.id.end_wheelView);
        timeWheel = (WheelView) findViewById(R.id.time_wheelView);
        intervalWheel = (WheelView) findViewById(R.id.interval_wheelView);

        startText = (TextView) findViewById(R.id.start);
        endText = (TextView) findViewById(R.id.end);
        timeText = (TextView) findViewById(R.id.time);
        intervalText = (TextView) findViewById(R.id.interval);

        repeatContentText = (TextView) findViewById(R.id.repeat_setting_content);

        openText = findViewById(R.id.open_tv);
        tipText = findViewById(R.id.tip_tv);
        timeIntervalLayout = findViewById(R.id.time_interval_layout);
        repeatSettingLayout = findViewById(R.id.repeat_setting_layout);
        openLayout = findViewById(R.id.open_layout);
        openSwitch = findViewById(R.id.open_switch);
        openSwitch.setOnCheckedChangeListener(this);

        repeatSettingLayout.setOnClickListener(this);
        toolbarRight.setOnClickListener(this);

        // reminderType must already be set here, and this has to run before initData, which checks
        // visibility when deciding which wheels to set up.
        updateVisibility();
    }

    /**
     * Builds one shared wheel style, loads the saved values, then sets up each wheel that has data
     * and is still visible.
     */
    @Override
    protected void initData(Bundle bundle) {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.c = ContextCompat.getColor(context, R.color.color_808080);
        wheelViewStyle.e = DensityUtils.toPx(context, 9.0F);
        wheelViewStyle.d = ContextCompat.getColor(context, R.color.color_323232);
        wheelViewStyle.f = DensityUtils.toPx(context, 10.0F);

        // Must run before the wheel setup, because it fills the lists and the starting indices
        // used below.
        loadSettings();

        //开始时间
        if (timeOptions != null && timeOptions.size() > 0 && startWheel.getVisibility() == View.VISIBLE) {
            // The selection is set before the listener is attached, and after that each scroll
            // updates startIndex, which save reads.
            startWheel.setWheelAdapter(new c.q.a.a.a_2(this)); // 文本数据源
            startWheel.setWheelData(timeOptions); // 数据集合
            startWheel.setSelection(startIndex);
            startWheel.setStyle(wheelViewStyle); // 自定义样式
            startWheel.setSkin(WheelView.Skin.None);
            startWheel.setOnWheelItemSelectedListener((position, o) -> startIndex = position);
        }
        //结束时间
        if (timeOptions != null && timeOptions.size() > 0 && endWheel.getVisibility() == View.VISIBLE) {
            endWheel.setWheelAdapter(new c.q.a.a.a_2(this)); // 文本数据源
            endWheel.setWheelData(timeOptions); // 数据集合
            // Shares timeOptions with startWheel, so both wheels offer the same entries for start
            // and end.
            endWheel.setSelection(stopIndex);
            endWheel.setStyle(wheelViewStyle); // 自定义样式
            endWheel.setSkin(WheelView.Skin.None);
            endWheel.setOnWheelItemSelectedListener((position, o) -> stopIndex = position);
        }
        //久坐监测时间
        if (minuteOptions != null && minuteOptions.size() > 0 && timeWheel.getVisibility() == View.VISIBLE) {
            // Runs only for sedentary, the only type that fills minuteOptions and leaves timeWheel
            // visible.
            timeWheel.setWheelAdapter(new c.q.a.a.a_2(this)); // 文本数据源
            timeWheel.setWheelData(minuteOptions); // 数据集合
            timeWheel.setSelection(sitTimeIndex);
            timeWheel.setStyle(wheelViewStyle); // 自定义样式
            timeWheel.setSkin(WheelView.Skin.None);
            timeWheel.setOnWheelItemSelectedListener((position, o) -> sitTimeIndex = position);
        }
        //间隔时间
        if (intervalOptions != null && intervalOptions.size() > 0 && intervalWheel.getVisibility() == View.VISIBLE) {
            intervalWheel.setWheelAdapter(new c.q.a.a.a_2(this)); // 文本数据源
            intervalWheel.setWheelData(intervalOptions); // 数据集合
            intervalWheel.setSelection(intervalIndex);
            intervalWheel.setStyle(wheelViewStyle); // 自定义样式
            intervalWheel.setSkin(WheelView.Skin.None);
            // Not set up for reminder mode or do-not-disturb, because neither fills
            // intervalOptions.
            intervalWheel.setOnWheelItemSelectedListener((position, o) -> intervalIndex = position);
        }
    }

    /**
     * Keeps only the new state; nothing is stored or sent until the save button is pressed.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switchOn = isChecked;
    }


}
