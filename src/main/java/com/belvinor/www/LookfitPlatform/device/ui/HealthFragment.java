/*
 * Drives the health home tab: today's step ring with calorie and distance, the user's name and
 * avatar, the watch's connection and battery state, and a two-column grid of health tiles (sleep,
 * heart rate, temperature, blood pressure, oxygen). Readings are not pushed in directly; each
 * onReal* callback rereads values and a timestamp from SharedPreferences and shows the value only
 * when that timestamp falls within today. Which tiles appear is decided by firmware checks or a
 * stored JSON function list, and every selector clears and refills the one shared healthList that
 * the adapter holds, then notifies it. initArgs builds the views, tile objects and adapter, so it
 * must run before any other method here touches them; onResume detects a day change and reloads.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.record.BaseRecord;
import com.belvinor.www.LookfitPlatform.record.CacheRecord;
import com.belvinor.www.LookfitPlatform.record.StoreRecord;
import com.belvinor.www.LookfitPlatform.record.SyncRecord;
import com.belvinor.www.LookfitPlatform.adapter.HealthAdapter;
import com.belvinor.www.LookfitPlatform.base.DeviceEventFragment;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.bean.health.Health;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceFunBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeExtraView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginView2;
import com.belvinor.www.LookfitPlatform.presenter.ProfilePresenter;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.HealthDetailActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.UserInfoActivity;
import com.belvinor.www.LookfitPlatform.util.BitmapUtils;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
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

/**
 * Receives device, goal and profile callbacks from DeviceEventFragment and EventBus, and loads
 * dated data through a ProfilePresenter built in createPresenter.
 */
public class HealthFragment extends DeviceEventFragment<LoginView2> implements HomeExtraView {
    private ImageView userIcon;
    private TextView userNameText;
    private TextView distanceText, calorieText, distanceUnitText, dateText;
    private RecyclerView recyclerView;
    private CircleProgress stepProgress;
    private ImageView deviceStateIcon, batteryIcon;

    /**
     * This exact list instance is handed to HealthAdapter in initArgs, so tile sets are changed by
     * clearing and refilling it in place; assigning a new list here would detach the grid from
     * later updates.
     */
    private List<Health> healthList = new ArrayList<>();
    private HealthAdapter adapter;
    private TextView deviceStateText;
    private String currentDate;
    /**
     * Created once in initArgs and reused across every tile set, so a reading stored on an item
     * survives when the set is rebuilt; the first constructor argument is the type that
     * itemClickListener switches on.
     */
    private Health sleepItem, heartItem, bloodPressureItem, temperatureItem, oxygenItem;

    private void reloadFunctions() {
        refreshFunctions();
    }

    /**
     * Checks run in priority order: firmware 9999 (heart-only), then firmware 5001 (sleep, heart,
     * oxygen), then the bound device's stored function list, else no tiles. The getters' return
     * values are ignored because they mutate healthList directly.
     */
    private void refreshFunctions() {
        if (CommonUtils.isFirmware9999(getActivity())) { //心率版
            getHeartOnlyItems();
        } else if (CommonUtils.isFirmware5001(getActivity())) {
            getSleepHeartOxygenItems();
        } else {
            if (CommonUtils.isDeviceBound(getActivity())) {
                getFunctionItems(getActivity());
            } else {
                clearItems();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Used only for the first layout in initArgs; refreshFunctions later replaces this set.
     */
    private List<Health> getAllItems() {
        healthList.clear();
        healthList.add(sleepItem);
        healthList.add(heartItem);
        healthList.add(temperatureItem);
        return healthList;
    }

    private List<Health> getHeartOnlyItems() {
        healthList.clear();
        healthList.add(heartItem);
        return healthList;
    }

    private List<Health> getSleepHeartOxygenItems() {
        healthList.clear();
        healthList.add(sleepItem);
        healthList.add(heartItem);
        healthList.add(oxygenItem);
        return healthList;
    }

    /**
     * Reads the level and charge type cached in preferences rather than a live value. A charge
     * type of 2 shows the charging icon whatever the level; otherwise thresholds are strict, so 76
     * gives power_4, 75 gives power_3, 11 gives power_1 and 10 gives power_0.
     */
    private void updateBattery() {
        boolean isBind = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        if (isBind) {
            int battery = (int) SharedPrefsHelper.getPreference(context, "battery", 0);
            int battery_type = (int) SharedPrefsHelper.getPreference(context, "battery_type", 0);
            if (battery_type == 2) {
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
            batteryIcon.setImageResource(R.mipmap.power_0);
        }
    }

    /**
     * The default avatar is set first so it stays visible when no image string exists or before an
     * async load finishes.
     */
    private void updateUserInfo() {
        UserInfoData userInfo = UserManager.getInstance().getUser();
        userIcon.setImageResource(R.mipmap.ic_user_icon_default);
        if (userInfo != null) {
            // A logged-in user with an empty name falls back to the cached "username" preference,
            // then to the generic nickname string.
            userNameText.setText(TextUtils.isEmpty(userInfo.getName()) ? (String) SharedPrefsHelper.getPreference(context, "username", getString(R.string.string_nickname)) : userInfo.getName());
            // 显示用户头像
            String image = userInfo.getImage();
            if (!TextUtils.isEmpty(image)) {
                ImageLoader.getInstance(context).loadCenterCrop(image, userIcon);
            }
        } else {
            // Without a user object the cached name and a stored avatar string are used; the
            // string is turned into a bitmap by BitmapUtils.stringToBitmap before loading.
            userNameText.setText((String) SharedPrefsHelper.getPreference(context, "username", getString(R.string.string_nickname)));
            String iconPath = (String) SharedPrefsHelper.getPreference(context, "userIcon", "");
            if (!TextUtils.isEmpty(iconPath)) {
                ImageLoader.getInstance(context).loadBitmapCenterCrop(BitmapUtils.stringToBitmap(iconPath), userIcon);
            }
        }

        boolean isBind = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        if (isBind) {
            // Connection state 2 is shown as connected and 1 as connecting; any other value counts
            // as disconnected, but only while a device is bound.
            if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                deviceStateText.setText(getString(R.string.string_connected));
                deviceStateIcon.setImageResource(R.mipmap.icon_watch_connect);
            } else if (DeviceConnectionManager.getInstance().getConnectionState() == 1) {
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

    private void updateDistanceUnit() {
        // The metric flag defaults to true when the preference was never written.
        boolean isMetric = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
        distanceUnitText.setText(getString(isMetric ? R.string.string_distance_unit : R.string.string_distance_unit_metric));
    }

    /**
     * currentDate is what onResume compares against to spot a date rollover. Rerunning every
     * onReal* method re-tests the cached timestamps against the new day, so readings from
     * yesterday drop to zero before the presenter loads data for today.
     */
    private void updateDate() {
        String today = DateUtils.formatDate(new Date());
        currentDate = today;
        dateText.setText(currentDate);
        // Skipped while the presenter is still null, in which case no readings or presenter data
        // are loaded here.
        if (presenter != null) {
            onRealStepData();
            onRealHeartData();
            onRealTiwenData();
            onRealBloodData();
            onRealOxygenData();
            presenter.loadData(currentDate);
        }
    }

    /**
     * Leaves the tile objects untouched; only the visible list empties.
     */
    private void clearItems() {
        healthList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health;
    }

    /**
     * Assumes initArgs has already bound the views and created the adapter; updateDate also calls
     * the onReal* methods, which notify that adapter.
     */
    @Override
    protected void initView() {
        updateDistanceUnit();
        updateUserInfo();
        updateBattery();
        updateDate();
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * Unlike updateUserInfo, this sets the name straight from the user object with no fallback,
     * and does nothing to the name or icon when no user is logged in.
     */
    @Override
    public void onUserVisible() {
        if (!CommonUtils.isDeviceBound(getActivity())) {
            clearItems();
        }

        UserInfoData userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            String image = userInfo.getImage();
            userNameText.setText(userInfo.getName());
            if (!TextUtils.isEmpty(image)) {
                ImageLoader.getInstance(context).loadCenterCrop(image, userIcon);
            }
        }
    }

    @Override
    public void onMetricChanged() {
        super.onMetricChanged();
        updateDistanceUnit();
        onRealStepData();
    }

    /**
     * The goal preference is in hours and the tile maximum is goal times 60, so the default 8
     * gives 480.
     */
    @Override
    public void onSleepGoalChanged() {
        super.onSleepGoalChanged();
        int goal = (int) SharedPrefsHelper.getPreference(context, "sleep_goal", 8);
        sleepItem.title = getString(R.string.string_sleep_goal, goal);
        sleepItem.fMaxValue = goal * 60;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStepGoalChanged() {
        super.onStepGoalChanged();
        // Setting the current value again after changing the maximum makes the ring apply the new
        // goal to the existing step count.
        stepProgress.setMaxValue((int) SharedPrefsHelper.getPreference(context, "step_goal", 10000));
        stepProgress.setValue(stepProgress.getValue());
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
    protected void initArgs(Bundle bundle) {
        // All views are looked up on rootView, so it must be inflated before this runs.
        distanceText = rootView.findViewById(R.id.health_step_distance_value);
        calorieText = rootView.findViewById(R.id.health_step_calorie_value);
        userIcon = rootView.findViewById(R.id.health_user_icon);
        userNameText = rootView.findViewById(R.id.health_user_name);
        deviceStateText = rootView.findViewById(R.id.health_device_state_tv);
        deviceStateIcon = rootView.findViewById(R.id.health_device_state_iv);
        batteryIcon = rootView.findViewById(R.id.health_device_battery);
        dateText = rootView.findViewById(R.id.health_date);
        userIcon.setOnClickListener(this);
        userNameText.setOnClickListener(this);

        distanceUnitText = rootView.findViewById(R.id.health_step_distance_value_unit);
        stepProgress = rootView.findViewById(R.id.health_step_circle_progress_bar);
        rootView.findViewById(R.id.health_step_layout).setOnClickListener(this);
        // The sleep goal preference is read twice, once for the title text and once for the item's
        // constructor.
        String sleepTitle = getString(R.string.string_sleep_goal, (int) SharedPrefsHelper.getPreference(context, "sleep_goal", 8));
        sleepItem = new Health(1, (float) 0, (int) SharedPrefsHelper.getPreference(context, "sleep_goal", 8), sleepTitle);
        heartItem = new Health(2, 0);
        temperatureItem = new Health(3, 0);
        bloodPressureItem = new Health(4, 0);
        oxygenItem = new Health(5, 0);

        List<Health> healthList;
        // Picks a provisional tile set before firmware and bind state are known; onResume and
        // onDeviceVersionReceived rebuild it through refreshFunctions.
        if (CommonUtils.isFirmware9999(getActivity())) { //心率版
            healthList = getHeartOnlyItems();
        } else {
            healthList = getAllItems();
        }
        recyclerView = rootView.findViewById(R.id.health_function_rv);
        // Two columns, so tiles fill the grid left to right in list order.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        adapter = new HealthAdapter(getActivity(), healthList);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDeviceVersionReceived() {
        super.onDeviceVersionReceived();
        // A new firmware version can change both the firmware checks and the stored function-list
        // key, so the tiles are rebuilt.
        reloadFunctions();
    }

    @Override
    public void onBatteryLevel(int battery) {
        super.onBatteryLevel(battery);
        updateBattery();
    }

    @Override
    public void onRealBloodData() {
        super.onRealBloodData();
        // A stored timestamp of 0 means no reading was cached, and it is rejected before the range
        // test.
        long blood_timeStamp = (long) SharedPrefsHelper.getPreference(context, "realBlood_timeStamp", 0l);
        long nowStartSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 00:00:00");
        long nowEndSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 23:59:59");

        // Today's window runs from midnight to 23:59:59, in seconds, built from today's formatted
        // date; a reading stamped at 23:30 yesterday is below nowStartSeconds, so both pressures
        // reset to 0.
        if (blood_timeStamp > 0 && blood_timeStamp >= nowStartSeconds && nowEndSeconds >= blood_timeStamp) {
            int mSBP = (int) SharedPrefsHelper.getPreference(context, "realBlood_sbp", 0);
            int mDBP = (int) SharedPrefsHelper.getPreference(context, "realBlood_dbp", 0);
            bloodPressureItem.sbp = mSBP;
            bloodPressureItem.dbp = mDBP;
        } else {
            bloodPressureItem.sbp = 0;
            bloodPressureItem.dbp = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRealHeartData() {
        super.onRealHeartData();
        long heart_timeStamp = (long) SharedPrefsHelper.getPreference(context, "realHeart_timeStamp", 0l);
        long nowStartSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 00:00:00");
        long nowEndSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 23:59:59");

        // Same today-only rule as blood pressure: an outdated or missing reading shows as 0 rather
        // than the last cached value.
        if (heart_timeStamp > 0 && heart_timeStamp >= nowStartSeconds && nowEndSeconds >= heart_timeStamp) {
            int heart = (int) SharedPrefsHelper.getPreference(context, "realHeart_data", 0);
            heartItem.iValue = heart;
        } else {
            heartItem.iValue = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRealOxygenData() {
        super.onRealOxygenData();
        long oxygen_timeStamp = (long) SharedPrefsHelper.getPreference(context, "realOxygen_timeStamp", 0l);
        long nowStartSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 00:00:00");
        long nowEndSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 23:59:59");

        // Same today-only rule as the other readings.
        if (oxygen_timeStamp > 0 && oxygen_timeStamp >= nowStartSeconds && nowEndSeconds >= oxygen_timeStamp) {
            int oxygen = (int) SharedPrefsHelper.getPreference(context, "realOxygen_data", 0);
            oxygenItem.iValue = oxygen;
        } else {
            oxygenItem.iValue = 0;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRealStepData() {
        super.onRealStepData();
        long step_timeStamp = (long) SharedPrefsHelper.getPreference(context, "realStep_timeStamp", 0l);
        long nowStartSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 00:00:00");
        long nowEndSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 23:59:59");
        // The maximum is set in both branches so a goal change also applies on days with no step
        // reading.
        int goal = (int) SharedPrefsHelper.getPreference(context, "step_goal", 10000);
        if (step_timeStamp > 0 && step_timeStamp >= nowStartSeconds && nowEndSeconds >= step_timeStamp) {
            int step = (int) SharedPrefsHelper.getPreference(context, "realStep_data", 0);
            stepProgress.setMaxValue(goal);
            stepProgress.setValue(step);
            float calorie = (float) SharedPrefsHelper.getPreference(context, "realStep_calorie", 0f);
            float distance = (float) SharedPrefsHelper.getPreference(context, "realStep_distance", 0f);
            // Values appear as String.valueOf of the cached float, for example 1.5 shows as "1.5",
            // while the empty case shows "0".
            calorieText.setText(String.valueOf(calorie));
            distanceText.setText(String.valueOf(distance));
        } else {
            stepProgress.setMaxValue(goal);
            stepProgress.setValue(0.0F);
            calorieText.setText("0");
            distanceText.setText("0");
        }
    }

    @Override
    public void onRealTiwenData() {
        super.onRealHeartData();
        long tiwen_timeStamp = (long) SharedPrefsHelper.getPreference(context, "realTiwen_timeStamp", 0l);
        long nowStartSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 00:00:00");
        long nowEndSeconds = DateUtils.dateTimeToSeconds(DateUtils.formatDate(new Date()) + " 23:59:59");

        // Temperature is cached as a float and kept in fValue, unlike heart rate and oxygen, which
        // use iValue.
        if (tiwen_timeStamp > 0 && tiwen_timeStamp >= nowStartSeconds && nowEndSeconds >= tiwen_timeStamp) {
            float tiwen = (float) SharedPrefsHelper.getPreference(context, "realTiwen_data", 0f);
            temperatureItem.fValue = tiwen;
        } else {
            temperatureItem.fValue = 0;
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onBindResponse() {
        super.onBindResponse();
        deviceStateText.setText(getString(R.string.string_not_connect));
        deviceStateIcon.setImageResource(R.mipmap.icon_watch_not_connect);
        batteryIcon.setImageResource(R.mipmap.power_0);
        clearItems();
    }

    @Override
    public void onUserIconChanged() {
        super.onUserIconChanged();
        // The avatar is kept as an encoded string in preferences; if decoding or loading throws,
        // the default icon is shown.
        String iconPath = (String) SharedPrefsHelper.getPreference(context, "userIcon", "");
        if (!TextUtils.isEmpty(iconPath)) {
            try {
                ImageLoader.getInstance(context).loadBitmapCenterCrop(BitmapUtils.stringToBitmap(iconPath), userIcon);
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
        userNameText.setText((String) SharedPrefsHelper.getPreference(context, "username", getString(R.string.string_nickname)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The step card and the tiles all open HealthDetailActivity, each passing its own fixed
        // code; the avatar and the name both open the profile screen.
        switch (v.getId()) {
            case R.id.health_step_layout:
                HealthDetailActivity.start(context, 101);
                break;
            case R.id.health_user_icon:
            case R.id.health_user_name:
                UserInfoActivity.start(context);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValue event) {
        super.onMessageEvent(event);
        // Only the "receive_device_fun_response" key is handled here; other keys are left to the
        // superclass call above.
        if (event != null) {
            if ("receive_device_fun_response".equals(event.getKey())) {
                refreshFunctions();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed date means the fragment was resumed on a new day, so the dated data is
        // reloaded and, when the watch reports state 2, two events are posted to restart step data
        // and sync.
        if (!DateUtils.formatDate(new Date()).equals(currentDate)) {
            updateDate();
            if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                EventBus.getDefault().post(new KeyValue("receive_step_data_start"));
                EventBus.getDefault().post(new KeyValue("auto_syn_ble_data"));
            }
        }
        // Runs on every resume, after any date reload, so firmware or bind changes made elsewhere
        // show up.
        refreshFunctions();
    }

    /**
     * Dispatches on the tile's type rather than its position, so the order of tiles in the grid
     * does not matter; a type outside 1 to 5 does nothing.
     */
    private HealthAdapter.HealthItemClickListener itemClickListener = (list, position) -> {
        int type = list.get(position).type;
        switch (type) {
            case 1: //跳睡眠
                HealthDetailActivity.start(context, 102);
                break;
            case 2: //跳心率
                HealthDetailActivity.start(context, 103);
                break;
            case 3:
                HealthDetailActivity.start(context, 104);
                break;
            case 4:
                HealthDetailActivity.start(context, 105);
                break;
            case 5:
                HealthDetailActivity.start(context, 106);
                break;
        }
    };

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Each of the four record event types just reruns updateUserInfo on the main thread, which
     * also refreshes the device status line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(BaseRecord event) {
        updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(CacheRecord event) {
        updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUnregisterEvent(SyncRecord event) {
        updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdateEvent(StoreRecord event) {
        updateUserInfo();
    }

    @Override
    protected LoginView2 createPresenter() {
        return new ProfilePresenter(this);
    }

    private List<Health> getFunctionItems(Context context) {
        // The key depends on the firmware number saved in the FIRMWARE_INFO file, default 0: a
        // stored number of 1234 reads "DEVICE_FUNCTION_1234". The context parameter hides the
        // fragment's context field.
        String content = (String) SharedPrefsHelper.getPreference(context, "DEVICE_FUNCTION_" + (int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0), "");

        healthList.clear();
        // With no stored list the grid falls back to the heart tile alone.
        if (TextUtils.isEmpty(content)) {
            healthList.add(heartItem);
        } else {
            Gson gson = new Gson();
            List<DeviceFunBean> deviceFunBeans = gson.fromJson(content, new TypeToken<List<DeviceFunBean>>() {
            }.getType());
            // Tiles follow the JSON order; codes outside the five handled are skipped, and a code
            // listed twice adds the same item twice.
            for (DeviceFunBean deviceFunBean : deviceFunBeans) {
                switch (deviceFunBean.getFuncCmd()) {
                    case "1": //心率
                        healthList.add(heartItem);
                        break;
                    case "5": //体温
                        healthList.add(temperatureItem);
                        break;
                    case "24": //睡眠
                        healthList.add(sleepItem);
                        break;
                    case "6": //血压
                        healthList.add(bloodPressureItem);
                        break;
                    case "7": //血氧
                        healthList.add(oxygenItem);
                        break;
                }
            }
        }
        return healthList;
    }

    @Override
    public void showSleep(SleepData sleepData) {
        super.showSleep(sleepData);
        // Only a record stamped with the value dateToSeconds gives for the current moment's
        // formatted date-time updates the tile; records for other days are ignored.
        if (sleepData.getTimestamp() == DateUtils.dateToSeconds(DateUtils.formatDateTime(new Date()))) {
            // Each duration is divided by 60 on its own with integer truncation, so 119 and 119
            // give 1 + 1 = 2, not 238 / 60 = 3.
            int sleepTime = sleepData.getLightSleepDuration() / 60 + sleepData.getDeepSleepDuration() / 60;
            // The maximum is recomputed from the goal, default 8, so it matches
            // onSleepGoalChanged: 8 gives 480.
            sleepItem.fMaxValue = (int) SharedPrefsHelper.getPreference(context, "sleep_goal", 8) * 60;
            sleepItem.fValue = sleepTime;
            adapter.notifyDataSetChanged();
        }
    }
}
