/*
 * Shows the bound watch's state on one screen and turns taps on its rows into device commands,
 * permission requests or activity launches. Bind, battery, firmware and switch state live in
 * SharedPrefsHelper preferences. The fragment copies them into fields and images whenever a
 * connection, bind, battery, version or raise-hand callback from DeviceEventFragment fires, and it
 * redraws the sync button from KeyValue messages delivered to onMessageEvent. Every click goes
 * through one onClick switch, where most device actions first require connection state 2 and no
 * running SyncController sync. initArgs looks up every view the other methods dereference, so it
 * has to run before initView or any callback.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.Manifest.permission;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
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

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.gyf.immersionbar.ImmersionBar;
import c.i.a.d_2;
import c.i.a.k;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.DeviceEventFragment;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceFunctions;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeDetailView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationExtraView;
import com.belvinor.www.LookfitPlatform.presenter.DeviceFunctionPresenter;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.BindWeChatSportActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DeviceMoreActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DialMarketActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.FirmwareUpgradeActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.LoginActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MusicManagerActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.NotificationListActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ReminderSettingActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ScanDeviceActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.SyncContactActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.WalletActivity;
import com.belvinor.www.LookfitPlatform.ota.OtaActivity;
import com.belvinor.www.LookfitPlatform.ota.RtkOtaActivity;
import com.belvinor.www.LookfitPlatform.ota.jieli.JieliOtaActivity;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.NetworkUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The type argument is the presenter interface: createPresenter returns a DeviceFunctionPresenter,
 * and the firmware click casts presenter to LocationExtraView to call loadFirmwareStatus.
 * HomeDetailView is satisfied by showFirmware, which is also reached from the firmware-success
 * message in onMessageEvent.
 */
public class DeviceFragment extends DeviceEventFragment<LocationExtraView> implements HomeDetailView {
    private TextView deviceNameTv;
    private TextView connectStateTv;
    private TextView batteryTv;
    private ImageView connectStateIv;
    private ImageView batteryIv;
    /**
     * bindLayout and noBindLayout are always set to opposite visibilities, so exactly one of them
     * shows, chosen by the bind_device preference.
     */
    private NestedScrollView bindLayout;
    private ConstraintLayout noBindLayout;
    /**
     * These switches are plain ImageViews. Their on or off look is only the ic_switch_on or
     * ic_switch_off image set next to the matching boolean field, so image and field have to be
     * changed together.
     */
    private ImageView raiseHandSwitch;
    private ImageView callSwitch;
    private ImageView smsSwitch;
    private TextView firmwareVersionTv;
    private ImageView findDeviceRight;
    private ImageView findDeviceLoad;
    private TextView syncDataBtn;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It carries the find-device reset and the delayed sync-success toast, and
     * onDestroyView drops both.
     */
    private Handler handler = new Handler();
    /**
     * Cached copy of the bind_device preference. updateConnectState and updateBattery branch on
     * it, so it must be re-read before they run.
     */
    private boolean isBound;
    /**
     * These three flags mirror the RAISE_BRIGHT, tb_call_notify and tb_sms_notify preferences, and
     * the switch images are drawn from them.
     */
    private boolean isRaiseBright;
    private boolean isCallEnabled;
    private boolean isSmsEnabled;
    /**
     * True from a find-device tap until resetFindRunnable runs. While it is set, a second tap only
     * shows a toast and sends nothing to the device.
     */
    private boolean isFinding;

    private ImageView firmwareNewIv;
    /**
     * A new rotation animator is made on each find-device tap. It repeats forever, so only
     * resetFindRunnable stops it.
     */
    private ObjectAnimator findDeviceAnimator;


    /**
     * Feature rows that initArgs assigns and that updateLayoutVisibility or hideAllLayouts show
     * and hide. The find-device, call-reminder and SMS-reminder rows are not among them, so they
     * never change visibility here.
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
     * Opened with request code 104 from the notification row. onActivityResult checks the same
     * code, so the two values must stay equal.
     */
    private static final Intent NOTIFICATION_SETTINGS_INTENT = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

    /**
     * Used only when CommonUtils.isFirmware9999 is true. It hides every managed row except camera
     * and notification, which it forces visible whatever their function flags say.
     */
    private void hideAllLayouts() {
        moreLayout.setVisibility(View.GONE);
        heartDetectionLayout.setVisibility(View.GONE);
        tiwenDetectionLayout.setVisibility(View.GONE);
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

    /**
     * Calls super first and then sets up the status bar for this screen, with the color_write
     * status bar color and dark status bar text.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Immersion bar setup on the status bar.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Pads the layout so content starts below the status bar instead of under it.
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.color_write);
        immersionBar.statusBarDarkFont(true);
        // The color and font settings above only take effect once init is called, so it stays
        // last.
        immersionBar.init();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }


    @Override
    protected void initData() {

    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void initView() {
        isBound = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        bindLayout.setVisibility(isBound ? View.VISIBLE : View.GONE);
        noBindLayout.setVisibility(!isBound ? View.VISIBLE : View.GONE);
        updateConnectState();
        updateBattery();
        updateSwitchStates();
    }

    @Override
    public void onConnectFail() {
        super.onConnectFail();
        LogUtils.logDebug(DeviceFragment.class.getSimpleName(), "onResponseConnectFail");
        updateConnectState();

    }

    @Override
    public void onConnectSuccess() {
        super.onConnectSuccess();
        isBound = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        bindLayout.setVisibility(isBound ? View.VISIBLE : View.GONE);
        noBindLayout.setVisibility(!isBound ? View.VISIBLE : View.GONE);
        updateConnectState();
        updateBattery();
        updateSwitchStates();
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
        updateConnectState();
    }

    @Override
    public void onRaiseHandChanged() {
        super.onRaiseHandChanged();
        isRaiseBright = (boolean) SharedPrefsHelper.getPreference(context, "RAISE_BRIGHT", false);
        raiseHandSwitch.setImageResource(isRaiseBright ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    @Override
    public void onDeviceVersionReceived() {
        super.onDeviceVersionReceived();
        firmwareVersionTv.setText((String)SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", "--"));
        // Receiving a version refreshes the rows, since the special-firmware check depends on it.
        updateLayoutVisibility();
    }

    @Override
    public void onBindResponse() {
        super.onBindResponse();
        isBound = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        bindLayout.setVisibility(isBound ? View.VISIBLE : View.GONE);
        noBindLayout.setVisibility(!isBound ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebug(DeviceFragment.class.getSimpleName(), "onActivityResult = " + requestCode + " ; " + resultCode);
        if (requestCode == 104) {
            if (CommonUtils.isNotificationListenerEnabled(context)) {
                NotificationListActivity.start(context);
            }
        }
    }

    @Override
    protected void initArgs(Bundle bundle) {
        noBindLayout = (ConstraintLayout) rootView.findViewById(R.id.device_no_bind_layout);
        bindLayout = (NestedScrollView) rootView.findViewById(R.id.device_bind_layout);
        deviceNameTv = (TextView) rootView.findViewById(R.id.device_bind_name);
        connectStateTv = (TextView) rootView.findViewById(R.id.device_connect_state_tv);
        connectStateIv = (ImageView) rootView.findViewById(R.id.device_connect_state_iv);
        batteryIv = (ImageView) rootView.findViewById(R.id.device_battery_iv);
        batteryTv = (TextView) rootView.findViewById(R.id.device_battery_tv);
        firmwareVersionTv = (TextView) rootView.findViewById(R.id.device_firmware_version);
        raiseHandSwitch = (ImageView) rootView.findViewById(R.id.device_raise_hand_switchButton);
        callSwitch = (ImageView) rootView.findViewById(R.id.device_call_reminder_switchButton);
        smsSwitch = (ImageView) rootView.findViewById(R.id.device_sms_reminder_switchButton);
        findDeviceRight = (ImageView) rootView.findViewById(R.id.device_find_device_right);
        findDeviceLoad = (ImageView) rootView.findViewById(R.id.device_find_device_load);
        syncDataBtn = (TextView) rootView.findViewById(R.id.device_syn_data);
        firmwareNewIv = (ImageView) rootView.findViewById(R.id.device_firmware_version_new);

        // Every clickable row registers this fragment as its listener, so all taps go through the
        // id switch in onClick.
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

        // The switch images get their own listeners, so taps on the image reach the switch cases
        // in onClick.
        raiseHandSwitch.setOnClickListener(this);
        callSwitch.setOnClickListener(this);
        smsSwitch.setOnClickListener(this);

        // Row fields are assigned from the same ids already wired above, and hideAllLayouts and
        // updateLayoutVisibility use these references.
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
        updateLayoutVisibility();
    }

    @Override
    public void onBatteryLevel(int level) {
        super.onBatteryLevel(level);
        updateBattery();
    }

    @Override
    protected LocationExtraView createPresenter() {
        return new DeviceFunctionPresenter(this);
    }

    @Override
    public void showFirmware(UpgradeFirmwareBean bean) {
        firmwareNewIv.setVisibility(View.VISIBLE);
        if (bean.getImposed() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.string_tip);
            builder.setMessage(R.string.string_force_upgrade);
            // The dialog is dismissed before the OTA activity starts, so the stale dialog is not
            // left behind the new screen.
            builder.setPositiveButton(R.string.sure, (dialog1, which) -> {
                dialog1.dismiss();
                // As in the manual path in onClick, the platform picks the OTA screen.
                int platform = (int) SharedPrefsHelper.getPreference(context, "FIRMWARE_PLATFORM", -1);
                if (platform == 6) {
                    OtaActivity.launch(context, false);
                } else if (platform == 7) {
                    RtkOtaActivity.launch(context, false);
                } else if (platform == 8) {
                    JieliOtaActivity.startOta(context, false);
                } else {
                    FirmwareUpgradeActivity.launch(context, false);
                }
            });
            Dialog dialog = builder.create();
            // Both flags are needed: the first blocks the back button and the second blocks taps
            // outside the dialog, so a forced update cannot be skipped.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            EventBus.getDefault().post(new KeyValue("receive_response_firmware_next"));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_bind_button: {
                // Location permission is only asked for when Bluetooth is already on. Otherwise
                // the user is sent to turn Bluetooth on first.
                if (DeviceConnectManager.getInstance().getBluetoothAdapter().isEnabled()) {
                    if (getActivity() != null) {
                        String[] permissions;
                        // On Android 10 and above, background location joins the request only when
                        // fine and coarse location are both denied. If either is already granted,
                        // only those two are asked for again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED &&
                                    ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_DENIED) {
                                permissions = new String[]{
                                        permission.ACCESS_FINE_LOCATION,
                                        permission.ACCESS_COARSE_LOCATION,
                                        permission.ACCESS_BACKGROUND_LOCATION
                                };
                            } else {
                                permissions = new String[]{
                                        permission.ACCESS_FINE_LOCATION,
                                        permission.ACCESS_COARSE_LOCATION
                                };
                            }
                        } else {
                            permissions = new String[]{
                                    permission.ACCESS_FINE_LOCATION,
                                    permission.ACCESS_COARSE_LOCATION
                            };
                        }
                        // The permission array and a callback are handed to k. In the callback, a
                        // shows the location-permission toast, and b opens ScanDeviceActivity only
                        // when its all flag is true.
                        k permissionRequest = k.a(DeviceFragment.this);
                        permissionRequest.a(permissions);
                        permissionRequest.a(new d_2() {
                                    @Override
                                    public void a(List<String> permissions, boolean all) {
                                        showToast(getString(R.string.please_open_location_permission));
                                    }

                                    @Override
                                    public void b(List<String> permissions, boolean all) {
                                        if (all) {
                                            ScanDeviceActivity.start(context);
                                        }
                                    }
                                });

                    }
                } else {
                    // On devices whose manufacturer string matches this one, a plain toast is
                    // shown instead of the dialog that links to Bluetooth settings.
                    if ("KONKA".equalsIgnoreCase(Build.MANUFACTURER)) {
                        showToast(getString(R.string.please_open_bluetooth));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.string_tip);
                        builder.setMessage(R.string.please_open_bluetooth);
                        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        });
                        Dialog dialog = builder.create();
                        // The dialog can only be left through its button, which opens the system
                        // Bluetooth settings screen.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
                break;
            }
            case R.id.device_raise_hand_switchButton: {
                // State 2 is the value updateConnectState shows as connected. The raise-hand
                // change is refused both when not connected and while SyncController reports a
                // sync in progress.
                if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                    if (!SyncController.getInstance().isStarted()) {
                        // The flag is flipped, stored and drawn before the command is sent to the
                        // device, so the stored and shown value is the new one even if the device
                        // call has no effect.
                        isRaiseBright = !isRaiseBright;
                        SharedPrefsHelper.putPreference(context, "RAISE_BRIGHT", isRaiseBright);
                        raiseHandSwitch.setImageResource(isRaiseBright ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                        DeviceConnectionManager.getInstance().getStateHelper().setRaiseHandEnabled(isRaiseBright);
                    } else {
                        Toast.makeText(context, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.device_call_reminder_switchButton: {
                // Turning the call reminder off needs no permission: it stores false, draws off
                // and posts close_call at once. Turning it on has to go through the permission
                // request below.
                if (isCallEnabled) {
                    isCallEnabled = false;
                    SharedPrefsHelper.putPreference(context, "tb_call_notify", false);
                    callSwitch.setImageResource(R.mipmap.ic_switch_off);
                    EventBus.getDefault().post(new KeyValue("close_call"));
                } else {
                    if (getActivity() != null) {
                        String[] permissions;
                        // ANSWER_PHONE_CALLS only exists from Android 8.0, so older versions
                        // request the other five permissions only.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            permissions = new String[]{
                                    permission.READ_CALL_LOG,
                                    permission.READ_PHONE_STATE,
                                    permission.READ_CONTACTS,
                                    permission.CALL_PHONE,
                                    permission.PROCESS_OUTGOING_CALLS,
                                    permission.ANSWER_PHONE_CALLS};
                        } else {
                            permissions = new String[]{permission.READ_CALL_LOG,
                                    permission.READ_PHONE_STATE,
                                    permission.READ_CONTACTS,
                                    permission.CALL_PHONE,
                                    permission.PROCESS_OUTGOING_CALLS};
                        }
                        // RxPermissions.request emits one Boolean that is true only if every
                        // listed permission was granted. That value becomes the switch state, so
                        // one denial leaves the reminder off.
                        new RxPermissions(getActivity()).request(permissions).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                isCallEnabled = aBoolean;
                                SharedPrefsHelper.putPreference(context, "tb_call_notify", isCallEnabled);
                                callSwitch.setImageResource(isCallEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                                EventBus.getDefault().post(new KeyValue("open_call"));
                                LogUtils.logInfo("isCheckCall=" + isCallEnabled);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error in the permission stream resets the reminder to off,
                                // the same as the manual off path above.
                                isCallEnabled = false;
                                SharedPrefsHelper.putPreference(context, "tb_call_notify", false);
                                callSwitch.setImageResource(R.mipmap.ic_switch_off);
                                EventBus.getDefault().post(new KeyValue("close_call"));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        // Without a host activity no permission request can be made, so the
                        // reminder stays off.
                        isCallEnabled = false;
                        SharedPrefsHelper.putPreference(context, "tb_call_notify", false);
                        callSwitch.setImageResource(R.mipmap.ic_switch_off);
                        EventBus.getDefault().post(new KeyValue("close_call"));
                    }
                }
                break;
            }
            case R.id.device_camera_layout: {
                if (getActivity() != null) {
                    // Camera and storage permissions are asked for before the connection check, so
                    // they are requested even when no watch is connected.
                    new RxPermissions(getActivity()).request(
                            permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE
                    ).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // The camera command needs connection state 2 and no running sync,
                                // the same gate used by the raise-hand and find-device cases.
                                if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                                    if (!SyncController.getInstance().isStarted()) {
                                        DeviceConnectionManager.getInstance().getStateHelper().openCamera();
                                    } else {
                                        Toast.makeText(context, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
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
            }
            case R.id.device_sms_reminder_switchButton: {
                // Turning SMS reminders off only stores and draws false. Unlike the call reminder,
                // no KeyValue message is posted in either direction.
                if (isSmsEnabled) {
                    isSmsEnabled = false;
                    SharedPrefsHelper.putPreference(context, "tb_sms_notify", false);
                    smsSwitch.setImageResource(R.mipmap.ic_switch_off);
                } else {
                    if (getActivity() != null) {
                        new RxPermissions(getActivity()).request(
                                permission.READ_SMS, permission.RECEIVE_SMS, permission.READ_CONTACTS
                        ).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The granted result becomes the switch state. On one
                                // manufacturer's devices CommonUtils.logLatestSms then also runs
                                // with the host activity.
                                isSmsEnabled = aBoolean;
                                SharedPrefsHelper.putPreference(context, "tb_sms_notify", isSmsEnabled);
                                smsSwitch.setImageResource(isSmsEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

                                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                    CommonUtils.logLatestSms(getActivity());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request leaves SMS reminders off and stored as false.
                                isSmsEnabled = false;
                                SharedPrefsHelper.putPreference(context, "tb_sms_notify", false);
                                smsSwitch.setImageResource(R.mipmap.ic_switch_off);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        isSmsEnabled = false;
                        SharedPrefsHelper.putPreference(context, "tb_sms_notify", false);
                        smsSwitch.setImageResource(R.mipmap.ic_switch_off);
                    }

                }
                break;
            }
            case R.id.device_find_device_layout: {
                // Tapping again while isFinding is true only gives a toast. The device is asked to
                // find itself at most once until resetFindRunnable clears the flag.
                if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                    if (!SyncController.getInstance().isStarted()) {
                        if (!isFinding) {
                            findDeviceRight.setVisibility(View.GONE);
                            findDeviceLoad.setVisibility(View.VISIBLE);
                            // Rotates the loading icon from 0 to 360 degrees once per second and
                            // repeats forever until resetFindRunnable cancels it.
                            findDeviceAnimator = ObjectAnimator.ofFloat(findDeviceLoad, "rotation", 0, 360);
                            findDeviceAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            findDeviceAnimator.setDuration(1000);
                            findDeviceAnimator.start();
                            // Sets a 10 second fallback: if no receive_find_device_response
                            // arrives, the spinner is still reset 10000 ms after the tap.
                            handler.postDelayed(resetFindRunnable, 10000);
                            DeviceConnectionManager.getInstance().getStateHelper().findDevice();
                            isFinding = true;
                        } else {
                            showToast(getString(R.string.string_find_device_not_fast));
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showToast(getString(R.string.please_connect_device_first));
                }
                break;
            }
            case R.id.device_firmware_version_layout: {
                // Three gates come before any firmware lookup: no sync in progress, a stored
                // battery of at least 20, and a stored firmware version. A battery of 19 is
                // refused and 20 passes; a missing battery preference reads as 0 and is refused.
                if (SyncController.getInstance().isStarted()) {
                    Toast.makeText(context, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                    return;
                }
                int battery = (int) SharedPrefsHelper.getPreference(context, "battery", 0);
                if (battery < 20) {
                    Toast.makeText(context, getString(R.string.string_low_battery_to_upgrade_firmware), Toast.LENGTH_SHORT).show();
                    return;
                }

                // All three values come from the FIRMWARE_INFO preferences file. FIRMWARE_NUMBER
                // defaults to 0 and is what the server lookup below receives.
                String firmwareVersion = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
                String firmwareInfo = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
                int firmwareNumber = (int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);

                // An empty or missing version stops here with a toast, because the comparison
                // below needs three dot-separated numbers.
                if (firmwareVersion == null || TextUtils.isEmpty(firmwareVersion)) {
                    showToast(getString(R.string.string_firmware_version_error));
                    return;
                }

                //已经保存了固件版本，通过保存的固件信息判断是否升级固件
                if (firmwareInfo != null && !TextUtils.isEmpty(firmwareInfo)) {
                    // Parsing the cached server bean and the local version both happen inside the
                    // try, so any failure in either drops to the network fallback in the catch.
                    try {
                        Gson gson = new Gson();
                        UpgradeFirmwareBean currentFirmwareBean = gson.fromJson(firmwareInfo, UpgradeFirmwareBean.class);
                        String[] firmwareNumbers = firmwareVersion.split("\\.");
                        // The version is folded into one number as first part times 1000 plus
                        // second part times 100 plus third part, so "1.2.3" gives 1000 + 200 + 3 =
                        // 1203, which is then compared with the bean's getVersion value.
                        int currentFirmwareNumber = Integer.parseInt(firmwareNumbers[0]) * 1000
                                + Integer.parseInt(firmwareNumbers[1]) * 100 + Integer.parseInt(firmwareNumbers[2]);
                        // An update is offered only when the cached version is strictly greater.
                        // Equal values show the already-latest toast.
                        if (currentFirmwareBean.getVersion() > currentFirmwareNumber) {
                            // The same platform check as in showFirmware picks which OTA activity
                            // starts. The -1 default and unknown values go to
                            // FirmwareUpgradeActivity.
                            int platform = (int) SharedPrefsHelper.getPreference(context, "FIRMWARE_PLATFORM", -1);
                            if (platform == 6) {
                                OtaActivity.launch(context, false);
                            } else if (platform == 7) {
                                RtkOtaActivity.launch(context, false);
                            } else if (platform == 8) {
                                JieliOtaActivity.startOta(context, false);
                            } else {
                                FirmwareUpgradeActivity.launch(context, false);
                            }
                        } else {
                            showToast(getString(R.string.string_firmware_is_last_version));
                        }
                    } catch (Exception e) {
                        // Reached on a JSON parse failure or a version string with fewer than
                        // three parts or non-numeric parts, for example "1.2". When the network is
                        // up, the presenter is asked about the stored firmware number instead of
                        // using the cache.
                        e.printStackTrace();
                        //已保存固件版本，但是固件信息转换失败，防止异常，检查最新固件信息
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            if (presenter != null) {
                                // The presenter is cast to LocationExtraView to reach
                                // loadFirmwareStatus, and the call is skipped when no presenter
                                // exists.
                                LocationExtraView view = (LocationExtraView) presenter;
                                view.loadFirmwareStatus(firmwareNumber);
                            }
                        } else {
                            showToast(getString(R.string.string_connect_net));
                        }
                    }
                } else {
                    // With no cached server info, the lookup always goes to the presenter and
                    // needs a network connection.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (presenter != null) {
                            LocationExtraView view = (LocationExtraView) presenter;
                            view.loadFirmwareStatus(firmwareNumber);
                        }
                    } else {
                        showToast(getString(R.string.string_connect_net));
                    }
                }

                break;
            }
            case R.id.device_unbind_device_layout: {
                // The bind flag is read fresh from preferences here rather than from isBound. When
                // nothing is bound, this row opens the scan screen instead of asking to unbind.
                boolean isBind = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
                if (!isBind) {
                    ScanDeviceActivity.start(getHostContext());
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    builder2.setTitle(R.string.string_tip);
                    builder2.setMessage(R.string.string_is_sure_unbind_device);
                    builder2.setPositiveButton(R.string.sure, (dialog, which) -> {
                        // On confirm, the sync range and stored device preferences are cleared
                        // before the connection is torn down by disconnecting, unbonding and then
                        // closing GATT. After that the containers are swapped by hand, since this
                        // path does not go through onBindResponse.
                        SyncController.getInstance().resetRange();
                        SharedPrefsHelper.putPreference(context, "bind_device", false);
                        SharedPrefsHelper.putPreference(context, "deviceName", "");
                        SharedPrefsHelper.putPreference(context, "mac", "");
                        SharedPrefsHelper.putPreference(context, "battery", 0);
                        DeviceConnectionManager.getInstance().disconnectDevice();
                        DeviceConnectionManager.getInstance().unbondDevice();
                        DeviceConnectionManager.getInstance().disconnectGatt();
                        noBindLayout.setVisibility(View.VISIBLE);
                        bindLayout.setVisibility(View.GONE);
                        // response_bind tells other subscribers the bind state changed.
                        // FIRMWARE_NUMBER is reset to 0 before receive_device_fun_response is
                        // posted, and this fragment handles that message by recomputing row
                        // visibility.
                        EventBus.getDefault().post(new KeyValue("response_bind"));
                        SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);
                        EventBus.getDefault().post(new KeyValue("receive_device_fun_response"));
                        showToast(getString(R.string.string_unbind_success));
                    });
                    builder2.setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    Dialog dialog2 = builder2.create();
                    dialog2.show();
                }
                break;
            }
            case R.id.device_syn_data: {
                // Only posts messages. receive_step_data_start is also handled in onMessageEvent
                // here, where it disables the button at once, and auto_syn_ble_data is left to
                // other subscribers.
                if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                    EventBus.getDefault().post(new KeyValue("receive_step_data_start"));
                    EventBus.getDefault().post(new KeyValue("auto_syn_ble_data"));
                } else {
                    showToast(getString(R.string.please_connect_device_first));
                }

                break;
            }
            case R.id.device_notification_layout: {
                // When the listener is already enabled, the list opens directly. Otherwise a
                // dialog that cannot be cancelled leads to the system settings screen, and
                // onActivityResult checks again when the user comes back.
                if (CommonUtils.isNotificationListenerEnabled(context)) {
                    NotificationListActivity.start(context);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.notificationListener_prompt_title);
                    builder.setMessage(R.string.notificationListener_prompt_content);
                    builder.setPositiveButton(R.string.sure, (d, w) -> {
                        d.dismiss();
                        startActivityForResult(NOTIFICATION_SETTINGS_INTENT, 104);
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
                break;
            }
            case R.id.device_more_layout: {
                DeviceMoreActivity.start(context);
                break;
            }
            case R.id.device_wechat_sport_layout: {
                BindWeChatSportActivity.start(context);
                break;
            }
            case R.id.device_dial_push_layout: {
                // The checks run in order: signed-in user, then connection state 2, then no
                // running sync. A logged-out user is sent to login even when no watch is
                // connected.
                if (UserManager.getInstance().getUser() == null) {
                    LoginActivity.start(context);
                    return;
                }
                if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
                    Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (SyncController.getInstance().isStarted()) {
                    Toast.makeText(context, getString(R.string.is_syn_data_wait), Toast.LENGTH_SHORT).show();
                } else {
                    DialMarketActivity.start(context);
                }
                break;
            }
            case R.id.device_tiwen_detection_layout: {
                ReminderSettingActivity.start(context, 5);
                break;
            }
            case R.id.device_heart_detection_layout: {
                ReminderSettingActivity.start(context, 2);
                break;
            }
            case R.id.device_sync_contact_layout: {
                // Needs a connected watch and READ_CONTACTS. A denial or an error gives no
                // feedback and does not open the contact screen.
                if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
                    Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getActivity() != null) {
                    new RxPermissions(getActivity()).request(permission.READ_CONTACTS).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent(getActivity(), SyncContactActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
                break;
            }
            case R.id.device_send_qrcode_layout: {
                // The QR code and postcard rows both open WalletActivity after the same connection
                // check. Only the QR_CODE_TYPE extra differs: 1 here and 2 for the postcard row.
                if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
                    Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                intent.putExtra("QR_CODE_TYPE", 1);
                startActivity(intent);
                break;
            }
            case R.id.device_send_postcard_layout: {
                if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
                    Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                intent.putExtra("QR_CODE_TYPE", 2);
                startActivity(intent);
                break;
            }
            case R.id.device_music_layout: {
                // The music screen opens only when connected; a running sync does not block it.
                if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
                    Toast.makeText(context, getString(R.string.please_connect_device_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                MusicManagerActivity.start(getActivity());
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Undoes the find-device display by clearing isFinding, swapping the loading icon back to the
     * arrow and stopping the endless animator. The null check covers a run before any find tap
     * created the animator.
     */
    private Runnable resetFindRunnable = new Runnable() {
        @Override
        public void run() {
            isFinding = false;
            findDeviceLoad.setVisibility(View.GONE);
            findDeviceRight.setVisibility(View.VISIBLE);
            if (findDeviceAnimator != null) {
                findDeviceAnimator.cancel();
                findDeviceAnimator.end();
            }
        }
    };

    @Override
    public void onMessageEvent(KeyValue event) {
        super.onMessageEvent(event);
        if (event != null) {
            switch (event.getKey()) {
                case "receive_step_data_start": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_data));
                    break;
                }
                case "receive_step_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_ing_data, "20%"));
                    break;
                }
                case "receive_sleep_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_ing_data, "40%"));
                    break;
                }
                case "receive_heart_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_ing_data, "60%"));
                    break;
                }
                case "receive_blood_data_success": {
                    // The blood and oxygen messages leave the button as it is, so the previous
                    // percentage stays on screen.
                    break;
                }
                case "receive_tiwen_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_ing_data, "60%"));
                    break;
                }
                case "receive_oxygen_data_success": {
                    break;
                }
                case "receive_four_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_ing_data, "80%"));
                    break;
                }
                case "receive_five_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.is_syn_ing_data, "100%"));
                    break;
                }
                case "receive_data_success": {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    syncDataBtn.setText(getString(R.string.syn_data_success));
                    // The success text stays for one second. Then the toast is shown and
                    // updateConnectState runs, which enables the button again only if
                    // SyncController no longer reports a sync in progress.
                    handler.postDelayed(() -> {
                        Toast.makeText(context, getString(R.string.syn_data_success), Toast.LENGTH_SHORT).show();
                        updateConnectState();
                    }, 1000);
                    break;
                }
                case "receive_data_time_out": {
                    // A sync timeout redraws from the current connection and sync state rather
                    // than showing a separate message.
                    updateConnectState();
                    break;
                }
                case "receive_find_device_response": {
                    // The device answered, so the 10 second fallback is removed and the spinner is
                    // reset one second from now instead.
                    handler.removeCallbacks(resetFindRunnable);
                    handler.postDelayed(resetFindRunnable, 1000);
                    break;
                }
                case "receive_device_fun_response": {
                    updateLayoutVisibility();
                    break;
                }
                case "receive_response_firmware_success": {
                    // The value is shown only when it really is an UpgradeFirmwareBean; any other
                    // or null value is ignored.
                    if (event.getValue() != null && event.getValue() instanceof UpgradeFirmwareBean) {
                        UpgradeFirmwareBean bean = (UpgradeFirmwareBean) event.getValue();
                        showFirmware(bean);
                    }
                    break;
                }
                // Both a no-upgrade answer and a finished upgrade hide the new-firmware marker
                // that showFirmware made visible.
                case "receive_response_firmware_not_upgrade":
                case "receive_firmware_upgrade_success": {
                    firmwareNewIv.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    private boolean isFeatureEnabled(String key) {
        // The string key is passed to DeviceFunctions.isFunctionEnabled as it is, with the
        // context.
        return DeviceFunctions.isFunctionEnabled(context, key);
    }

    private void updateLayoutVisibility() {
        // When CommonUtils.isFirmware9999 is true, the fixed layout of hideAllLayouts is used.
        // Otherwise each row follows its function key, and the more row is always visible.
        if (CommonUtils.isFirmware9999(getActivity())) {
            hideAllLayouts();
        } else {
            firmwareVersionLayout.setVisibility(isFeatureEnabled("16") ? View.VISIBLE : View.GONE);
            raiseHandLayout.setVisibility(isFeatureEnabled("10") ? View.VISIBLE : View.GONE);
            cameraLayout.setVisibility(isFeatureEnabled("13") ? View.VISIBLE : View.GONE);
            notificationLayout.setVisibility(isFeatureEnabled("14") ? View.VISIBLE : View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            heartDetectionLayout.setVisibility(isFeatureEnabled("15") ? View.VISIBLE : View.GONE);
            tiwenDetectionLayout.setVisibility(isFeatureEnabled("5") ? View.VISIBLE : View.GONE);
            dialPushLayout.setVisibility(isFeatureEnabled("3") ? View.VISIBLE : View.GONE);
            wechatSportLayout.setVisibility(isFeatureEnabled("4") ? View.VISIBLE : View.GONE);
            musicLayout.setVisibility(isFeatureEnabled("30") ? View.VISIBLE : View.GONE);
            syncContactLayout.setVisibility(isFeatureEnabled("28") ? View.VISIBLE : View.GONE);
            sendPostcardLayout.setVisibility(isFeatureEnabled("27") ? View.VISIBLE : View.GONE);
            sendQrcodeLayout.setVisibility(isFeatureEnabled("26") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The device name is drawn in every branch. Then the text, icon and sync button are picked by
     * isBound first and connection state second: state 2 is connected, 1 is connecting, and
     * anything else is disconnected.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateConnectState() {
        deviceNameTv.setText((String) SharedPrefsHelper.getPreference(context, "deviceName", ""));
        if (isBound) {
            if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
                connectStateTv.setText(getString(R.string.string_connected));
                connectStateIv.setImageResource(R.mipmap.icon_watch_connect);
                // While syncing, the button label comes from SyncController's stage: 0 shows
                // is_syn_data, 1 to 4 show 20%, 40%, 60% and 80%, and any other stage shows 100%.
                // Stage 3, for example, gives 60%.
                if (SyncController.getInstance().isStarted()) {
                    syncDataBtn.setEnabled(false);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                    if (SyncController.getInstance().getStage() == 0) {
                        syncDataBtn.setText(getString(R.string.is_syn_data));
                    } else if (SyncController.getInstance().getStage() == 1) {
                        syncDataBtn.setText(getString(R.string.is_syn_ing_data, "20%"));
                    } else if (SyncController.getInstance().getStage() == 2) {
                        syncDataBtn.setText(getString(R.string.is_syn_ing_data, "40%"));
                    } else if (SyncController.getInstance().getStage() == 3) {
                        syncDataBtn.setText(getString(R.string.is_syn_ing_data, "60%"));
                    } else if (SyncController.getInstance().getStage() == 4) {
                        syncDataBtn.setText(getString(R.string.is_syn_ing_data, "80%"));
                    } else {
                        syncDataBtn.setText(getString(R.string.is_syn_ing_data, "100%"));
                    }
                } else {
                    // This is the only place the sync button is enabled: bound, connected with
                    // state 2, and no running sync.
                    syncDataBtn.setEnabled(true);
                    syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_3A92FE));
                    syncDataBtn.setText(getString(R.string.syn_data));
                }
            } else if (DeviceConnectionManager.getInstance().getConnectionState() == 1) {
                connectStateTv.setText(getString(R.string.string_connecting));
                connectStateIv.setImageResource(R.mipmap.icon_watch_not_connect);
                syncDataBtn.setEnabled(false);
                syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                syncDataBtn.setText(getString(R.string.syn_data));
            } else {
                connectStateTv.setText(getString(R.string.string_disconnected));
                connectStateIv.setImageResource(R.mipmap.icon_watch_not_connect);
                syncDataBtn.setEnabled(false);
                syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
                syncDataBtn.setText(getString(R.string.syn_data));
            }
        } else {
            connectStateTv.setText(getString(R.string.string_not_connect));
            connectStateIv.setImageResource(R.mipmap.icon_watch_not_connect);
            syncDataBtn.setEnabled(false);
            syncDataBtn.setTextColor(ContextCompat.getColor(context, R.color.color_C4C4C4));
            syncDataBtn.setText(getString(R.string.syn_data));
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateBattery() {
        if (isBound) {
            int battery = (int) SharedPrefsHelper.getPreference(context, "battery", 0);
            int batteryType = (int) SharedPrefsHelper.getPreference(context, "battery_type", 0);
            batteryTv.setText("");
            if (batteryType == 2) {
                batteryIv.setImageResource(R.mipmap.power_charge);
            } else {
                if (battery > 75) {
                    batteryIv.setImageResource(R.mipmap.power_4);
                } else if (battery > 50) {
                    batteryIv.setImageResource(R.mipmap.power_3);
                } else if (battery > 25) {
                    batteryIv.setImageResource(R.mipmap.power_2);
                } else if (battery > 10) {
                    batteryIv.setImageResource(R.mipmap.power_1);
                } else {
                    batteryIv.setImageResource(R.mipmap.power_0);
                }
            }
        } else {
            batteryIv.setImageResource(R.mipmap.power_0);
        }
    }

    private void updateSwitchStates() {
        // The version is shown with an empty-string default here, unlike the "--" used in
        // onDeviceVersionReceived.
        firmwareVersionTv.setText((String)SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", ""));
        isRaiseBright = (boolean) SharedPrefsHelper.getPreference(context, "RAISE_BRIGHT", false);
        raiseHandSwitch.setImageResource(isRaiseBright ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        // A stored true is checked again against the live permissions. If any was revoked in
        // system settings, the reminder is stored as off and drawn off, so the preference cannot
        // stay on without permission.
        isCallEnabled = (boolean) SharedPrefsHelper.getPreference(context, "tb_call_notify", false);
        if (isCallEnabled) {
            boolean p1 = ContextCompat.checkSelfPermission(context, permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            boolean p2 = ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean p3 = ContextCompat.checkSelfPermission(context, permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            boolean p4 = ContextCompat.checkSelfPermission(context, permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            boolean p5;
            // Below Android 8.0, ANSWER_PHONE_CALLS does not exist, so it counts as granted and
            // only the other four checks matter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                p5 = ContextCompat.checkSelfPermission(context, permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED;
            } else {
                p5 = true;
            }
            if (!(p1 && p2 && p3 && p4 && p5)) {
                SharedPrefsHelper.putPreference(context, "tb_call_notify", false);
                isCallEnabled = false;
            }
        }
        callSwitch.setImageResource(isCallEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        // Stored SMS reminders get the same check against READ_SMS, RECEIVE_SMS and READ_CONTACTS.
        // One missing permission turns the preference and switch off.
        isSmsEnabled = (boolean) SharedPrefsHelper.getPreference(context, "tb_sms_notify", false);
        if (isSmsEnabled) {
            boolean p1 = ContextCompat.checkSelfPermission(context, permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean p2 = ContextCompat.checkSelfPermission(context, permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean p3 = ContextCompat.checkSelfPermission(context, permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if (!(p1 && p2 && p3)) {
                SharedPrefsHelper.putPreference(context, "tb_sms_notify", false);
                isSmsEnabled = false;
            }

        }
        smsSwitch.setImageResource(isSmsEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

}
