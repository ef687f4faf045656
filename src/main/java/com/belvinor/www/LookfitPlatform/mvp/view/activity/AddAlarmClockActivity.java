/*
 * Edits or creates one alarm clock with wheel pickers for hour and minute, plus a
 * morning/afternoon wheel when the system uses 12-hour time. An alarm passed to start arrives in
 * handleIntent and puts the screen in edit mode. initData builds the wheel lists and turns the
 * stored "HH:mm" time back into wheel positions, and the wheel listeners then keep periodIndex,
 * hourIndex and minuteIndex current. The repeat row opens RepeatActivity and reads back the chosen
 * days. The toolbar button rebuilds the time strings from those indices and hands the alarm to the
 * presenter, and showAlarmDeleted returns it to the caller as the activity result.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockListView;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockView;
import com.belvinor.www.LookfitPlatform.presenter.AlarmClockPresenter;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.TextFormatUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddAlarmClockActivity extends BaseActivity<AlarmClockView> implements AlarmClockListView {

    private WheelView periodWheelView;
    private WheelView hourWheelView;
    private WheelView hourAfterWheelView;
    private WheelView minuteWheelView;

    /**
     * These are positions in the wheel lists, not clock values. In 12-hour mode hourIndex is a
     * position within the wheel for the current period, and the real hour is derived only when
     * saving.
     */
    private int periodIndex;
    private int hourIndex;
    private int minuteIndex;

    /**
     * periodItems is filled only in 12-hour mode. hourItems holds 00–23 in 24-hour mode, or 00–12
     * for the morning wheel. hourAfterItems holds 00–11 for the afternoon wheel, and minuteItems
     * always holds 00–59.
     */
    private List<String> periodItems = new ArrayList<>(2);
    private List<String> hourItems = new ArrayList<>();
    private List<String> hourAfterItems = new ArrayList<>();
    private List<String> minuteItems = new ArrayList<>();

    private TextView repeatContentView;

    /**
     * These are the selected repeat days as strings. They are replaced from RepeatActivity's
     * result and turned into the alarm's cycle with TextFormatUtils.joinStrings when saving.
     */
    private ArrayList<String> repeatDays = new ArrayList<>();

    private boolean is24HourFormat;

    /**
     * Null in add mode. In edit mode it is set from the intent and updated in place when the user
     * saves; in add mode it is created on save.
     */
    private AlarmClockData alarmClock;

    /**
     * The extra is left out when alarmClock is null, and that is what opens the screen in add
     * mode. The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, AlarmClockData alarmClock, int requestCode) {
        Intent intent = new Intent(activity, AddAlarmClockActivity.class);
        if (alarmClock != null) {
            intent.putExtra("alarmClock", alarmClock);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // The alarm travels as a Serializable extra. A missing extra leaves the field null, so
            // the screen stays in add mode.
            AlarmClockData alarmClock = (AlarmClockData) intent.getSerializableExtra("alarmClock");

            if (alarmClock != null) {
                this.alarmClock = alarmClock;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code given to RepeatActivity.launch below. A missing or empty
        // list leaves the previous repeat days and their label unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> list = data.getStringArrayListExtra("data");
                if (list != null && list.size() > 0) {
                    repeatDays.clear();
                    repeatDays.addAll(list);
                    repeatContentView.setText(TextFormatUtils.describeRepeat(context, repeatDays));
                }
            }
        }
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v.getId() == R.id.repeat_setting_layout) {
            RepeatActivity.launch(this, repeatDays, 1001);
        } else if (v.getId() == R.id.toolbar_right) {
            // Saving goes ahead only when the connection manager reports state 2. Otherwise a
            // toast is shown and neither the alarm nor the screen changes.
            if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                // A new alarm gets every field filled here. remind, mid, type and upload start at
                // fixed values, and the MAC comes from shared preferences with an empty default.
                if (alarmClock == null) {
                    alarmClock = new AlarmClockData();
                    alarmClock.setRemind("0");
                    if (is24HourFormat) {
                        alarmClock.setTime(String.format(Locale.getDefault(), "%02d", hourIndex) + ":" + minuteItems.get(minuteIndex));
                    } else {
                        // In 12-hour mode the afternoon adds 12, and the hour pads to two digits. For
                        // example, hourIndex 3 with period 1 gives "15:mm".
                        alarmClock.setTime(String.format(Locale.getDefault(), "%02d", periodIndex == 0 ? hourIndex : hourIndex + 12) + ":" + minuteItems.get(minuteIndex));
                    }
                    alarmClock.setCycle(TextFormatUtils.joinStrings(repeatDays));
                    alarmClock.setMac((String) SharedPrefsHelper.getPreference(context, "mac", ""));
                    alarmClock.setMid(0);
                    alarmClock.setType("1");
                    if (is24HourFormat) {
                        // alarm_time joins today's date, as formatted by DateUtils, with the same
                        // zero-padded hour and minute. It therefore names the alarm time on the
                        // day of saving.
                        alarmClock.setAlarm_time(DateUtils.formatDateTime(new Date()) + " " + String.format(Locale.getDefault(), "%02d", hourIndex) + ":" + minuteItems.get(minuteIndex));
                    } else {
                        alarmClock.setAlarm_time(DateUtils.formatDateTime(new Date()) + " " + String.format(Locale.getDefault(), "%02d", periodIndex == 0 ? hourIndex : hourIndex + 12) + ":" + minuteItems.get(minuteIndex));
                    }

                    alarmClock.setUpload("0");
                } else {
                    // Editing rewrites only alarm_time, cycle and time. The id, MAC, type and
                    // every other field keep the values the alarm arrived with.
                    if (is24HourFormat) {
                        alarmClock.setAlarm_time(DateUtils.formatDateTime(new Date()) + " " + String.format(Locale.getDefault(), "%02d", hourIndex) + ":" + minuteItems.get(minuteIndex));
                    } else {
                        alarmClock.setAlarm_time(DateUtils.formatDateTime(new Date()) + " " + String.format(Locale.getDefault(), "%02d", periodIndex == 0 ? hourIndex : hourIndex + 12) + ":" + minuteItems.get(minuteIndex));
                    }
                    alarmClock.setCycle(TextFormatUtils.joinStrings(repeatDays));
                    if (is24HourFormat) {
                        alarmClock.setTime(String.format(Locale.getDefault(), "%02d", hourIndex) + ":" + minuteItems.get(minuteIndex));
                    } else {
                        alarmClock.setTime(String.format(Locale.getDefault(), "%02d", periodIndex == 0 ? hourIndex : hourIndex + 12) + ":" + minuteItems.get(minuteIndex));
                    }
                }
                // The screen closes only from showAlarmDeleted, not here, so it stays open until
                // the presenter calls back.
                if (presenter != null) {
                    presenter.onAlarmDeleted(alarmClock);
                }
            } else {
                Toast.makeText(context, R.string.please_connect_device_first, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showLoading() {
        Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected void initView() {
        periodWheelView = findViewById(R.id.time_wheelView);
        hourWheelView = findViewById(R.id.start_wheelView);
        minuteWheelView = findViewById(R.id.end_wheelView);
        hourAfterWheelView = findViewById(R.id.start_after_wheelView);
        repeatContentView = findViewById(R.id.repeat_setting_content);

        // The toolbar's right button serves as the save button. This activity is registered as its
        // listener, and onClickView handles its id.
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setOnClickListener(this);

        findViewById(R.id.repeat_setting_layout).setOnClickListener(this);

        // Only a set value other than "24" selects 12-hour mode; an unset setting counts as
        // 24-hour. initData branches on this flag and uses the views found above, so both must be
        // ready before the wheel lists are built.
        String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
        is24HourFormat = TextUtils.isEmpty(timeFormat) || timeFormat.equals("24");
    }

    @Override
    protected AlarmClockView createPresenter() {
        return new AlarmClockPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (is24HourFormat) {
            for (int i = 0; i < 24; ++i) {
                hourItems.add(String.format(Locale.ENGLISH, "%02d", i));
            }
        } else {
            periodItems.add(getString(R.string.morning));
            periodItems.add(getString(R.string.afternoon));

            // The morning wheel runs from 00 to 12, thirteen entries, while the afternoon wheel
            // runs from 00 to 11. Afternoon position p stands for hour p + 12.
            for (int i = 0; i < 13; ++i) {
                hourItems.add(String.format(Locale.ENGLISH, "%02d", i));
            }

            for (int i = 0; i < 12; ++i) {
                hourAfterItems.add(String.format(Locale.ENGLISH, "%02d", i));
            }
        }

        for (int i = 0; i < 60; ++i) {
            minuteItems.add(String.format(Locale.ENGLISH, "%02d", i));
        }

        if (alarmClock != null) {
            setTitleText(getString(R.string.edit_alarm_clock));
            String time = alarmClock.getTime(); //12:00
            // Stored times are "HH:mm" with a two-digit 24-hour hour. In 24-hour mode the hour
            // string is looked up as it is, so it must match the padded entries in hourItems.
            if (is24HourFormat) {
                hourIndex = hourItems.indexOf(time.split(":")[0]);
            } else {
                // Hours up to 12 count as morning, so "12:00" is morning position 12. Later hours
                // go to the afternoon wheel: "15:30" gives periodIndex 1 and hourIndex 3.
                periodIndex = Integer.parseInt(time.split(":")[0]) <= 12 ? 0 : 1;
                hourIndex = (periodIndex == 0 ? hourItems.indexOf(time.split(":")[0]) : Integer.parseInt(time.split(":")[0]) - 12);
            }
            minuteIndex = minuteItems.indexOf(time.split(":")[1]);

            // Edit mode restores the repeat days from the alarm's cycle and shows their label. Add
            // mode starts from an empty cycle string.
            repeatDays = TextFormatUtils.toCharList(alarmClock.getCycle());
            repeatContentView.setText(TextFormatUtils.describeRepeat(context, repeatDays));
        } else {
            setTitleText(getString(R.string.add_alarm_clock));
            repeatDays = TextFormatUtils.toCharList("");
        }

        // The hour and minute wheels share one style. The period wheel gets its own style with
        // smaller text sizes.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context, R.color.color_888888);
        style.textSize = DensityUtils.toPixels(context, 9.0f);
        style.selectedTextColor = ContextCompat.getColor(context, R.color.color_2A2A2A);
        style.selectedTextSize = DensityUtils.toPixels(context, 10.0f);

        WheelView.WheelViewStyle periodStyle = new WheelView.WheelViewStyle();
        periodStyle.textColor = ContextCompat.getColor(context, R.color.color_888888);
        periodStyle.textSize = DensityUtils.toPixels(context, 6.0f);
        periodStyle.selectedTextColor = ContextCompat.getColor(context, R.color.color_2A2A2A);
        periodStyle.selectedTextSize = DensityUtils.toPixels(context, 7.0f);

        hourWheelView.setWheelAdapter(new c.q.a.a.a_2(this));
        hourWheelView.setWheelData(hourItems);
        // setSelection uses the indices restored above. Edit mode therefore opens on the stored
        // time, and add mode opens at position 0 on each wheel.
        hourWheelView.setSelection(hourIndex);
        hourWheelView.setStyle(style);
        hourWheelView.setSkin(WheelView.Skin.None);
        // The listeners keep the index fields in step with the wheels. onClickView reads only
        // these fields, never the wheels themselves.
        hourWheelView.setOnWheelItemSelectedListener((index, item) -> {
            hourIndex = index;
        });

        minuteWheelView.setWheelAdapter(new c.q.a.a.a_2(this));
        minuteWheelView.setWheelData(minuteItems);
        minuteWheelView.setSelection(minuteIndex);
        minuteWheelView.setStyle(style);
        minuteWheelView.setSkin(WheelView.Skin.None);
        minuteWheelView.setOnWheelItemSelectedListener((index, item) -> {
            minuteIndex = index;
        });

        if (!is24HourFormat) {
            hourAfterWheelView.setWheelAdapter(new c.q.a.a.a_2(this));
            hourAfterWheelView.setWheelData(hourAfterItems);
            // Both hour wheels start at the same hourIndex, which in edit mode is the position for
            // the stored period.
            hourAfterWheelView.setSelection(hourIndex);
            hourAfterWheelView.setStyle(style);
            hourAfterWheelView.setSkin(WheelView.Skin.None);
            hourAfterWheelView.setOnWheelItemSelectedListener((index, item) -> {
                hourIndex = index;
            });

            periodWheelView.setWheelAdapter(new c.q.a.a.a_2(this));
            periodWheelView.setWheelData(periodItems);
            periodWheelView.setSelection(periodIndex);
            periodWheelView.setStyle(periodStyle);
            periodWheelView.setSkin(WheelView.Skin.None);
            // Only one hour wheel is visible at a time. Switching the period takes hourIndex
            // from the wheel being shown.
            periodWheelView.setOnWheelItemSelectedListener((index, item) -> {
                if (index == 0) {
                    hourWheelView.setVisibility(View.VISIBLE);
                    hourAfterWheelView.setVisibility(View.INVISIBLE);
                    hourIndex = hourWheelView.getCurrentPosition();
                } else {
                    hourWheelView.setVisibility(View.INVISIBLE);
                    hourAfterWheelView.setVisibility(View.VISIBLE);
                    hourIndex = hourAfterWheelView.getCurrentPosition();
                }
                periodIndex = index;
            });
        } else {
            // In 24-hour mode only the single hour wheel and the minute wheel remain. INVISIBLE
            // keeps the afternoon wheel's space in the layout, while GONE removes the period
            // wheel's space.
            periodWheelView.setVisibility(View.GONE);
            hourAfterWheelView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAlarms(List<AlarmClockData> alarmClocks) {

    }

    @Override
    public void showAlarmSaved(AlarmClockData alarmClock) {

    }

    /**
     * Puts the alarm back as the result under the same "alarmClock" key the caller reads, then
     * finishes. The caller tells add from edit by its request code.
     */
    @Override
    public void showAlarmDeleted(AlarmClockData alarmClock) {
        Toast.makeText(context, R.string.save_success, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("alarmClock", alarmClock);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_alarm_clock;
    }
}
