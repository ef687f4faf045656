/*
 * Displays a health dashboard: a step ring with calorie and distance figures, the user's name and
 * avatar, the device connection and battery state, and a two-column grid of health tiles. Readings
 * are read from SpUtils preferences, which this class never writes. The inherited Bluetooth
 * callbacks and EventBus messages only prompt it to read them again and redraw. Five Health
 * objects are created once in initViews and changed in place. The shared healthList decides which
 * of them are shown and is rebuilt by refreshHealthList on resume, on device change and on a
 * device-function response. Tapping a tile or the step area opens HealthDetailActivity with a
 * numeric code.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.HealthAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataFragment;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.health.Health;
import com.belvinor.www.LookfitPlatform.ble.BleManager;
import com.belvinor.www.LookfitPlatform.event.MessageEvent;
import com.belvinor.www.LookfitPlatform.presenter.contract.HealthPresenter;
import com.belvinor.www.LookfitPlatform.presenter.contract.HealthView;
import com.belvinor.www.LookfitPlatform.presenter.impl.HealthPresenterImpl;
import com.belvinor.www.LookfitPlatform.utils.ConnectionUtils;
import com.belvinor.www.LookfitPlatform.utils.DateUtils;
import com.belvinor.www.LookfitPlatform.utils.ImageLoader;
import com.belvinor.www.LookfitPlatform.utils.ImageUrlUtils;
import com.belvinor.www.LookfitPlatform.utils.SpUtils;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceFunBean;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.HealthDetailActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.UserInfoActivity;
import com.belvinor.www.LookfitPlatform.widgets.CircleProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthFragment extends BaseBluetoothDataFragment<HealthPresenter> implements HealthView {
    private TextView distanceText, calorieText, userNameText, deviceStateText, dateText, distanceUnitText;
    private ImageView userIcon, deviceStateIcon, batteryIcon;
    private CircleProgress circleProgress;
    private RecyclerView functionRecyclerView;
    private HealthAdapter adapter;
    private String currentDate;
    /**
     * The tiles are created once, and the handlers below write to their fields, so a tile keeps
     * its latest value even while it is absent from healthList.
     */
    private Health sleepHealth, heartRateHealth, temperatureHealth, bloodOxygenHealth, bloodPressureHealth;
    /**
     * Every list builder clears and refills this one instance and returns it. The list handed to
     * HealthAdapter in initViews is therefore the same one rebuilt later, and each rebuild is
     * followed by notifyDataSetChanged.
     */
    private List<Health> healthList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        distanceText = rootView.findViewById(R.id.health_step_distance_value);
        calorieText = rootView.findViewById(R.id.health_step_calorie_value);
        userIcon = rootView.findViewById(R.id.health_user_icon);
        userNameText = rootView.findViewById(R.id.health_user_name);
        deviceStateText = rootView.findViewById(R.id.health_device_state_tv);
        deviceStateIcon = rootView.findViewById(R.id.health_device_state_iv);
        batteryIcon = rootView.findViewById(R.id.health_device_battery);
        dateText = rootView.findViewById(R.id.health_date);

        // The fragment itself is the click listener; onClick dispatches on the view id.
        userIcon.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        distanceUnitText = rootView.findViewById(R.id.health_step_distance_value_unit);
        circleProgress = rootView.findViewById(R.id.health_step_circle_progress_bar);

        rootView.findViewById(R.id.health_step_layout).setOnClickListener(this);

        // The sleep goal defaults to 8 when unset and is read twice: once for the title text and
        // once for the tile's maximum.
        String goalString = getString(R.string.string_sleep_goal, (int) SpUtils.get(activityContext, "sleep_goal", 8));
        sleepHealth = new Health(1, 0f, (int) SpUtils.get(activityContext, "sleep_goal", 8), goalString);
        // The type codes 1 to 5 given here are the values itemClickListener switches on.
        heartRateHealth = new Health(2, 0);
        temperatureHealth = new Health(3, 0);
        bloodPressureHealth = new Health(4, 0);
        bloodOxygenHealth = new Health(5, 0);

        List<Health> healths = null;
        // This sets the tile set before any function response has arrived: a heart-only device
        // gets one tile, and anything else gets sleep, heart rate and temperature.
        // refreshHealthList may replace it later.
        if (ConnectionUtils.isHeartOnlyDevice(getActivity())) {
            healths = buildHeartOnlyList();
        }else {
            healths = buildFullList();
        }
        functionRecyclerView = rootView.findViewById(R.id.health_function_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        adapter = new HealthAdapter(getActivity(), healths);
        // itemClickListener is a field initializer that runs at construction, so it is already
        // non-null here even though it is declared further down.
        adapter.setOnItemClickListener(itemClickListener);
        functionRecyclerView.setLayoutManager(layoutManager);
        functionRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initLazyData() {
        // refreshDate runs last because it also starts the presenter's load for the date it sets.
        updateDistanceUnit();
        updateUserInfo();
        updateBatteryIcon();
        refreshDate();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentVisible() {
        if (!ConnectionUtils.isConnected(getActivity())) {
            // With no connection, only the list is emptied; the Health objects keep their last
            // values for when tiles reappear.
            clearHealthList();
        }
    }

    @Override
    protected void onFragmentInvisible() {
    }

    /**
     * 刷新日期
     */
    private void refreshDate() {
        // currentDate is the marker onResume compares against to detect that the day has changed.
        currentDate = DateUtils.formatDate(new Date());
        dateText.setText(currentDate);
        // While presenter is null, only the date text changes. Otherwise each real-time handler
        // re-reads its stored reading, so a reading stamped on an earlier day drops to zero, and
        // then the presenter loads data for currentDate.
        if (presenter != null) {
            onRealStepDataReceived();
            onRealHeartDataReceived();
            onRealTiwenDataReceived();
            onRealBloodDataReceived();
            onRealOxygenDataReceived();
            presenter.loadData(currentDate);
        }

    }

    /**
     * 更新距离单位
     */
    private void updateDistanceUnit() {
        // When the preference was never written, this defaults to true. The flag picks one of two
        // unit strings.
        boolean useMetric = (boolean) SpUtils.get(activityContext, "metric", true);
        distanceUnitText.setText(getString(useMetric ? R.string.string_distance_unit : R.string.string_distance_unit_metric));
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        userNameText.setText((String) SpUtils.get(activityContext, "username", getString(R.string.string_nickname)));
        // An empty string means no avatar is set. Any exception thrown while loading also falls
        // back to the default icon.
        String imageUrl = (String) SpUtils.get(activityContext, "userIcon", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                ImageLoader.with(activityContext).load(ImageUrlUtils.getFullUrl(imageUrl), userIcon);
            } catch (Exception e) {
                userIcon.setImageResource(R.mipmap.ic_user_icon_default);
            }
        } else {
            userIcon.setImageResource(R.mipmap.ic_user_icon_default);
        }

        // An unbound device shows the not-connected text. For a bound device, connect state 2
        // shows connected, 1 shows connecting, and any other value shows disconnected.
        boolean b = (boolean) SpUtils.get(activityContext, "bind_device", false);
        if (b) {
            if (BleManager.getInstance().getConnectState() == 2) {
                deviceStateText.setText(getString(R.string.string_connected));
                deviceStateIcon.setImageResource(R.mipmap.icon_watch_connect);
            } else if (BleManager.getInstance().getConnectState() == 1) {
                deviceStateText.setText(getString(R.string.string_connecting));
                deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
            } else {
                deviceStateText.setText(getString(R.string.string_disconnected));
                deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
            }
        } else {
            deviceStateText.setText(getString(R.string.string_not_connect));
            deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
        }
    }

    /**
     * 更新电池信息
     */
    private void updateBatteryIcon() {
        boolean b = (boolean) SpUtils.get(activityContext, "bind_device", false);
        if (b) {
            int battery = (int) SpUtils.get(activityContext, "battery", 0);
            // A battery_type of 2 shows the charging icon whatever the level is. Otherwise the
            // thresholds are strict: 76 gives power_4, 75 gives power_3, 26 gives power_2, 11
            // gives power_1, and 10 or below gives power_0.
            int batteryType = (int) SpUtils.get(activityContext, "battery_type", 0);
            if (batteryType == 2) {
                batteryIcon.setImageResource(R.mipmap.power_charge);
            } else {
                if (battery > 75) {
                    batteryIcon.setImageResource(R.mipmap.power_4);
                } else if (battery > 50) {
                    batteryIcon.setImageResource(R.mipmap.power_3);
                } else if (battery > 25) {
                    batteryIcon.setImageResource(R.mipmap.power_2);
                } else if (battery > 10) {
                    batteryIcon.setImageResource(R.mipmap.power_1);
                } else {
                    batteryIcon.setImageResource(R.mipmap.power_0);
                }
            }
        } else {
            // Without a bound device, the empty icon is shown even if a stored level exists.
            batteryIcon.setImageResource(R.mipmap.power_0);
        }
    }

    @Override
    public boolean usesStatusBar() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.d(true);
        immersionBar.i();
    }

    @Override
    protected HealthPresenter createPresenter() {
        return new HealthPresenterImpl(this);
    }

    private HealthAdapter.HealthItemClickListener itemClickListener = new HealthAdapter.HealthItemClickListener() {
        @Override
        public void onItemClick(List<Health> healthList, int position) {
            // Tile types map to detail codes: 1 to 102, 2 to 103, 3 to 104, 4 to 105 and 5 to 106.
            // Code 101 is reserved for the step area in onClick, and any other type does nothing.
            int type = healthList.get(position).type;
            switch (type) {
                case 1:
                    HealthDetailActivity.start(activityContext, 102);
                    break;
                case 2:
                    HealthDetailActivity.start(activityContext, 103);
                    break;
                case 3:
                    HealthDetailActivity.start(activityContext, 104);
                    break;
                case 4:
                    HealthDetailActivity.start(activityContext, 105);
                    break;
                case 5:
                    HealthDetailActivity.start(activityContext, 106);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The avatar and the name both open UserInfoActivity.
        switch (v.getId()) {
            case R.id.health_step_layout:
                HealthDetailActivity.start(activityContext, 101);
                break;
            case R.id.health_user_icon:
            case R.id.health_user_name:
                UserInfoActivity.start(activityContext);
            default:
                break;
        }
    }

    /**
     * 获取设备功能
     *
     * @param context
     */
    private List<Health> loadDeviceFunctions(Context context) {
        // The firmware number comes from the FIRMWARE_INFO file, defaulting to 0, and selects the
        // preference key. For example, firmware 3 reads "DEVICE_FUNCTION_3".
        int firmwareNumber = (int) SpUtils.getFromFile(context,
                "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0);
        String deviceFuncJson = (String) SpUtils.get(context, "DEVICE_FUNCTION_" + firmwareNumber, "");
        healthList.clear();
        // When no function list is stored for this firmware, the grid shows the heart-rate tile
        // alone.
        if (TextUtils.isEmpty(deviceFuncJson)) {
            healthList.add(heartRateHealth);
            return healthList;
        }
        Gson gson = new Gson();
        List<DeviceFunBean> list = gson.fromJson(deviceFuncJson, new TypeToken<List<DeviceFunBean>>() {
        }.getType());
        // Tiles appear in the order of the JSON entries, and unrecognised codes are skipped. A
        // code that appears twice adds the same Health object twice.
        for (DeviceFunBean bean : list) {
            String funcCmd = bean.getFuncCmd();
            switch (funcCmd) {
                case "1":
                    healthList.add(heartRateHealth);
                    break;
                case "24":
                    healthList.add(sleepHealth);
                    break;
                case "5":
                    healthList.add(temperatureHealth);
                    break;
                case "6":
                    healthList.add(bloodPressureHealth);
                    break;
                case "7":
                    healthList.add(bloodOxygenHealth);
                    break;
                default:
                    break;
            }
        }
        return healthList;
    }
    @Override
    public void onMetricChanged() {
        super.onMetricChanged();
        // The step handler is re-run so the distance figure is redrawn alongside the new unit
        // label.
        updateDistanceUnit();
        onRealStepDataReceived();
    }

    @Override
    public void onDeviceChanged() {
        super.onDeviceChanged();
        reloadData();
    }

    @Override
    public void onBindResponse() {
        super.onBindResponse();
        // A bind response resets the device area to the unbound look and empties the grid.
        deviceStateText.setText(getString(R.string.string_not_connect));
        deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
        batteryIcon.setImageResource(R.mipmap.power_0);
        clearHealthList();
    }

    @Override
    public void onUserIconChanged() {
        super.onUserIconChanged();
        String imageUrl = (String) SpUtils.get(activityContext, "userIcon", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                ImageLoader.with(activityContext).load(ImageUrlUtils.getFullUrl(imageUrl), userIcon);
            } catch (Exception e) {
                userIcon.setImageResource(R.mipmap.ic_user_icon_default);
            }
        } else {
            userIcon.setImageResource(R.mipmap.ic_user_icon_default);
        }
    }

    @Override
    public void onUserNameChanged() {
        super.onUserNameChanged();
        userNameText.setText((String) SpUtils.get(activityContext, "username", getString(R.string.string_nickname)));
    }

    @Override
    public void onConnectFail() {
        super.onConnectFail();
        deviceStateText.setText(getString(R.string.string_disconnected));
        deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
    }

    @Override
    public void onConnectSuccess() {
        super.onConnectSuccess();
        deviceStateText.setText(getString(R.string.string_connected));
        deviceStateIcon.setImageResource(R.mipmap.icon_watch_connect);
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
        deviceStateText.setText(getString(R.string.string_connecting));
        deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
    }

    @Override
    public void onBatteryLevelReceived(int batteryLevel) {
        super.onBatteryLevelReceived(batteryLevel);
        // The icon is always recomputed from the stored "battery" and "battery_type" preferences.
        updateBatteryIcon();
    }

    @Override
    public void onRealStepDataReceived() {

        super.onRealStepDataReceived();
        // These are the inclusive bounds of today. A stored stamp of 0 (never written) or one
        // outside the window zeroes the display: a reading stamped yesterday at 23:30 is below
        // today's 00:00 bound, so steps, calories and distance all show 0.
        long currentTimeStamp = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 00:00:00");
        long currentTimeStamp2 = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 23:59:59");
        long realTimeStamp = (long) SpUtils.get(activityContext, "realStep_timeStamp", 0L);
        int goal = (int) SpUtils.get(activityContext, "step_goal", 10000);
        if (realTimeStamp <= 0 || realTimeStamp < currentTimeStamp || currentTimeStamp2 < realTimeStamp) {
            // The maximum is set in both branches, so the ring always follows step_goal, which
            // defaults to 10000.
            circleProgress.setMaxValue(goal);
            circleProgress.setValue(0);
            calorieText.setText("0");
            distanceText.setText("0");
        } else {
            int step = (int) SpUtils.get(activityContext, "realStep_data", 0);
            circleProgress.setMaxValue(goal);
            circleProgress.setValue(step);
            float cal = (float) SpUtils.get(activityContext, "realStep_calorie", 0f);
            float dis = (float) SpUtils.get(activityContext, "realStep_distance", 0f);
            // Floats are shown with String.valueOf, so 2.5 appears as "2.5" with no rounding or
            // fixed decimals.
            calorieText.setText(String.valueOf(cal));
            distanceText.setText(String.valueOf(dis));
        }
    }

    @Override
    public void onRealHeartDataReceived() {
        super.onRealHeartDataReceived();
        long currentTimeStamp = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 00:00:00");
        long currentTimeStamp2 = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 23:59:59");
        long realTimeStamp = (long) SpUtils.get(activityContext, "realHeart_timeStamp", 0L);
        // This uses the same today-only window as the step handler. A stale or missing reading
        // shows 0 on the heart-rate tile.
        if (realTimeStamp <= 0 || realTimeStamp < currentTimeStamp || currentTimeStamp2 < realTimeStamp) {
            heartRateHealth.iValue = 0;
        } else {
            int rate = (int) SpUtils.get(activityContext, "realHeart_data", 0);
            heartRateHealth.iValue = rate;
        }
        // The tile was changed in place, so the adapter must be told to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRealTiwenDataReceived() {
        super.onRealHeartDataReceived();
        long currentTimeStamp = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 00:00:00");
        long currentTimeStamp2 = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 23:59:59");
        // Temperature uses its own timestamp and data keys, and the float value defaults to 0.0f.
        long realTimeStamp = (long) SpUtils.get(activityContext, "realTiwen_timeStamp", 0L);
        if (realTimeStamp <= 0 || realTimeStamp < currentTimeStamp || currentTimeStamp2 < realTimeStamp) {
            temperatureHealth.fValue = 0;
        } else {
            float tiwen = (float) SpUtils.get(activityContext, "realTiwen_data", 0.0f);
            temperatureHealth.fValue = tiwen;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRealBloodDataReceived() {
        super.onRealBloodDataReceived();
        long currentTimeStamp = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 00:00:00");
        long currentTimeStamp2 = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 23:59:59");
        long realTimeStamp = (long) SpUtils.get(activityContext, "realBlood_timeStamp", 0L);
        if (realTimeStamp <= 0 || realTimeStamp < currentTimeStamp || currentTimeStamp2 < realTimeStamp) {
            // Both pressures reset together, so the tile never mixes a reading from today with a
            // stale one.
            bloodPressureHealth.sbp = 0;
            bloodPressureHealth.dbp = 0;
        } else {
            int sbp = (int) SpUtils.get(activityContext, "realBlood_sbp", 0);
            int dbp = (int) SpUtils.get(activityContext, "realBlood_dbp", 0);
            bloodPressureHealth.sbp = sbp;
            bloodPressureHealth.dbp = dbp;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRealOxygenDataReceived() {
        super.onRealOxygenDataReceived();
        long currentTimeStamp = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 00:00:00");
        long currentTimeStamp2 = DateUtils.parseDateTime(DateUtils.formatDate(new Date()) + " 23:59:59");
        // The oxygen tile is gated by its own oxygen timestamp key.
        long realTimeStamp = (long) SpUtils.get(activityContext, "realOxygen_timeStamp", 0L);
        if (realTimeStamp <= 0 || realTimeStamp < currentTimeStamp || currentTimeStamp2 < realTimeStamp) {
            bloodOxygenHealth.iValue = 0;
        } else {
            // Like the other handlers, this writes to the tile even when it is not in healthList,
            // so the value shows once the tile is listed.
            int oxygen = (int) SpUtils.get(activityContext, "realOxygen_data", 0);
            bloodOxygenHealth.iValue = oxygen;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This set has three tiles; it never includes the blood pressure or blood oxygen tiles.
     */
    private List<Health> buildFullList() {
        healthList.clear();
        healthList.add(sleepHealth);
        healthList.add(heartRateHealth);
        healthList.add(temperatureHealth);
        return healthList;
    }

    private List<Health> buildHeartOnlyList() {
        healthList.clear();
        healthList.add(heartRateHealth);
        return healthList;
    }

    /**
     * This builder is chosen in refreshHealthList for devices that match isSleepHeartOxygenDevice.
     */
    private List<Health> buildSleepHeartOxygenList() {
        healthList.clear();
        healthList.add(sleepHealth);
        healthList.add(heartRateHealth);
        healthList.add(bloodOxygenHealth);
        return healthList;
    }

    @Override
    public void onSleepGoalChanged() {
        super.onSleepGoalChanged();
        int goal = (int) SpUtils.get(activityContext, "sleep_goal", 8);
        sleepHealth.title = getString(R.string.string_sleep_goal, goal);
        // The goal is stored on the tile multiplied by 60; for example, a goal of 8 becomes 480.
        // onSleepDataReceived computes the maximum the same way.
        sleepHealth.fMaxValue = goal * 60;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStepGoalChanged() {
        super.onStepGoalChanged();
        int goal = (int) SpUtils.get(activityContext, "step_goal", 10000);
        circleProgress.setMaxValue(goal);
        // The current step count is applied again after the new maximum is set.
        circleProgress.setValue(circleProgress.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null) {
            // Only the device-function response is handled here; other messages go only to the
            // base class.
            if ("receive_device_fun_response".equals(event.getMessage())) {
                refreshHealthList();

            }
        }
    }

    /**
     * 刷新功能清单
     */
    private void refreshHealthList() {
        // The checks run in order, so a device matching heart-only never reaches the
        // sleep-heart-oxygen check. Only a connected device with neither profile uses the stored
        // function list.
        if (ConnectionUtils.isHeartOnlyDevice(getActivity())) {
            buildHeartOnlyList();
        } else if (ConnectionUtils.isSleepHeartOxygenDevice(getActivity())) {
            buildSleepHeartOxygenList();
        } else if (!ConnectionUtils.isConnected(getActivity())) {
            clearHealthList();
        } else {
            loadDeviceFunctions(getActivity());
        }
        // A single notify covers whichever branch rebuilt or cleared the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume on a new day (for example, after midnight) rolls the date forward. If
        // currentDate is still null, equals returns false, so refreshDate also runs.
        if (!DateUtils.formatDate(new Date()).equals(currentDate)) {
            refreshDate();
            // Connect state 2 is the state shown as connected. The two messages are posted only
            // then, and this class's onMessageEvent handles neither of them.
            if (BleManager.getInstance().getConnectState() == 2) {
                EventBus.getDefault().b(new MessageEvent("receive_step_data_start"));
                EventBus.getDefault().b(new MessageEvent("auto_syn_ble_data"));
            }
        }
        // The tile set is rebuilt on every resume, whether or not the date changed.
        refreshHealthList();

    }

    private void clearHealthList() {
        // Only list membership is cleared; the Health objects keep their values.
        healthList.clear();
        adapter.notifyDataSetChanged();
    }

    private void reloadData() {
        refreshHealthList();
    }

    @Override
    public void onSleepDataReceived(SleepData sleepData) {
        super.onSleepDataReceived(sleepData);
        long sleepTimeStamp = sleepData.getTimestamp();
        // A record is applied only when its timestamp equals today's day timestamp; records for
        // other days are ignored.
        if (sleepTimeStamp != DateUtils.getDayTimestamp(DateUtils.getDay(new Date()))) {
            return;
        }
        int durationL = sleepData.getLightSleepDuration();
        int durationD = sleepData.getDeepSleepDuration();
        // Each part is divided by 60 separately with integer division before adding, so deep 90
        // plus light 150 gives 1 + 2 = 3, not 240 / 60 = 4.
        int duration = (durationD / 60) + (durationL / 60);
        // The maximum is recomputed from the stored goal in case it changed; a goal of 8 gives
        // 480.
        sleepHealth.fMaxValue = (int) SpUtils.get(activityContext, "sleep_goal", 8) * 60;
        sleepHealth.fValue = duration;
        adapter.notifyDataSetChanged();
    }
}
