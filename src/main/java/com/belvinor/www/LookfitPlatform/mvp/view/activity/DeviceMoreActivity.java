/*
 * Shows the device's extra-settings menu. initViews makes this activity the click listener of five
 * rows, and onClickView maps the tapped row's id to the screen that edits it. The alarm row opens
 * its own screen. The other four all open ReminderSettingActivity with a type number, so one
 * screen serves the sedentary, water, reminder-mode and do-not-disturb settings.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 设备的更多设置：闹钟、久坐、饮水、提醒模式、勿扰
 */
public class DeviceMoreActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceMoreActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_more;
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is made, because the screen only navigates and holds no data.
        return null;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.more_alarm_clock_layout).setOnClickListener(this);
        findViewById(R.id.more_sedentary_layout).setOnClickListener(this);
        findViewById(R.id.more_water_layout).setOnClickListener(this);
        findViewById(R.id.more_reminder_mode_layout).setOnClickListener(this);
        findViewById(R.id.more_disturb_layout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.more_settings));
    }

    @Override
    public void onClickView(View view) {
        // The base handler runs first. After that at most one branch matches, and an id outside
        // the five rows starts nothing.
        super.onClickView(view);
        // ReminderSettingActivity 的类型：0 久坐 1 饮水 3 提醒模式 4 勿扰
        int id = view.getId();
        if (id == R.id.more_alarm_clock_layout) {
            AlarmClockReminderActivity.start(context);
        } else if (id == R.id.more_sedentary_layout) {
            ReminderSettingActivity.start(context, 0);
        } else if (id == R.id.more_water_layout) {
            ReminderSettingActivity.start(context, 1);
        } else if (id == R.id.more_reminder_mode_layout) {
            ReminderSettingActivity.start(context, 3);
        } else if (id == R.id.more_disturb_layout) {
            ReminderSettingActivity.start(context, 4);
        }
    }
}
