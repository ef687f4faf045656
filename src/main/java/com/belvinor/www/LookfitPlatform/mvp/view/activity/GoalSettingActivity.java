/*
 * Lets the user view and change six goals (steps, sleep, walk, run, cycling and climb), each
 * stored in shared preferences. initView binds the six value labels and makes the activity the
 * click listener for each row, initData fills the labels from stored values or defaults, and
 * onClick sends a row tap to its show method. Each show method builds a b_2 from an a_2 on the
 * first tap, caches it in a field, and calls j() on it every time. The callback given to a_2
 * receives the chosen index, saves that value, updates the label, and sends it to the device only
 * while the connection state is STATE_CONNECTED; the step and sleep callbacks also post an
 * EventBus notice.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import c.c.a.g.a_2;
import c.c.a.k.b_2;

public class GoalSettingActivity extends BaseActivity {

    /**
     * Each label shows one stored goal: initData fills it, and the matching callback rewrites it
     * after a new value is saved.
     */
    private TextView stepGoalText;
    private TextView sleepGoalText;
    private TextView walkGoalText;
    private TextView runGoalText;
    private TextView cyclingGoalText;
    private TextView climbGoalText;
    /**
     * Each of these is built on the first tap of its row and kept for the life of the activity, so
     * later taps reuse the same object and the value list captured when it was built.
     */
    private b_2 stepGoalPicker;
    private b_2 sleepGoalPicker;
    private b_2 walkGoalPicker;
    private b_2 runGoalPicker;
    private b_2 cyclingGoalPicker;
    private b_2 climbGoalPicker;

    /**
     * Starts the screen with no extras, since every value it shows comes from shared preferences.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoalSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goal_setting;
    }

    @Override
    protected void initView() {
        stepGoalText = findViewById(R.id.step_goal_setting);
        sleepGoalText = findViewById(R.id.sleep_goal_setting);
        walkGoalText = findViewById(R.id.walk_goal_setting);
        runGoalText = findViewById(R.id.run_goal_setting);
        cyclingGoalText = findViewById(R.id.cycling_goal_setting);
        climbGoalText = findViewById(R.id.climb_goal_setting);

        // The activity itself is the listener, so every row tap reaches onClick, which switches on
        // these layout ids.
        findViewById(R.id.step_goal_setting_layout).setOnClickListener(this);
        findViewById(R.id.sleep_goal_setting_layout).setOnClickListener(this);
        findViewById(R.id.walk_goal_setting_layout).setOnClickListener(this);
        findViewById(R.id.run_goal_setting_layout).setOnClickListener(this);
        findViewById(R.id.cycling_goal_setting_layout).setOnClickListener(this);
        findViewById(R.id.climb_goal_setting_layout).setOnClickListener(this);

        // hide the climb and sleep goals on firmware 9999
        int mFirmwareNumber = (int) SharedPrefsHelper.getFilePreference(this, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);
        // Any value other than 9999, including the 0 passed as the default, leaves all six rows
        // visible.
        if (mFirmwareNumber == 9999) {
            findViewById(R.id.climb_goal_setting_layout).setVisibility(View.GONE);
            findViewById(R.id.sleep_goal_setting_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is created; this screen reads and writes shared preferences directly.
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.string_goal_setting));
        // These defaults match the ones the show methods use: 10000 for steps, 8 for sleep and
        // 5000 for the other four. Walk, run, cycling and climb reuse the step value format
        // string, while sleep has its own.
        stepGoalText.setText(getString(R.string.string_step_goal_value, (int) SharedPrefsHelper.getPreference(context, "step_goal", 10000)));
        sleepGoalText.setText(getString(R.string.string_sleep_goal_value, (int) SharedPrefsHelper.getPreference(context, "sleep_goal", 8)));
        walkGoalText.setText(getString(R.string.string_step_goal_value, (int) SharedPrefsHelper.getPreference(context, "walk_goal", 5000)));
        runGoalText.setText(getString(R.string.string_step_goal_value, (int) SharedPrefsHelper.getPreference(context, "run_goal", 5000)));
        cyclingGoalText.setText(getString(R.string.string_step_goal_value, (int) SharedPrefsHelper.getPreference(context, "cycling_goal", 5000)));
        climbGoalText.setText(getString(R.string.string_step_goal_value, (int) SharedPrefsHelper.getPreference(context, "climb_goal", 5000)));
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the switch, and any id other than the six row layouts falls
        // to default and does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.step_goal_setting_layout:
                showStepGoalPicker();
                break;
            case R.id.sleep_goal_setting_layout:
                showSleepGoalPicker();
                break;
            case R.id.walk_goal_setting_layout:
                showWalkGoalPicker();
                break;
            case R.id.run_goal_setting_layout:
                showRunGoalPicker();
                break;
            case R.id.cycling_goal_setting_layout:
                showCyclingGoalPicker();
                break;
            case R.id.climb_goal_setting_layout:
                showClimbGoalPicker();
                break;
            default:
                break;
        }
    }

    private void showStepGoalPicker() {
        // The object is built only once, so later taps go straight to j() with the list and
        // starting index from the first build.
        if (stepGoalPicker == null) {
            int goal = (int) SharedPrefsHelper.getPreference(context, "step_goal", 10000);
            List<Integer> list = new ArrayList<>();
            // Counting from 5000 to 50000 in steps of 1000 gives 46 entries, so the default of
            // 10000 sits at index 5.
            for (int i = 5000; i <= 50000; i += 1000) {
                list.add(i);
            }
            // options1 is an index into list, and the lambda captures the same list that is passed
            // in below. So list.get(options1) turns the chosen position back into a step count;
            // for example, index 5 gives 10000.
            a_2 builder = new a_2(this, (options1, options2, options3, v) -> {
                SharedPrefsHelper.putPreference(context, "step_goal", list.get(options1));
                stepGoalText.setText(getString(R.string.string_step_goal_value, list.get(options1)));
                // The value is always saved and shown, but it is sent to the device with 0 as the
                // second argument only when the state equals STATE_CONNECTED; otherwise the device
                // is not told here.
                if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                    DeviceConnectionManager.getInstance().getStateHelper().setGoal(list.get(options1), 0);
                // Posted after the save and any device write, so a subscriber that reads step_goal
                // gets the new value.
                EventBus.getDefault().post(new KeyValue("receive_change_step_goal"));
            });
            builder.a(getString(R.string.string_step_goal_unit));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            // indexOf returns -1 when the stored goal is not one of the list entries, for example
            // a value that is not a multiple of 1000.
            builder.f(list.indexOf(goal));
            builder.a(-1);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            // The result is cached in the field, and it receives the same list the callback
            // indexes, so both work with the same positions.
            stepGoalPicker = builder.a();
            stepGoalPicker.a(list);
        }
        stepGoalPicker.j();
    }

    private void showSleepGoalPicker() {
        if (sleepGoalPicker == null) {
            int goal = (int) SharedPrefsHelper.getPreference(context, "sleep_goal", 8);
            List<Integer> list = new ArrayList<>();
            // Counting from 1 to 23 gives 23 entries, so the default of 8 sits at index 7.
            for (int i = 1; i <= 23; i++) {
                list.add(i);
            }
            a_2 builder = new a_2(this, (options1, options2, options3, v) -> {
                SharedPrefsHelper.putPreference(context, "sleep_goal", list.get(options1));
                sleepGoalText.setText(getString(R.string.string_sleep_goal_value, list.get(options1)));
                // Unlike the step callback, this posts the event before the device write, and it
                // sends sleep through setSleepGoal rather than setGoal with a number.
                EventBus.getDefault().post(new KeyValue("receive_change_sleep_goal"));
                if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                    DeviceConnectionManager.getInstance().getStateHelper().setSleepGoal(list.get(options1));
            });
            builder.a(getString(R.string.string_sleep_goal_unit));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(list.indexOf(goal));
            builder.a(-1);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            sleepGoalPicker = builder.a();
            sleepGoalPicker.a(list);
        }
        sleepGoalPicker.j();
    }

    private void showWalkGoalPicker() {
        if (walkGoalPicker == null) {
            int goal = (int) SharedPrefsHelper.getPreference(context, "walk_goal", 5000);
            List<Integer> list = new ArrayList<>();
            // Counting from 3000 to 100000 in steps of 500 gives 195 entries, so the default of
            // 5000 sits at index 4.
            for (int i = 3000; i <= 100000; i += 500) {
                list.add(i);
            }
            a_2 builder = new a_2(this, (options1, options2, options3, v) -> {
                SharedPrefsHelper.putPreference(context, "walk_goal", list.get(options1));
                walkGoalText.setText(getString(R.string.string_step_goal_value, list.get(options1)));
                // Walk passes 1 as setGoal's second argument; unlike step and sleep, it posts no
                // EventBus notice.
                if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                    DeviceConnectionManager.getInstance().getStateHelper().setGoal(list.get(options1), 1);
            });
            builder.a(getString(R.string.string_walk_goal_unit));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(list.indexOf(goal));
            builder.a(-1);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            walkGoalPicker = builder.a();
            walkGoalPicker.a(list);
        }
        walkGoalPicker.j();
    }

    private void showRunGoalPicker() {
        if (runGoalPicker == null) {
            int goal = (int) SharedPrefsHelper.getPreference(context, "run_goal", 5000);
            List<Integer> list = new ArrayList<>();
            // This uses the same 195-entry range as walk, with the default of 5000 at index 4.
            for (int i = 3000; i <= 100000; i += 500) {
                list.add(i);
            }
            a_2 builder = new a_2(this, (options1, options2, options3, v) -> {
                SharedPrefsHelper.putPreference(context, "run_goal", list.get(options1));
                runGoalText.setText(getString(R.string.string_step_goal_value, list.get(options1)));
                // Run passes 2 as setGoal's second argument.
                if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                    DeviceConnectionManager.getInstance().getStateHelper().setGoal(list.get(options1), 2);
            });
            builder.a(getString(R.string.string_run_goal_unit));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(list.indexOf(goal));
            builder.a(-1);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            runGoalPicker = builder.a();
            runGoalPicker.a(list);
        }
        runGoalPicker.j();
    }

    private void showCyclingGoalPicker() {
        if (cyclingGoalPicker == null) {
            int goal = (int) SharedPrefsHelper.getPreference(context, "cycling_goal", 5000);
            List<Integer> list = new ArrayList<>();
            for (int i = 3000; i <= 100000; i += 500) {
                list.add(i);
            }
            a_2 builder = new a_2(this, (options1, options2, options3, v) -> {
                SharedPrefsHelper.putPreference(context, "cycling_goal", list.get(options1));
                cyclingGoalText.setText(getString(R.string.string_step_goal_value, list.get(options1)));
                // Cycling passes 3 as setGoal's second argument.
                if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                    DeviceConnectionManager.getInstance().getStateHelper().setGoal(list.get(options1), 3);
            });
            builder.a(getString(R.string.string_cycling_goal_unit));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(list.indexOf(goal));
            builder.a(-1);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            cyclingGoalPicker = builder.a();
            cyclingGoalPicker.a(list);
        }
        cyclingGoalPicker.j();
    }

    private void showClimbGoalPicker() {
        if (climbGoalPicker == null) {
            int goal = (int) SharedPrefsHelper.getPreference(context, "climb_goal", 5000);
            List<Integer> list = new ArrayList<>();
            for (int i = 3000; i <= 100000; i += 500) {
                list.add(i);
            }
            a_2 builder = new a_2(this, (options1, options2, options3, v) -> {
                SharedPrefsHelper.putPreference(context, "climb_goal", list.get(options1));
                climbGoalText.setText(getString(R.string.string_step_goal_value, list.get(options1)));
                // Climb passes 4 as the second argument; its row is hidden when the stored
                // firmware number is 9999, so a tap can only reach this otherwise.
                if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED)
                    DeviceConnectionManager.getInstance().getStateHelper().setGoal(list.get(options1), 4);
            });
            builder.a(getString(R.string.string_climb_goal_unit));
            builder.c(20);
            builder.d(getResources().getColor(R.color.color_EBEBEB));
            builder.f(list.indexOf(goal));
            builder.a(-1);
            builder.i(Color.WHITE);
            builder.j(getResources().getColor(R.color.color_888888));
            builder.b(getResources().getColor(R.color.color_ED3131));
            builder.g(getResources().getColor(R.color.color_2C7AFF));
            builder.h(getResources().getColor(R.color.color_2A2A2A));
            builder.b(true);
            builder.a(false);
            builder.e(0);
            climbGoalPicker = builder.a();
            climbGoalPicker.a(list);
        }
        // Called on every tap, whether the object was just built or was already cached.
        climbGoalPicker.j();
    }
}
