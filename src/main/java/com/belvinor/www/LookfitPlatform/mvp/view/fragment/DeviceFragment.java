/*
 * Drives the device screen: it shows either the bound layout or the unbound layout, depending on
 * the stored "bind_device" flag, and fills the bound layout with name, connection state, battery,
 * firmware version and three switch states read through SpUtils. Bluetooth callbacks inherited
 * from the base fragment, and EventBus MessageEvents handled in onMessageEvent, re-read those
 * stored values and repaint the matching views, including a percentage label for data sync
 * progress. onClick dispatches on the clicked view id to runtime permission requests through
 * RxPermissions, commands sent through BleManager's command sender, and activity launches. The
 * fields bound, raiseHandOn, callReminderOn, smsReminderOn and finding mirror stored or in-flight
 * state between these paths, and handler carries the delayed find-device timeout and the post-sync
 * toast. initViews must run before any refresh method, because every refresh dereferences the view
 * fields it assigns.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataFragment;
import com.belvinor.www.LookfitPlatform.ble.BleManager;
import com.belvinor.www.LookfitPlatform.device.BluetoothHelper;
import com.belvinor.www.LookfitPlatform.device.DeviceManager;
import com.belvinor.www.LookfitPlatform.device.FunctionSupport;
import com.belvinor.www.LookfitPlatform.device.MessageEvent;
import com.belvinor.www.LookfitPlatform.presenter.contract.DevicePresenter;
import com.belvinor.www.LookfitPlatform.presenter.contract.DeviceView;
import com.belvinor.www.LookfitPlatform.presenter.impl.DevicePresenterImpl;
import com.belvinor.www.LookfitPlatform.utils.AppLog;
import com.belvinor.www.LookfitPlatform.utils.ConnectionUtils;
import com.belvinor.www.LookfitPlatform.utils.NetworkUtils;
import com.belvinor.www.LookfitPlatform.utils.SpUtils;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.BindWeChatSportActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DeviceMoreActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DialUpgradeActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.FirmwareUpgradeActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MusicManagerActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.NotificationListActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ReminderSettingActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ScanDeviceActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.SyncContactActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.WalletActivity;
import com.belvinor.www.LookfitPlatform.ota.OtaActivity;
import com.belvinor.www.LookfitPlatform.ota.RtkOtaActivity;
import com.belvinor.www.LookfitPlatform.ota.jieli.JieliOtaActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备界面
 */
public class DeviceFragment extends BaseBluetoothDataFragment<DevicePresenter> implements DeviceView {

    /**
     * Shown only while no device is bound; every path that sets it also sets bindLayout to the
     * opposite visibility.
     */
    private ConstraintLayout noBindLayout;
    private NestedScrollView bindLayout;
    private TextView deviceNameTv;
    private TextView connectStateTv;
    private ImageView connectStateIv;
    private ImageView batteryIv;
    private TextView batteryTv;
    private TextView firmwareVersionTv;
    private ImageView raiseHandSwitch;
    private ImageView callReminderSwitch;
    private ImageView smsReminderSwitch;
    private ImageView findDeviceArrow;
    private ImageView findDeviceLoading;
    private TextView synDataTv;
    private ImageView firmwareNewDot;
    /**
     * Re-read from the "bind_device" preference in initLazyData, onConnectSuccess and
     * onBindResponse; updateBattery and refreshConnectState branch on it, so it must be set before
     * they run.
     */
    private boolean bound;  //是否已经绑定设备
    /**
     * Mirrors the "RAISE_BRIGHT" preference; it is flipped locally on tap and re-read from the
     * preference when the device answers.
     */
    private boolean raiseHandOn;
    /**
     * Mirrors "tb_call_notify"; refreshSwitches forces it and the preference to false when any
     * needed phone permission is missing.
     */
    private boolean callReminderOn;
    /**
     * Mirrors "tb_sms_notify", with the same permission check as the call switch.
     */
    private boolean smsReminderOn;
    /**
     * True from a find-device tap until findDeviceTimeout runs, and blocks another find command in
     * that window.
     */
    private boolean finding;

    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment; it
     * queues findDeviceTimeout and the delayed sync-success toast, and onDestroyView clears both.
     */
    private Handler handler = new Handler();

    /**
     * Each item view below is shown or hidden by refreshFunctionVisibility or hideAllItems; the
     * same ids also carry click listeners set in initViews.
     */
    private View heartDetectionLayout;
    private View tiwenDetectionLayout;
    private View dialPushLayout;
    private View wechatSportLayout;
    private View firmwareVersionLayout;
    private View raiseHandLayout;
    private View cameraLayout;
    private View notificationLayout;
    private View moreLayout;
    private View syncContactLayout;
    private View sendQrcodeLayout;
    private View sendPostcardLayout;
    private View musicLayout;

    /**
     * 执行动画的属性
     * 参数1：显示动画效果的View
     * 参数2：动画执行的类型
     * 参数3：值（表示从0执行到360）
     */
    private ObjectAnimator rotateAnimator;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Left empty; stored state is loaded in initLazyData instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initListener() {
        // 空实现
    }

    @Override
    protected DevicePresenter createPresenter() {
        // The presenter gets this fragment as its view; the firmware item asks it for server
        // firmware info through requestFirmwareInfo.
        return new DevicePresenterImpl(this);
    }

    @SuppressLint("SetTextI18n")
    private void updateBattery() {
        // When unbound the icon is forced to the empty level and the stored battery value is not
        // read at all.
        if (bound) {  //已经绑定了
            // Both values are read from preferences rather than from a callback argument, so every
            // caller sees the last stored level; a missing key gives 0 and so the lowest icon.
            int battery = (int) SpUtils.get(activityContext, "battery", 0);
            int batteryType = (int) SpUtils.get(activityContext, "battery_type", 0);

            // The percentage text is always cleared while bound; the icon alone shows the level.
            batteryTv.setText("");
            if (batteryType == 2) {  //正在充电
                batteryIv.setImageResource(R.mipmap.power_charge);
            } else {                 //未充电
                // Thresholds are strict: 76 gives power_4, 75 gives power_3, 26 gives power_2, 11
                // gives power_1, and 10 or less gives power_0.
                if (battery > 75) {
                    batteryIv.setImageResource(R.mipmap.power_4);
                } else if (battery > 50) {
                    batteryIv.setImageResource(R.mipmap.power_3);
                } else if (battery > 25) {
                    batteryIv.setImageResource(R.mipmap.power_2);
                } else if (battery > 10){
                    batteryIv.setImageResource(R.mipmap.power_1);
                }else{
                    batteryIv.setImageResource(R.mipmap.power_0);
                }
            }
        } else { //还未绑定设备
            batteryIv.setImageResource(R.mipmap.power_0);
        }
    }

    private void refreshSwitches() {
        // The default here is an empty string, while onDeviceVersionReceived uses "--" for a
        // missing version.
        firmwareVersionTv.setText((String) SpUtils.getFromFile(activityContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));

        //抬腕亮屏
        raiseHandOn = (boolean) SpUtils.get(activityContext, "RAISE_BRIGHT", false);
        raiseHandSwitch.setImageResource(raiseHandOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

        //来电提醒
        callReminderOn = (boolean) SpUtils.get(activityContext, "tb_call_notify", false);
        // A stored "on" is trusted only if every permission the switch needs is still granted,
        // since the user can revoke them in system settings while the flag stays true.
        if (callReminderOn){
            boolean callPhonePermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            boolean callStatePermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean readContactsPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            boolean readCallLogPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            // Starts as true so that systems below Android O, where ANSWER_PHONE_CALLS is not a
            // runtime permission, pass this check.
            boolean hasAnswerPhone = true;  //是否有接电话权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                hasAnswerPhone = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
            }
            // One missing permission is enough to turn the feature off and persist false, so the
            // switch never shows on without full permission.
            if(!callPhonePermission || !callStatePermission || !readContactsPermission || !readCallLogPermission || !hasAnswerPhone){
                callReminderOn = false;
                SpUtils.put(activityContext, "tb_call_notify", false);
            }
        }
        callReminderSwitch.setImageResource(callReminderOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

        //短信提醒
        smsReminderOn = (boolean) SpUtils.get(activityContext, "tb_sms_notify", false);
        // Same rule as the call switch, over the three SMS and contacts permissions requested when
        // the switch is turned on.
        if (smsReminderOn) {
            boolean readSMSPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean receiveSmsPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean readContactsPermission = ContextCompat.checkSelfPermission(activityContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if(!readSMSPermission || !receiveSmsPermission || !readContactsPermission){
                smsReminderOn = false;
                SpUtils.put(activityContext, "tb_sms_notify", false);
            }
        }
        smsReminderSwitch.setImageResource(smsReminderOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    @SuppressLint("StringFormatInvalid")
    private void refreshConnectState() {
        // A missing name preference shows an empty string; the name is set even when no device is
        // bound.
        deviceNameTv.setText((String) SpUtils.get(activityContext, "deviceName", ""));
        if (bound) {
            // The connection state comes from the BleManager singleton, not from a field here, so
            // this method can be called from any callback or event.
            if (BleManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) { //连接成功
                connectStateTv.setText(getString(R.string.string_connected));
                connectStateIv.setImageResource(R.mipmap.icon_watch_connect);

                // While syncing, the sync button is disabled and greyed, and its text shows
                // progress from DeviceManager's sync step.
                if (DeviceManager.getInstance().isSyncing()) {  //正在同步数据
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    // Step 0 shows the plain syncing text, steps 1 to 4 show 20% to 80%, and any
                    // other step, including one beyond 4, shows 100%; for example step 3 shows
                    // "60%". These match the labels set by the sync events in onMessageEvent.
                    if (DeviceManager.getInstance().getSyncStep() == 0) {
                        synDataTv.setText(getString(R.string.is_syn_data));
                    } else if (DeviceManager.getInstance().getSyncStep() == 1) {
                        synDataTv.setText(getString(R.string.is_syn_ing_data, "20%"));
                    } else if (DeviceManager.getInstance().getSyncStep() == 2) {
                        synDataTv.setText(getString(R.string.is_syn_ing_data, "40%"));
                    } else if (DeviceManager.getInstance().getSyncStep() == 3) {
                        synDataTv.setText(getString(R.string.is_syn_ing_data, "60%"));
                    } else if (DeviceManager.getInstance().getSyncStep() == 4) {
                        synDataTv.setText(getString(R.string.is_syn_ing_data, "80%"));
                    } else {
                        synDataTv.setText(getString(R.string.is_syn_ing_data, "100%"));
                    }
                } else {
                    // The sync button is enabled only in this branch: bound, connected and not
                    // syncing.
                    synDataTv.setEnabled(true);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_3A92FE));
                    synDataTv.setText(getString(R.string.syn_data));
                }
            } else if (BleManager.getInstance().getConnectionState() == 1) { //正在连接中
                connectStateTv.setText(getString(R.string.string_connecting));
                connectStateIv.setImageResource(R.mipmap.icon_watch_not_connect);

                synDataTv.setEnabled(false);
                synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                synDataTv.setText(getString(R.string.syn_data));
            } else {                                                        //连接中断
                connectStateTv.setText(getString(R.string.string_disconnected));
                connectStateIv.setImageResource(R.mipmap.icon_watch_not_connect);

                synDataTv.setEnabled(false);
                synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                synDataTv.setText(getString(R.string.syn_data));
            }
        } else { //还未绑定设备
            connectStateTv.setText(getString(R.string.string_not_connect));
            connectStateIv.setImageResource(R.mipmap.icon_watch_not_connect);

            synDataTv.setEnabled(false);
            synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
            synDataTv.setText(getString(R.string.syn_data));
        }
    }

    @Override
    protected void initLazyData() {
        // bound is set first because refreshConnectState and updateBattery branch on it.
        bound = (boolean) SpUtils.get(activityContext, "bind_device", false);
        bindLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        noBindLayout.setVisibility(bound ? View.GONE : View.VISIBLE);

        refreshConnectState();
        updateBattery();
        // refreshSwitches may rewrite the reminder preferences to false when permissions are
        // missing.
        refreshSwitches();
    }

    @Override
    public void onConnectSuccess() {
        // Base handling runs first, then this screen re-reads the bind flag, since a connection
        // can complete right after a bind, and repaints everything as initLazyData does.
        super.onConnectSuccess();
        bound = (boolean) SpUtils.get(activityContext, "bind_device", false);
        bindLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        noBindLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
        refreshConnectState();
        updateBattery();
        refreshSwitches();
    }

    @Override
    public void onBatteryLevelReceived(int batteryLevel) {
        super.onBatteryLevelReceived(batteryLevel);
        // The batteryLevel argument is not used here; the icon is taken from the stored "battery"
        // preference.
        updateBattery();
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
        refreshConnectState();
    }

    @Override
    public void onRaiseBrightResponse() {
        super.onRaiseBrightResponse();
        // The switch shows the stored value, not the local toggle, so whatever is stored at
        // response time wins.
        raiseHandOn = (boolean) SpUtils.get(activityContext, "RAISE_BRIGHT", false);

        raiseHandSwitch.setImageResource(raiseHandOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    /**
     * A version report refreshes the items, since the hidden-features check depends on it.
     */
    @Override
    public void onDeviceVersionReceived() {
        super.onDeviceVersionReceived();

        // Uses "--" as the default, unlike refreshSwitches which shows an empty string for a
        // missing version.
        firmwareVersionTv.setText((String) SpUtils.getFromFile(activityContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", "--"));

        refreshFunctionVisibility();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The casts assume the layout defines these ids with these view types; a mismatch throws
        // ClassCastException here.
        noBindLayout = (ConstraintLayout) rootView.findViewById(R.id.device_no_bind_layout);
        bindLayout = (NestedScrollView) rootView.findViewById(R.id.device_bind_layout);

        deviceNameTv = (TextView) rootView.findViewById(R.id.device_bind_name);
        connectStateTv = (TextView) rootView.findViewById(R.id.device_connect_state_tv);
        connectStateIv = (ImageView) rootView.findViewById(R.id.device_connect_state_iv);
        batteryIv = (ImageView) rootView.findViewById(R.id.device_battery_iv);
        batteryTv = (TextView) rootView.findViewById(R.id.device_battery_tv);
        firmwareVersionTv = (TextView) rootView.findViewById(R.id.device_firmware_version);
        raiseHandSwitch = (ImageView) rootView.findViewById(R.id.device_raise_hand_switchButton);
        callReminderSwitch = (ImageView) rootView.findViewById(R.id.device_call_reminder_switchButton);
        smsReminderSwitch = (ImageView) rootView.findViewById(R.id.device_sms_reminder_switchButton);
        findDeviceArrow = (ImageView) rootView.findViewById(R.id.device_find_device_right);
        findDeviceLoading = (ImageView) rootView.findViewById(R.id.device_find_device_load);
        synDataTv = (TextView) rootView.findViewById(R.id.device_syn_data);
        firmwareNewDot = (ImageView) rootView.findViewById(R.id.device_firmware_version_new);

        // Every tappable item routes to this fragment's onClick, which dispatches on the view id.
        rootView.findViewById(R.id.device_bind_button).setOnClickListener(this);
        rootView.findViewById(R.id.device_syn_data).setOnClickListener(this);
        rootView.findViewById(R.id.device_find_device_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_raise_hand_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_camera_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_heart_detection_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_tiwen_detection_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_dial_push_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_more_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_firmware_version_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_unbind_device_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_notification_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_wechat_sport_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_sync_contact_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_send_qrcode_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_send_postcard_layout).setOnClickListener(this);
        rootView.findViewById(R.id.device_music_layout).setOnClickListener(this);
        raiseHandSwitch.setOnClickListener(this);
        callReminderSwitch.setOnClickListener(this);
        smsReminderSwitch.setOnClickListener(this);

        // The same ids are looked up again to keep references for visibility changes in
        // refreshFunctionVisibility and hideAllItems.
        heartDetectionLayout = rootView.findViewById(R.id.device_heart_detection_layout);
        tiwenDetectionLayout = rootView.findViewById(R.id.device_tiwen_detection_layout);
        dialPushLayout = rootView.findViewById(R.id.device_dial_push_layout);
        wechatSportLayout = rootView.findViewById(R.id.device_wechat_sport_layout);
        firmwareVersionLayout = rootView.findViewById(R.id.device_firmware_version_layout);
        raiseHandLayout = rootView.findViewById(R.id.device_raise_hand_layout);
        rootView.findViewById(R.id.device_find_device_layout);
        rootView.findViewById(R.id.device_call_reminder_layout);
        rootView.findViewById(R.id.device_sms_reminder_layout);
        cameraLayout = rootView.findViewById(R.id.device_camera_layout);
        notificationLayout = rootView.findViewById(R.id.device_notification_layout);
        moreLayout = rootView.findViewById(R.id.device_more_layout);
        syncContactLayout = rootView.findViewById(R.id.device_sync_contact_layout);
        sendQrcodeLayout = rootView.findViewById(R.id.device_send_qrcode_layout);
        sendPostcardLayout = rootView.findViewById(R.id.device_send_postcard_layout);
        musicLayout = rootView.findViewById(R.id.device_music_layout);

        // Visibility is applied once at creation and again on onDeviceVersionReceived and the
        // "receive_device_fun_response" event, so the list follows stored feature support.
        refreshFunctionVisibility();
    }

    private void hideAllItems() {
        // Every item is hidden except camera and notification, which are made visible; the more,
        // firmware and raise-hand items are hidden too.
        moreLayout.setVisibility(View.GONE);
        tiwenDetectionLayout.setVisibility(View.GONE);
        heartDetectionLayout.setVisibility(View.GONE);
        dialPushLayout.setVisibility(View.GONE);
        wechatSportLayout.setVisibility(View.GONE);
        firmwareVersionLayout.setVisibility(View.GONE);
        raiseHandLayout.setVisibility(View.GONE);
        syncContactLayout.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
        notificationLayout.setVisibility(View.VISIBLE);
        sendQrcodeLayout.setVisibility(View.GONE);
        sendPostcardLayout.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
    }

    private boolean isFeatureEnabled(String featureId) {
        // Feature ids are passed as strings; the lookup is done by FunctionSupport with this
        // fragment's context.
        return FunctionSupport.isSupported(activityContext, featureId);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then acts on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_bind_button: //搜索设备绑定
                // A scan is only offered with Bluetooth on; otherwise the user is sent to turn it
                // on.
                if (BluetoothHelper.getInstance().getBluetoothAdapter().isEnabled()) {
                    if (getActivity() != null) {
                        //获取权限
                        String[] permissionList;

                        // On Android Q and later, background location is added only when neither
                        // fine nor coarse location is yet granted; once either is granted, only
                        // the two foreground permissions are asked again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if(ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                            }else{
                                permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                            }
                        } else {
                            permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                        }

                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        List<Permission> deniedPermission = new ArrayList<>();
                        // requestEach emits one Permission result per name; refusals are collected
                        // in deniedPermission and judged once in onComplete.
                        rxPermissions.requestEach(permissionList).subscribe(new Observer<Permission>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Permission permission) {
                                // Background location counts as denied only when it is refused and
                                // no rationale may be shown; a refusal that can still be asked
                                // again does not block the scan. For example fine and coarse
                                // granted, background refused with rationale allowed, leaves the
                                // list empty and the scan starts.
                                if(permission.name.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
                                    if(!permission.granted && !permission.shouldShowRequestPermissionRationale){
                                        deniedPermission.add(permission);
                                    }
                                }else{
                                    if (!permission.granted) {
                                        deniedPermission.add(permission);
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                                // An empty list starts the scan screen; one or more denials shows
                                // a toast instead. An error ends the stream without onComplete, so
                                // neither happens.
                                if (deniedPermission.size() == 0) {
                                    ScanDeviceActivity.start(activityContext);
                                } else {
                                    // 显示至少一个权限被拒绝。
                                    showToast(getString(R.string.please_open_location_permission));
                                }
                            }
                        });
                    }
                } else {  //没打开蓝牙
                    // On devices whose manufacturer string matches this one, only a toast is shown
                    // instead of the settings dialog.
                    if ("KONKA".equalsIgnoreCase(Build.MANUFACTURER)) {
                        showToast(getString(R.string.please_open_bluetooth));
                    } else {
                        // The dialog cannot be cancelled by back or outside taps, and its only
                        // button opens the system Bluetooth settings.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                        builder.setTitle(R.string.string_tip);
                        builder.setMessage(R.string.please_open_bluetooth);
                        builder.setPositiveButton(R.string.sure, (dialog, which) -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
                break;
            case R.id.device_raise_hand_switchButton:  //抬腕亮屏
                // Needs a live connection and no sync in progress, since the command is sent to
                // the device at once.
                if (BleManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) { //连接成功
                    if (!DeviceManager.getInstance().isSyncing()) {
                        // The local flag, the stored preference and the icon are updated before
                        // the command is sent; onRaiseBrightResponse later re-reads the
                        // preference.
                        raiseHandOn = !raiseHandOn;
                        SpUtils.put(activityContext, "RAISE_BRIGHT", raiseHandOn);
                        raiseHandSwitch.setImageResource(raiseHandOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                        BleManager.getInstance().getCommandSender().setRaiseToBright(raiseHandOn);
                    } else {
                        Toast.makeText(activityContext, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activityContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.device_call_reminder_switchButton:  //来电提醒
                // Turning on asks for permissions first; turning off needs none.
                if (!callReminderOn) {  //需要打开此功能
                    if (getActivity() != null) {
                        //获取权限
                        String[] permissionList;
                        // From Android O the answer-calls permission is added, matching the extra
                        // check refreshSwitches makes on those versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            permissionList = new String[]{
                                    Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.CALL_PHONE,
                                    "android.permission.PROCESS_OUTGOING_CALLS",
                                    "android.permission.ANSWER_PHONE_CALLS",
                            };
                        } else {
                            permissionList = new String[]{
                                    Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.CALL_PHONE,
                                    "android.permission.PROCESS_OUTGOING_CALLS",
                            };
                        }

                        // request emits a single Boolean that is true only when every listed
                        // permission is granted.
                        new RxPermissions(getActivity()).request(permissionList).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The switch takes the combined result, so a partial grant stores
                                // false and shows off.
                                callReminderOn = aBoolean;
                                SpUtils.put(activityContext, "tb_call_notify", callReminderOn);
                                callReminderSwitch.setImageResource(callReminderOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                            }

                            @Override
                            public void onError(Throwable e) {
                                callReminderOn = false;
                                SpUtils.put(activityContext, "tb_call_notify", false);
                                callReminderSwitch.setImageResource(R.mipmap.ic_switch_off);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                    } else {
                        // Without a host activity no permission dialog can be shown, so the switch
                        // stays off and false is stored.
                        callReminderOn = false;
                        SpUtils.put(activityContext, "tb_call_notify", false);
                        callReminderSwitch.setImageResource(R.mipmap.ic_switch_off);
                    }
                } else {  //关闭此功能
                    // The flag is true here, so the toggle always yields false.
                    callReminderOn = !callReminderOn;
                    SpUtils.put(activityContext, "tb_call_notify", callReminderOn);
                    callReminderSwitch.setImageResource(R.mipmap.ic_switch_off);
                }
                break;
            case R.id.device_sms_reminder_switchButton:  //短信提醒
                if (!smsReminderOn) { //打开短信提醒
                    if (getActivity() != null) {
                        //获取权限
                        String[] permissionList = new String[]{
                                Manifest.permission.READ_SMS,
                                Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_CONTACTS
                        };

                        // As with the call switch, a single Boolean reports whether all three
                        // permissions were granted.
                        new RxPermissions(getActivity()).request(permissionList).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                smsReminderOn = aBoolean;
                                SpUtils.put(activityContext, "tb_sms_notify", smsReminderOn);
                                smsReminderSwitch.setImageResource(smsReminderOn ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

                                // For one manufacturer an extra SMS permission request is made
                                // through ConnectionUtils after every result, granted or not.
                                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                    ConnectionUtils.requestXiaomiSmsPermission(getActivity());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                smsReminderOn = false;
                                SpUtils.put(activityContext, "tb_sms_notify", false);
                                smsReminderSwitch.setImageResource(R.mipmap.ic_switch_off);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                    } else {
                        smsReminderOn = false;
                        SpUtils.put(activityContext, "tb_sms_notify", false);
                        smsReminderSwitch.setImageResource(R.mipmap.ic_switch_off);
                    }
                } else { //关闭短信提醒
                    // The flag is true here, so this stores false.
                    smsReminderOn = !smsReminderOn;
                    SpUtils.put(activityContext, "tb_sms_notify", smsReminderOn);
                    smsReminderSwitch.setImageResource(R.mipmap.ic_switch_off);
                }
                break;
            case R.id.device_find_device_layout: //查找设备
                if (BleManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) { //连接成功
                    if (!DeviceManager.getInstance().isSyncing()) {
                        // A second tap while finding only shows a toast, so one find command is in
                        // flight at a time.
                        if (!finding) {

                            findDeviceArrow.setVisibility(View.GONE);
                            findDeviceLoading.setVisibility(View.VISIBLE);

                            // The loading icon spins 0 to 360 degrees once per second and repeats
                            // until findDeviceTimeout cancels it.
                            rotateAnimator = ObjectAnimator.ofFloat(findDeviceLoading, "rotation", 0f, 360f);
                            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            rotateAnimator.setDuration(1000);
                            rotateAnimator.start();

                            // If the device never answers, the spinner stops after 10 seconds; a
                            // device reply shortens this, see the "receive_find_device_response"
                            // event.
                            handler.postDelayed(findDeviceTimeout, 10000);

                            BleManager.getInstance().getCommandSender().findDevice();

                            finding = true;
                        } else {
                            showToast(getString(R.string.string_find_device_not_fast));
                        }
                    } else {
                        Toast.makeText(activityContext, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showToast(getString(R.string.please_connect_device_first));
                }
                break;
            case R.id.device_firmware_version_layout: //固件升级
                // Each guard returns early from onClick, so nothing after it runs for that tap.
                if (DeviceManager.getInstance().isSyncing()) { //正在同步数据
                    Toast.makeText(activityContext, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the stored battery value: 14 blocks the upgrade with a toast, while 15 lets
                // it go on.
                int battery = (int) SpUtils.get(activityContext, "battery", 0);
                if (battery < 15) { //电量低
                    Toast.makeText(activityContext, getString(R.string.string_low_battery_to_upgrade_firmware), Toast.LENGTH_SHORT).show();
                    return;
                }

                // All three values come from the "FIRMWARE_INFO" file: the device version string,
                // the cached server answer as JSON, and the number passed to the presenter.
                String currentVersion = (String) SpUtils.getFromFile(activityContext, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
                String jsonVersion = (String) SpUtils.getFromFile(activityContext, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
                int firmwareNumber = (int) SpUtils.getFromFile(activityContext, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);

                if (currentVersion == null || TextUtils.isEmpty(currentVersion)) {
                    showToast(getString(R.string.string_firmware_version_error));
                    return;
                }

                // With no cached server answer, the presenter is asked to fetch one and this tap
                // ends without opening an upgrade screen; without a network only a toast is shown.
                if (jsonVersion == null || TextUtils.isEmpty(jsonVersion)) {
                    if (NetworkUtils.isNetworkAvailable(activityContext)) {
                        if (presenter != null) {
                            presenter.requestFirmwareInfo(firmwareNumber);
                        }
                    } else {
                        showToast(getString(R.string.string_connect_net));
                    }
                    return;
                }

                try {
                    UpgradeFirmwareBean serviceBean = new Gson().fromJson(jsonVersion, UpgradeFirmwareBean.class);
                    String[] currentVersions = currentVersion.split("\\.");
                    // The dotted version is folded into one number: "1.2.3" gives 1 × 1000 + 2 ×
                    // 100 + 3 = 1203, which is then compared with the server's version; parts
                    // after the third are ignored.
                    int currentFirmware = Integer.parseInt(currentVersions[0]) * 1000 + Integer.parseInt(currentVersions[1]) * 100 + Integer.parseInt(currentVersions[2]);

                    // Only a strictly greater server version opens an upgrade screen; an equal one
                    // shows the "latest version" toast.
                    if (serviceBean.getVersion() > currentFirmware) { //检查到了新版本
                        int firmwarePlatform = (int) SpUtils.get(activityContext, "FIRMWARE_PLATFORM", -1);
                        // The stored platform picks the upgrade screen: 6, 7 and 8 each have their
                        // own, and -1 (no value stored) or any other value uses
                        // FirmwareUpgradeActivity.
                        if (firmwarePlatform == 6) {
                            OtaActivity.start(activityContext, false);
                        } else if (firmwarePlatform == 7) {
                            RtkOtaActivity.start(activityContext, false);
                        } else if (firmwarePlatform == 8) {
                            JieliOtaActivity.start(activityContext, false);
                        } else {
                            FirmwareUpgradeActivity.start(activityContext, false);
                        }
                    } else { //没有新版本

                        showToast(getString(R.string.string_firmware_is_last_version));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (NetworkUtils.isNetworkAvailable(activityContext)) {
                        if (presenter != null) {
                            presenter.requestFirmwareInfo(firmwareNumber);
                        }
                    } else {
                        showToast(getString(R.string.string_connect_net));
                    }
                }
                break;
            case R.id.device_unbind_device_layout:  //绑定/解绑设备
                // Reads the preference rather than the bound field; when unbound, this item opens
                // the scan screen.
                if (!(boolean) SpUtils.get(activityContext, "bind_device", false)) {
                    ScanDeviceActivity.start(getHostContext());
                } else { //解绑设备
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    builder.setTitle(R.string.string_tip);
                    builder.setMessage(R.string.string_is_sure_unbind_device);
                    // Confirming clears the stored device and tears down the Bluetooth link before
                    // the layouts switch to the unbound view.
                    builder.setPositiveButton(R.string.sure, (dialog, id) -> {
                        //解绑设备
                        DeviceManager.getInstance().reset();
                        // Name, address and battery are reset so later reads do not show the old
                        // device.
                        SpUtils.put(activityContext, "bind_device", false);
                        SpUtils.put(activityContext, "deviceName", "");
                        SpUtils.put(activityContext, "mac", "");
                        SpUtils.put(activityContext, "battery", 0);
                        // Disconnect runs first, then the stored device is cleared, then the
                        // manager is closed.
                        BleManager.getInstance().disconnect();
                        BleManager.getInstance().clearConnectedDevice();
                        BleManager.getInstance().close();

                        noBindLayout.setVisibility(View.VISIBLE);
                        bindLayout.setVisibility(View.GONE);

                        // Tells other subscribers about the bind change; this fragment's
                        // onMessageEvent has no case for this message.
                        EventBus.getDefault().post(new MessageEvent("response_bind"));

                        // The firmware number is zeroed before the feature event is posted; this
                        // fragment handles that event itself by re-running
                        // refreshFunctionVisibility.
                        SpUtils.putToFile(activityContext, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);
                        EventBus.getDefault().post(new MessageEvent("receive_device_fun_response"));

                        showToast(getString(R.string.string_unbind_success));
                    });

                    builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
                    builder.create().show();
                }
                break;
            case R.id.device_heart_detection_layout:  //心率检测
                // Opens the reminder settings screen with 2 for heart detection; no connection
                // check is made first.
                ReminderSettingActivity.start(activityContext, 2);
                break;
            case R.id.device_tiwen_detection_layout:  //体温检测
                // Same screen with 5 for body temperature, also without a connection check.
                ReminderSettingActivity.start(activityContext, 5);
                break;
            case R.id.device_dial_push_layout:  //表盘推送
                // Dial push needs a connection and then no sync in progress, checked in that
                // order.
                if (BleManager.getInstance().getConnectionState() != BluetoothProfile.STATE_CONNECTED) { //未连接设备
                    Toast.makeText(activityContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (DeviceManager.getInstance().isSyncing()) { //正在同步数据
                    Toast.makeText(activityContext, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    return;
                }
                DialUpgradeActivity.start(activityContext);
                break;
            case R.id.device_wechat_sport_layout:  //微信运动
                BindWeChatSportActivity.start(activityContext);
                break;
            case R.id.device_more_layout:  //更多
                DeviceMoreActivity.start(activityContext);
                break;
            case R.id.device_notification_layout:  //消息通知
                // The notification list only opens once the app is an enabled notification
                // listener; otherwise the user is sent to the system listener settings.
                if (!ConnectionUtils.isNotificationListenerEnabled(activityContext)) { // 需要开启“消息通知”权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                    builder.setTitle(R.string.notificationListener_prompt_title);
                    builder.setMessage(R.string.notificationListener_prompt_content);
                    builder.setPositiveButton(R.string.sure, (dialog, id) -> {
                        dialog.dismiss();
                        // Request code 104 is matched in onActivityResult, which opens the list if
                        // access was granted meanwhile.
                        startActivityForResult(notificationSettingsIntent, 104);
                    });

                    // There is no cancel button, so the dialog can only be left through the
                    // settings screen.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    NotificationListActivity.start(activityContext);
                }
                break;
            case R.id.device_camera_layout:  //摄像
                if (getActivity() != null) {
                    // Permissions are checked before the connection; the connection and sync
                    // checks happen only after both are granted.
                    new RxPermissions(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                if (BleManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) { //连接成功
                                    if (!DeviceManager.getInstance().isSyncing()) {
                                        // The camera is opened through a device command; nothing
                                        // is launched on the phone here.
                                        BleManager.getInstance().getCommandSender().openCamera();
                                    } else {
                                        Toast.makeText(activityContext, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    showToast(getString(R.string.bluetooth_is_not_connect));
                                }
                            } else {
                                showToast(getString(R.string.string_please_open_the_permission));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(getString(R.string.string_please_open_the_permission));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }

                break;
            case R.id.device_syn_data: //同步数据
                if (BleManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) { //连接成功
                    // The first event also reaches this fragment's own onMessageEvent, which
                    // disables the sync button at once; the second event starts the sync.
                    EventBus.getDefault().post(new MessageEvent("receive_step_data_start"));
                    EventBus.getDefault().post(new MessageEvent("auto_syn_ble_data"));
                } else {
                    showToast(getString(R.string.please_connect_device_first));
                }
                break;
            case R.id.device_sync_contact_layout: // Synchronize Contacts
                if (BleManager.getInstance().getConnectionState() != BluetoothProfile.STATE_CONNECTED) { //未连接设备
                    Toast.makeText(activityContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Contact sync needs a connection but, unlike dial push, does not check for a sync
                // in progress.
                startActivity(new Intent(getActivity(), SyncContactActivity.class));
                break;
            case R.id.device_send_postcard_layout: // Send postcard
                if (BleManager.getInstance().getConnectionState() != BluetoothProfile.STATE_CONNECTED) { //未连接设备
                    Toast.makeText(activityContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(getActivity(), WalletActivity.class);
                // Both the postcard and QR code items open WalletActivity; only the QR_CODE_TYPE
                // extra differs, 2 here and 1 below.
                intent2.putExtra("QR_CODE_TYPE", 2);
                startActivity(intent2);
                break;
            case R.id.device_send_qrcode_layout: // Send QR Code
                if (BleManager.getInstance().getConnectionState() != BluetoothProfile.STATE_CONNECTED) { //未连接设备
                    Toast.makeText(activityContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                intent.putExtra("QR_CODE_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.device_music_layout:  //音乐
                if (BleManager.getInstance().getConnectionState() != BluetoothProfile.STATE_CONNECTED) { //未连接设备
                    Toast.makeText(activityContext, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                MusicManagerActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * One static Intent for the system notification listener settings action is shared by every
     * instance and is never changed after the static block.
     */
    private static final Intent notificationSettingsIntent;

    static {
        notificationSettingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }

    /**
     * 10秒超时
     */
    private Runnable findDeviceTimeout = new Runnable() {
        @Override
        public void run() {
            // Runs either 10 seconds after a find tap or 1 second after the device answers, and
            // puts the row back so another find is allowed.
            finding = false;

            findDeviceLoading.setVisibility(View.GONE);
            findDeviceArrow.setVisibility(View.VISIBLE);
            // rotateAnimator is null until the first find tap, hence the check.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator.end();
            }
        }
    };

    @Override
    public void onResponseConnectFail() {
        super.onResponseConnectFail();
        AppLog.debug(DeviceFragment.class.getSimpleName(), "onResponseConnectFail");
        // Only the connection views are repainted; bound and battery stay as they were.
        refreshConnectState();
    }

    @Override
    public void onBindResponse() {
        super.onBindResponse();
        // Only the bind flag and the two layouts are updated here; name, battery and switches are
        // repainted by onConnectSuccess or initLazyData.
        bound = (boolean) SpUtils.get(activityContext, "bind_device", false);
        bindLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        noBindLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFirmwareUpgradeReceived(UpgradeFirmwareBean firmwareVersion) {
        // The new-version dot is shown for every upgrade notice; the
        // "receive_response_firmware_not_upgrade" and "receive_firmware_upgrade_success" events
        // hide it again.
        firmwareNewDot.setVisibility(View.VISIBLE);

        // A value of 1 forces the upgrade through a dialog that cannot be cancelled and has only a
        // confirm button; any other value passes the notice on as an event for other subscribers.
        if (firmwareVersion.getImposed() == 1) { //强制升级
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setTitle(R.string.string_tip);
            builder.setMessage(R.string.string_force_upgrade);
            builder.setPositiveButton(R.string.sure, (dialog, id) -> {
                dialog.dismiss();
                // The upgrade screen is chosen by the stored firmware platform, as in the firmware
                // item; other values use the generic upgrade screen.
                int firmwarePlatform = (int) SpUtils.get(activityContext, "FIRMWARE_PLATFORM", -1);
                if (firmwarePlatform == 6) {
                    OtaActivity.start(activityContext, false);
                } else if (firmwarePlatform == 7) {
                    RtkOtaActivity.start(activityContext, false);
                } else if (firmwarePlatform == 8) {
                    JieliOtaActivity.start(activityContext, false);
                } else {
                    FirmwareUpgradeActivity.start(activityContext, false);
                }
            });

            // Both cancel settings are set so that back presses and outside taps cannot dismiss
            // the forced upgrade.
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else { //不强制升级
            EventBus.getDefault().post(new MessageEvent("receive_response_firmware_next"));
        }
    }

    private void refreshFunctionVisibility() {
        // When features should be hidden, hideAllItems leaves only camera and notification
        // visible; otherwise each item follows its feature id.
        if (ConnectionUtils.shouldHideFeatures(getActivity())){
            hideAllItems();
        }else{
            // 按设备支持的功能显示各项
            firmwareVersionLayout.setVisibility(isFeatureEnabled("16") ? View.VISIBLE : View.GONE);
            raiseHandLayout.setVisibility(isFeatureEnabled("10") ? View.VISIBLE : View.GONE);
            cameraLayout.setVisibility(isFeatureEnabled("13") ? View.VISIBLE : View.GONE);
            notificationLayout.setVisibility(isFeatureEnabled("14") ? View.VISIBLE : View.GONE);
            // The more item is shown whenever features are not hidden, regardless of device
            // support.
            moreLayout.setVisibility(View.VISIBLE);
            heartDetectionLayout.setVisibility(isFeatureEnabled("1") ? View.VISIBLE : View.GONE);
            tiwenDetectionLayout.setVisibility(isFeatureEnabled("5") ? View.VISIBLE : View.GONE);
            dialPushLayout.setVisibility(isFeatureEnabled("3") ? View.VISIBLE : View.GONE);
            wechatSportLayout.setVisibility(isFeatureEnabled("4") ? View.VISIBLE : View.GONE);
            syncContactLayout.setVisibility(isFeatureEnabled("28") ? View.VISIBLE : View.GONE);
            sendQrcodeLayout.setVisibility(isFeatureEnabled("26") ? View.VISIBLE : View.GONE);
            sendPostcardLayout.setVisibility(isFeatureEnabled("27") ? View.VISIBLE : View.GONE);
            musicLayout.setVisibility(isFeatureEnabled("30") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is only logged; the listener check below decides what happens.
        AppLog.debug(DeviceFragment.class.getSimpleName(), "onActivityResult = " + requestCode + " ; " + resultCode);
        // Only the request started by the notification dialog is handled, and the list opens only
        // if listener access is now on.
        if (requestCode == 104 && ConnectionUtils.isNotificationListenerEnabled(activityContext)) {
            NotificationListActivity.start(activityContext);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the pending find timeout and the delayed sync toast, both of which touch this
        // fragment's views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Messages are matched by string; ones with no case here are ignored.
        if (messageEvent != null) {
            switch (messageEvent.getMessage()) {
                // Progress follows the percentages used by refreshConnectState: step data 20%,
                // sleep 40%, heart and temperature both 60%, the fourth set 80%, the fifth 100%.
                case "receive_step_data_start":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_data));
                    break;
                case "receive_step_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_ing_data, "20%"));
                    break;
                case "receive_sleep_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_ing_data, "40%"));
                    break;
                case "receive_heart_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_ing_data, "60%"));
                    break;
                case "receive_tiwen_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_ing_data, "60%"));
                    break;
                // Oxygen and blood results leave the label as it is.
                case "receive_oxygen_data_success":
                    break;
                case "receive_blood_data_success":
                    break;
                case "receive_four_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_ing_data, "80%"));
                    break;
                case "receive_five_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    synDataTv.setText(getString(R.string.is_syn_ing_data, "100%"));
                    break;
                case "receive_data_success":
                    synDataTv.setEnabled(false);
                    synDataTv.setTextColor(ContextCompat.getColor(activityContext, R.color.color_C4C4C4));
                    // The label shows success at once, and the button stays disabled until the
                    // delayed refresh below.
                    synDataTv.setText(getString(R.string.syn_data_success));

                    // After one second a toast is shown and refreshConnectState repaints the
                    // button from the live sync state, enabling it again if connected and no sync
                    // is running.
                    handler.postDelayed(() -> {
                        Toast.makeText(activityContext, getString(R.string.syn_data_success), Toast.LENGTH_SHORT).show();
                        refreshConnectState();
                    }, 1000);
                    break;
                case "receive_data_time_out":
                    // A sync timeout repaints from the live connection and sync state, which also
                    // resets the button.
                    refreshConnectState();
                    break;
                case "receive_find_device_response":
                    // A device reply replaces the 10-second timeout with a 1-second one; for
                    // example a reply 3 seconds after the tap stops the spinner at about 4
                    // seconds.
                    handler.removeCallbacks(findDeviceTimeout);
                    handler.postDelayed(findDeviceTimeout, 1000);
                    break;
                case "receive_device_fun_response":
                    refreshFunctionVisibility();
                    break;
                case "receive_response_firmware_success":
                    // Only an UpgradeFirmwareBean payload is handled; any other payload is
                    // dropped.
                    if (messageEvent.getData() != null && messageEvent.getData() instanceof UpgradeFirmwareBean) {
                        onFirmwareUpgradeReceived((UpgradeFirmwareBean) messageEvent.getData());
                    }
                    break;
                case "receive_response_firmware_not_upgrade":
                case "receive_firmware_upgrade_success":
                    firmwareNewDot.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // Base setup runs first, then this fragment applies its own ImmersionBar settings with the
        // color_write color resource.
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.b(true);
        immersionBar.a(R.color.color_write);
        immersionBar.d(true);
        immersionBar.i();
    }


}
