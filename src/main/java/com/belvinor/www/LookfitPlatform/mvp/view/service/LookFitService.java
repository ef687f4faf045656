/*
 * Runs as a long-lived started Android service that keeps a Bluetooth wearable connected, relays
 * phone events to it, and acts on the packets it sends back. Connection callbacks from
 * DeviceConnectionManager and system broadcasts drive reconnects through DeviceConnectManager and
 * post KeyValue events. onMessageEvent, the EventBus subscriber on the main thread, turns those
 * events into stored bind details, sync requests and a sync timeout. Incoming packets arrive
 * through dispatchPacket or dispatchPackets, lose an 8-byte header and are routed by command and
 * sub-command bytes to the presenter or to phone actions such as the find-phone alarm, camera,
 * battery store and call control.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.service;

import android.Manifest;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.alarm.OnTimeAlarmReceiver;
import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataService;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.connection.callback.BleStateListener;
import com.belvinor.www.LookfitPlatform.manager.AlarmRinger;
import com.belvinor.www.LookfitPlatform.manager.CameraGate;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceFunctions;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.RemoteControl;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.mvp.contract.BleDataHandler;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeStateView;
import com.belvinor.www.LookfitPlatform.presenter.DeviceDataReceiver;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.CameraActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.FindPhoneActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.OnePixelActivity;
import com.belvinor.www.LookfitPlatform.notification.CallAndSmsReceive;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the HomeStateView handed to its presenter and as a BleStateListener, registered
 * on DeviceConnectionManager in onCreate and removed again in onDestroy.
 */
public class LookFitService extends BaseBluetoothDataService<BleDataHandler> implements HomeStateView, BleStateListener {

    private static final String TAG = LookFitService.class.getSimpleName();
    private Context context;
    /**
     * A Handler built with no Looper binds to the constructing thread, and Android constructs
     * services on the main thread, so the reconnect delays, the sync timeout and the find-alert
     * work all run there; onDestroy clears every pending post with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    private CallAndSmsReceive callSmsReceiver;
    private SystemEventReceiver bluetoothReceiver;
    /**
     * Set when the "connected" event starts the handshake and cleared by the first battery reply,
     * so continueHandshake runs once per connection; volatile keeps the write in onMessageEvent
     * visible to dispatchPacket if the two run on different threads.
     */
    private volatile boolean connected;

    // 电话状态
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;// 通话状态
    /**
     * Static, like lastCallState, so call tracking is shared by every instance in the process; it
     * is set on RINGING and cleared only after the IDLE handler has read it.
     */
    private static boolean incomingCall = false;// 即来电
    private CallStateListener phoneStateListener;
    /**
     * The current find-phone overlay dialog; each showFindDeviceAlert dismisses the old one, and a
     * stop request from the device cancels it.
     */
    private AlertDialog findDialog;
    /**
     * Wake and keyguard locks taken when the find alert fires with no visible activity; both stay
     * held until releaseFindLocks, which runs on a device stop request and in onDestroy.
     */
    private PowerManager.WakeLock findWakeLock;
    private KeyguardManager.KeyguardLock findKeyguardLock;
    /**
     * Static guard so registerCallReceiver registers the call/SMS receiver and the phone listener
     * at most once per process, even though both onCreate and the open_call event call it.
     */
    private static boolean callReceiverRegistered;

    /**
     * Posted 60 seconds after a sync starts and removed by bind, connection-failure or
     * data-success events; if it runs, the sync is ended and a timeout reported.
     */
    private Runnable timeoutRunnable;

    public LookFitService() {
        // The on-time alarm callback sends its command only while the link is connected and no
        // sync is in progress, so the command is not sent during a data transfer.
        OnTimeAlarmReceiver.OnTimeAlarmCallback onTimeAlarmCallback = new OnTimeAlarmReceiver.OnTimeAlarmCallback() {
            @Override
            public void onTimeAlarm() {
                if (DeviceConnectionManager.getInstance().getConnectionState() != BluetoothGatt.STATE_CONNECTED) return;
                if (SyncController.getInstance().isStarted()) return;
                DeviceConnectionManager.getInstance().getStateHelper().sendOnTimeCommand();
            }
        };
        // Timeout path: counters and the started flag are cleared before the workers stop, then
        // receive_data_time_out is posted for any subscriber.
        timeoutRunnable = () -> {
            SyncController.getInstance().resetCounters();
            SyncController.getInstance().setStarted(false);
            DeviceConnectionManager.getInstance().stopWorkers();
            EventBus.getDefault().post(new KeyValue("receive_data_time_out"));
        };
    }

    /**
     * Registers this service for connection callbacks before DeviceConnectManager starts, so a
     * connection made by that start reaches onConnecting and onDeviceReady here.
     */
    private void initBluetoothManager() {
        //  注册事件监听
        DeviceConnectionManager.getInstance().addListener(LookFitService.this);
        DeviceConnectManager.getInstance().start();
    }

    /**
     * Tracks Bluetooth power, clock and screen changes. ACTION_TIME_TICK is delivered only to
     * receivers registered in code, as this one is; onDestroy unregisters it.
     */
    private void registerSystemReceiver() {
        bluetoothReceiver = new SystemEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * Below Android O no channel is created and startForeground is not called. From O on, the
     * low-importance channel keeps the persistent notification silent, and its ID 2323 is distinct
     * from the 9527 used by the find-phone notification.
     */
    private void showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "LookFitService_Channel";
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String appName = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
            Notification notification = (new Notification.Builder(this.getApplicationContext(), CHANNEL_ID)).setSmallIcon(R.mipmap.ic_launcher).build();
            startForeground(2323, notification);
        }
    }

    /**
     * A non-static inner class, so it can use the service's handler and context.
     */
    private class SystemEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing EXTRA_STATE defaults to STATE_OFF, which takes the
                // disconnect-then-reconnect path.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (bluetoothState) {
                    // There is no break here, so after cancelling and marking disconnected the
                    // code runs on into the STATE_ON case and also does its reset and delayed
                    // start.
                    case BluetoothAdapter.STATE_OFF: {
                        // 蓝牙已关闭，之后与开启时一样重新连接
                        DeviceConnectManager.getInstance().cancel();
                        DeviceConnectManager.getInstance().markDisconnected();
                    }
                    case BluetoothAdapter.STATE_ON: {
                        // 蓝牙已开启
                        DeviceConnectManager.getInstance().reset();
                        // The restart waits 2000 ms on the service handler; a restart still
                        // pending when the service is destroyed is dropped.
                        handler.postDelayed(() -> DeviceConnectManager.getInstance().start(), 2000);
                        break;
                    }
                    // Drops the GATT link while the adapter is still turning off; the reconnect
                    // itself waits for the later STATE_OFF.
                    case BluetoothAdapter.STATE_TURNING_OFF: {
                        // 正在关闭
                        DeviceConnectionManager.getInstance().disconnect();
                        break;
                    }
                }
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                // Clock changes reach the device only while it is connected; otherwise it gets the
                // time at the next auto_syn_ble_data sync, which also sends time and time
                // settings.
                if (DeviceConnectionManager.getInstance().getConnectionState() != BluetoothGatt.STATE_CONNECTED) return;
                DeviceConnectionManager.getInstance().getStateHelper().syncTime(LookFitService.this.context);
                DeviceConnectionManager.getInstance().getStateHelper().syncTimeSettings(LookFitService.this.context);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                //打开一个像素的方法
                if (ActivityStack.getInstance().hasActivities()) {
                    // With activities on the stack, the one-pixel screen is requested by event so
                    // a running activity can open it; with none, the service starts
                    // OnePixelActivity itself.
                    EventBus.getDefault().post(new KeyValue("open_onePixel"));
                } else {
                    OnePixelActivity.start(LookFitService.this.context);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                //关闭一个像素的方法
                EventBus.getDefault().post(new KeyValue("close_onePixel"));
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                if (DeviceConnectionManager.getInstance().getConnectionState() != BluetoothGatt.STATE_CONNECTED) return;
                // 每分钟走一次（无论手机屏是亮、暗）
                if (SyncController.getInstance().isStarted()) {
                }
            }
        }
    }

    /**
     * 来电作响,即第一次响铃(终端索引为0，下同)
     * @param incomingNumber 来电号码
     */
    protected void onCallRinging(String incomingNumber) {
        LogUtils.logInfo("============来电响铃============");
        String callAction = getString(R.string.ring_call);
        // Category byte 0 marks a ringing call in the payload that sendCallNotify builds.
        sendCallNotify(incomingNumber, callAction, (byte) 0);
    }


    /**
     * 来电接通,即摘机动作,状态为OFFHOOK
     * @param incomingNumber  来电号码
     */
    protected void onCallOffhook(String incomingNumber) {
        // 来电摘机
        if (incomingCall) {
            LogUtils.logInfo("============来电接通============");
            String callAction = getString(R.string.offhook_call);
            // Category 16 marks an answered incoming call; an answered outgoing call sends nothing
            // to the device.
            sendCallNotify(incomingNumber, callAction, (byte) 16);
        } else { // 去电接通
            LogUtils.logInfo("============去电接通============");
        }
    }


    /**
     * 来电挂断,即状态为Idle,分三种情况
     * 1) 来电未接通即挂断 2) 来电接通后挂断 3) 去电
     * @param incomingNumber 来电号码
     */
    protected void onCallIdle(String incomingNumber) {
        // 来电挂断
        if (incomingCall) {
            // Only logs; a missed call is reported separately, by onMissedCall, which
            // CallStateListener calls after this method returns.
            LogUtils.logInfo("============来电挂断============");
        } else {// 去电挂断
            LogUtils.logInfo("============去电挂断============");
        }
    }


    /**
     * 未接来电
     * @param incomingNumber 来电号码
     */
    protected void onMissedCall(String incomingNumber) {
        // Called only on a direct RINGING-to-IDLE change, after onCallIdle has already run for the
        // same IDLE state.
        LogUtils.logInfo("============未接来电============");
        String callAction = getString(R.string.missed_call);
        sendCallNotify(incomingNumber, callAction, (byte) 15); // 0x0F
    }

    /**
     * Builds a payload of one category byte followed by the encoded text and sends it only when
     * connected. It returns early when the tb_call_notify setting is off, when any of the four
     * call and contact permissions is missing, or when encoding fails.
     */
    protected void sendCallNotify(String incomingNumber, String callAction, byte category) {
        // All four permission results are read first but only tested after the setting check
        // below, so a disabled setting returns before permissions matter.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        boolean canReadState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean canReadContacts = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        boolean canReadCallLog = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        try {
            // A false or absent setting returns here; if reading it throws, the exception is
            // printed and the method goes on to the permission check.
            boolean tb_call_notify = (boolean) SharedPrefsHelper.getPreference(context, "tb_call_notify", false);
            if (!tb_call_notify) return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!canCall || !canReadState || !canReadContacts || !canReadCallLog) return;
        String callInfo = "";
        try {
            // A failed lookup is printed and leaves callInfo empty, which the next line replaces
            // with the unknown-name string.
            callInfo = CommonUtils.getContactNameByNumber(context, incomingNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 组合来电信息
        if (TextUtils.isEmpty(callInfo)) callInfo = context.getString(R.string.unknown);
        // Example: action "Ring", contact "Home" and number "5550100" give "Ring:Home:5550100"; an
        // unknown number gives the action, the unknown string and the number.
        String callFullInfo = callAction + ":" + callInfo + ":" + incomingNumber;
        LogUtils.logInfo(callFullInfo);
        String charsetName = "Unicode";
        // Java's "Unicode" charset writes UTF-16 big-endian with an FE FF byte-order mark, while
        // "UnicodeLittleUnmarked" writes UTF-16 little-endian with no mark; for "A" that is FE FF
        // 00 41 versus 41 00. The choice depends only on the phone's API level, with 8.1 and later
        // getting the little-endian form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) charsetName = "UnicodeLittleUnmarked";
        byte[] contentBytes = null;
        try {
            contentBytes = callFullInfo.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only an unsupported charset leaves this null, and then nothing is sent.
        if (contentBytes == null) return;
        // 首字节为类型，其后为内容
        byte[] dataBytes = new byte[contentBytes.length + 1];
        // Example: category 15 and content bytes 41 00 give the payload 0F 41 00.
        dataBytes[0] = category;
        System.arraycopy(contentBytes, 0, dataBytes, 1, contentBytes.length);
        // A notification built while the link is down is dropped, not queued.
        if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
            DeviceConnectionManager.getInstance().getStateHelper().sendData(dataBytes);
        }
    }

    @Override
    protected BleDataHandler createPresenter() {
        // Every presenter call in the dispatch methods below goes to this DeviceDataReceiver,
        // which receives the service as its view.
        return new DeviceDataReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo(TAG, "onBind");
        // Returning null refuses binding, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the receivers, call handlers and find alert set up below read
        // context.
        context = LookFitService.this;
        LogUtils.logInfo(TAG, "onCreate");
        //注册事件总线
        EventBus.getDefault().register(this);
        //注册系统广播
        registerSystemReceiver();
        // EventBus registration and the receivers come before initBluetoothManager, so events
        // posted once the connection manager starts already find their subscribers.
        showForegroundNotification();
        initBluetoothManager();
        // 电话监听
        registerCallReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(TAG, "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    @Override
    public void onConnecting(BluetoothDevice device) {
        LogUtils.logWarn(LookFitService.class.getSimpleName(), "onConnecting = " + device.getName() + " : " + device.getAddress());
        // Any pending reconnect attempt is cancelled and the connecting state recorded before the
        // connecting event reaches subscribers.
        DeviceConnectManager.getInstance().cancel();
        DeviceConnectManager.getInstance().markConnecting();
        EventBus.getDefault().post(new KeyValue("connecting"));
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        LogUtils.logWarn(LookFitService.class.getSimpleName(), "onDeviceReady = " + device.getName() + " : " + device.getAddress());
        // Clears the reconnect state; the connected event posted next drives bind storage and the
        // handshake in onMessageEvent.
        DeviceConnectManager.getInstance().reset();
        EventBus.getDefault().post(new KeyValue("connected"));
    }

    @Override
    public void onDeviceUnbound(BluetoothDevice device) {
    }

    @Override
    public void onDisconnected(BluetoothDevice device) {
        LogUtils.logWarn(LookFitService.class.getSimpleName(), "onDisConnect = " + device.getName() + " : " + device.getAddress());
        // Cancel, mark and a start 2000 ms later mirror the Bluetooth-off path in
        // SystemEventReceiver. The response_connect_fail event posted below also lands in
        // onMessageEvent, where it clears the sync flag and removes the pending timeout.
        DeviceConnectManager.getInstance().cancel();
        DeviceConnectManager.getInstance().markDisconnected();
        handler.postDelayed(() -> DeviceConnectManager.getInstance().start(), 2000);
        EventBus.getDefault().post(new KeyValue("response_connect_fail"));
        if(presenter != null)presenter.reset();
    }

    @Override
    public void onDeviceError(BluetoothDevice device) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValue keyValue) {
        // Runs on the main thread for every KeyValue on the bus, including events this service
        // posts itself; null or empty keys are ignored and unknown keys match no case.
        if (keyValue == null || TextUtils.isEmpty(keyValue.getKey())) return;
        String key = keyValue.getKey();
        switch (key) {
            case "receive_firmware_upgrade_success":
                // After a firmware upgrade the reconnect state is reset and a connection attempt
                // starts at once, without the 2000 ms delay used on other paths.
                DeviceConnectManager.getInstance().reset();
                DeviceConnectManager.getInstance().start();
                break;
            case "receive_response_firmware_next":
                // Both firmware checks lead to the same request; other firmware skips it but still
                // starts the sync. The two events posted below come back to this method:
                // step_data_start arms the timeout, and auto_syn_ble_data sends settings and data
                // requests.
                if (CommonUtils.isFirmware9999(LookFitService.this)) {
                    DeviceConnectionManager.getInstance().getStateHelper().requestFirmwareNext();
                } else if (CommonUtils.isFirmware10000(LookFitService.this)) {
                    DeviceConnectionManager.getInstance().getStateHelper().requestFirmwareNext();
                }
                EventBus.getDefault().post(new KeyValue("receive_step_data_start"));
                EventBus.getDefault().post(new KeyValue("auto_syn_ble_data"));
                break;
            case "receive_step_data_start":
                // Arms the one-minute timeout; the started flag also makes the on-time alarm
                // callback hold its command.
                SyncController.getInstance().setStarted(true);
                handler.postDelayed(timeoutRunnable, 60_000);
                break;
            case "receive_step_data":
                // Each data-type event only tells SyncController that a reply of that kind
                // arrived; dispatchPacket and dispatchPackets post these events.
                SyncController.getInstance().onStepDataReceived();
                break;
            case "receive_sleep_data":
                SyncController.getInstance().onSleepDataReceived();
                break;
            case "receive_heart_data":
                SyncController.getInstance().onHeartDataReceived();
                break;
            case "receive_tiwen_data":
                SyncController.getInstance().onTiwenDataReceived();
                break;
            case "receive_blood_data":
                SyncController.getInstance().onBloodDataReceived();
                break;
            case "receive_oxygen_data":
                SyncController.getInstance().onOxygenDataReceived();
                break;
            case "auto_syn_ble_data":
                // Only the two firmware variants get true; every other device gets false.
                if (CommonUtils.isFirmware9999(LookFitService.this)) {
                    SyncController.getInstance().setFinishOnComplete(true);
                } else if (CommonUtils.isFirmware10000(LookFitService.this)) {
                    SyncController.getInstance().setFinishOnComplete(true);
                } else {
                    SyncController.getInstance().setFinishOnComplete(false);
                }
                // Counters are cleared before any request goes out, so replies to this round count
                // from zero.
                SyncController.getInstance().resetCounters();
                // Time, time settings, device settings, user info, reminders, alarms and
                // do-not-disturb are sent on every sync, ahead of any data request.
                DeviceConnectionManager.getInstance().getStateHelper().syncTime(LookFitService.this);
                DeviceConnectionManager.getInstance().getStateHelper().syncTimeSettings(LookFitService.this);
                DeviceConnectionManager.getInstance().getStateHelper().syncDeviceSettings();
                DeviceConnectionManager.getInstance().getStateHelper().syncUserInfo(LookFitService.this);
                DeviceConnectionManager.getInstance().getStateHelper().syncReminders();
                DeviceConnectionManager.getInstance().getStateHelper().syncAlarms();
                DeviceConnectionManager.getInstance().getStateHelper().syncDoNotDisturb();
                // The two firmware variants request step, sleep, heart and TIWEN data
                // unconditionally and add all four to the pending list.
                if (CommonUtils.isFirmware9999(LookFitService.this)) {
                    SyncController.getInstance().requestStepData();
                    SyncController.getInstance().addPending("STEP");

                    SyncController.getInstance().requestSleepData();
                    SyncController.getInstance().addPending("SLEEP");

                    SyncController.getInstance().requestHeartData();
                    SyncController.getInstance().addPending("HEART");

                    SyncController.getInstance().requestTiwenData();
                    SyncController.getInstance().addPending("TIWEN");
                } else if (CommonUtils.isFirmware10000(LookFitService.this)) {
                    SyncController.getInstance().requestStepData();
                    SyncController.getInstance().addPending("STEP");

                    SyncController.getInstance().requestSleepData();
                    SyncController.getInstance().addPending("SLEEP");

                    SyncController.getInstance().requestHeartData();
                    SyncController.getInstance().addPending("HEART");

                    SyncController.getInstance().requestTiwenData();
                    SyncController.getInstance().addPending("TIWEN");
                } else {
                    // 请求计步数据
                    SyncController.getInstance().requestStepData();

                    // Other devices always get a step request, and each further type only when
                    // DeviceFunctions reports its function key; for example a device reporting
                    // only "1" gets step and heart requests.
                    if (DeviceFunctions.hasFunction(LookFitService.this, "24")) {
                        SyncController.getInstance().requestSleepData();
                        SyncController.getInstance().addPending("SLEEP");
                    }
                    if (DeviceFunctions.hasFunction(LookFitService.this, "1")) {
                        SyncController.getInstance().requestHeartData();
                        SyncController.getInstance().addPending("HEART");
                    }
                    if (DeviceFunctions.hasFunction(LookFitService.this, "5")) {
                        SyncController.getInstance().requestTiwenData();
                        SyncController.getInstance().addPending("TIWEN");
                    }
                    if (DeviceFunctions.hasFunction(LookFitService.this, "7")) {
                        SyncController.getInstance().requestOxygenData();
                        SyncController.getInstance().addPending("OXYGEN");
                    }
                    if (DeviceFunctions.hasFunction(LookFitService.this, "6")) {
                        SyncController.getInstance().requestBloodData();
                        SyncController.getInstance().addPending("BP");
                    }
                }
                break;

            case "response_bind":
            case "response_connect_fail":
            case "receive_data_success":
                // Any of these three keys ends the sync: started goes false and the timeout is
                // removed, so receive_data_time_out is not posted.
                SyncController.getInstance().setStarted(false);
                handler.removeCallbacks(timeoutRunnable);
                break;
            case "connected":
                // bind_device is set even when no device object is available; MAC and name are
                // stored only when one is.
                SharedPrefsHelper.putPreference(LookFitService.this, "bind_device", true);
                BluetoothDevice device = DeviceConnectionManager.getInstance().getDevice();
                if (device != null) {
                    SharedPrefsHelper.putPreference(LookFitService.this, "mac", device.getAddress());
                    SharedPrefsHelper.putPreference(LookFitService.this, "deviceName", device.getName());
                }
                EventBus.getDefault().post(new KeyValue("response_connect_success"));
                // connected is set before the handshake starts, so the first battery reply,
                // handled in dispatchPacket, can call continueHandshake.
                connected = true;
                DeviceConnectionManager.getInstance().getStateHelper().startHandshake();
                break;
            case "open_call":
                // Lets a later event retry registration once READ_PHONE_STATE has been granted;
                // after a success the static guard makes repeats do nothing.
                registerCallReceiver();
                break;
        }
    }

    private void registerCallReceiver() {
        // Without READ_PHONE_STATE nothing is registered and the guard stays false, so a later
        // call can still succeed.
        if (callReceiverRegistered) return;
        if (ContextCompat.checkSelfPermission(LookFitService.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callSmsReceiver = new CallAndSmsReceive();
            IntentFilter callIntentFilter = new IntentFilter();
            callIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            callIntentFilter.addAction("android.intent.action.PHONE_STATE");
            callIntentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
            // Priority affects only ordered broadcasts, where receivers with a higher value get
            // the broadcast first.
            callIntentFilter.setPriority(1000);
            registerReceiver(callSmsReceiver, callIntentFilter);
            // 1. 获取TelephonyManager电话管理器
            TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // 2.初始化自定义的电话状态管理器
            phoneStateListener = new CallStateListener();
            // 3. 监听电话状态
            if (telManager != null)
                telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            // The guard is set even when TelephonyManager was null and the listener was not
            // attached.
            callReceiverRegistered = true;
        }
    }

    private void showFindDeviceAlert() {
        // An earlier dialog is dismissed before a new alert is scheduled; the rest is posted to
        // the main handler because it builds windows and notifications.
        if (findDialog != null) {
            findDialog.dismiss();
            findDialog = null;
        }
        LookFitApp app = (LookFitApp) LookFitService.this.getApplication();
        handler.post(() -> {
            // With no visible activity the screen is woken and the app brought forward; with one
            // visible, the service shows its own overlay dialog and starts the ringer.
            if (!app.hasVisibleActivities()) {
                // 唤醒屏幕并解除锁屏
                releaseFindLocks();
                // The old locks were released just above, so at most one wake lock and one
                // keyguard lock are held; the wake lock has no timeout and keeps the screen on
                // until releaseFindLocks.
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "lookfit:find.tag");
                wl.acquire();
                findWakeLock = wl;
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("lookfit:find.tag");
                kl.disableKeyguard();
                findKeyguardLock = kl;
                // From Android 10 a background app generally cannot start activities, so a
                // high-priority full-screen-intent notification opens MainActivity with
                // show_find_dialog. FLAG_INSISTENT repeats its sound until it is cancelled,
                // FLAG_AUTO_CANCEL clears it when tapped, and ID 9527 lets a later alert replace
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(LookFitService.this, MainActivity.class);
                    intent.putExtra("show_find_dialog", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(LookFitService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationChannel mChannel = new NotificationChannel("CHANNEL_ID", "FIND", NotificationManager.IMPORTANCE_HIGH);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(LookFitService.this);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle("Find Mobile");
                    builder.setContentText("Find Mobile......");
                    builder.setChannelId("CHANNEL_ID");
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    builder.setCategory(NotificationCompat.CATEGORY_CALL);
                    builder.setFullScreenIntent(pendingIntent, true);
                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
                    NotificationManager nm = (NotificationManager) LookFitService.this.getSystemService(NOTIFICATION_SERVICE);
                    nm.createNotificationChannel(mChannel);
                    nm.notify(9527, notification);
                } else {
                    // Older versions start MainActivity straight from the service;
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-activity context.
                    Intent intent = new Intent(LookFitService.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("show_find_dialog", true);
                    LookFitService.this.startActivity(intent);
                }
            } else {
                // Returns without a new dialog while the ringer is already playing.
                if (AlarmRinger.getInstance().isPlaying()) return;
                // A service can show the dialog only as an overlay. Without that permission the
                // find screen shows it in its own window and rings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                    FindPhoneActivity.start(context);
                    return;
                }
                // The dialog uses the service context, so it needs an overlay window type:
                // TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT before. Its only
                // button stops the ringer, and back or outside touches do not close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.cancel_the_bell_ring);
                builder.setPositiveButton(R.string.cancel, (dialog, which) -> AlarmRinger.getInstance().stopAlarm());
                builder.setCancelable(false);
                findDialog = builder.create();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Objects.requireNonNull(findDialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    Objects.requireNonNull(findDialog.getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                findDialog.setCanceledOnTouchOutside(false);
                findDialog.setCancelable(false);
                findDialog.show();
                // 作响
                AlarmRinger.getInstance().startAlarm();
            }
        });
    }

    /**
     * Can run any number of times: the isHeld check avoids releasing an unheld wake lock, which
     * throws, and nulling both fields re-enables the keyguard at most once per lock.
     */
    private void releaseFindLocks() {
        if (findWakeLock != null && findWakeLock.isHeld()) findWakeLock.release();
        findWakeLock = null;
        if (findKeyguardLock != null) findKeyguardLock.reenableKeyguard();
        findKeyguardLock = null;
    }

    @Override
    public void dispatchPackets(ArrayList<byte[]> bytes) {
        // Handles a multi-packet reply in which only the first packet's command and sub-command,
        // raw offsets 8 and 10, choose the path for the whole list. Each packet needs at least 11
        // bytes; an empty list does nothing.
        int byteCount = bytes.size();
        if (byteCount > 0) {
            byte[] rawByte = bytes.get(0);
            byte[] cmdBytes = new byte[rawByte.length - 8];
            System.arraycopy(rawByte, 8, cmdBytes, 0, cmdBytes.length);
            byte codeCommand = cmdBytes[0];
            byte subCommand = cmdBytes[2];
            int intRemainingBytesSize = 0;
            if (cmdBytes.length >= 5) {
                intRemainingBytesSize = cmdBytes[3];
                intRemainingBytesSize = (intRemainingBytesSize << 8) & 0xff00 | (cmdBytes[4] & 0xff);
            }
            // Sub-command 0xa5 replies are split into batches; 0xa4, 0xa6 and 0xa7 post their
            // event once for the whole list, then hand each packet to the presenter in turn.
            if (codeCommand == (byte) 0x0A && subCommand == (byte) 0xa5) {
                splitPackets(byteCount, bytes);
            } else if (codeCommand == (byte) 0x0A && subCommand == (byte) 0xa4) {
                // 心率
                EventBus.getDefault().post(new KeyValue("receive_heart_data"));
                // The 8-byte header is cut from each packet, and the payload goes to the same
                // handler that dispatchPacket uses for a single packet of this sub-command.
                for (int i = 0; i < bytes.size(); i++) {
                    byte[] item = bytes.get(i);
                    byte[] data = new byte[item.length - 8];
                    System.arraycopy(item, 8, data, 0, data.length);
                    presenter.handleVersion(data);
                }
            } else if (codeCommand == (byte) 0x0A && subCommand == (byte) 0xa6) {
                // 血压
                EventBus.getDefault().post(new KeyValue("receive_blood_data"));
                for (int i = 0; i < bytes.size(); i++) {
                    byte[] item = bytes.get(i);
                    byte[] data = new byte[item.length - 8];
                    System.arraycopy(item, 8, data, 0, data.length);
                    presenter.handleBattery(data);
                }
            } else if (codeCommand == (byte) 0x0A && subCommand == (byte) 0xa7) {
                // 血氧
                EventBus.getDefault().post(new KeyValue("receive_oxygen_data"));
                for (int i = 0; i < bytes.size(); i++) {
                    byte[] item = bytes.get(i);
                    byte[] data = new byte[item.length - 8];
                    System.arraycopy(item, 8, data, 0, data.length);
                    presenter.handleCalorie(data);
                }
            }
        }
    }

    /**
     * Packets are grouped into batches. A batch opens with the first packet, or with any later
     * packet that isPacketValid marks as a record start. Packets that follow without that mark are
     * continuation packets and join the current batch. A batch is handed off when the next start
     * packet arrives, or after the last packet.
     */
    private void splitPackets(int byteCount, ArrayList<byte[]> bytes) {
        // Example: packets S0, C1, S2, C3 (S start, C continuation) give processBatch([S0, C1])
        // when S2 arrives and processBatch([S2, C3]) at the last index. A single packet is flushed
        // at once as a one-packet batch, and the first packet always opens a batch unchecked.
        ArrayList<byte[]> innerList = new ArrayList<>();
        for (int i = 0; i < byteCount; i++) {
            byte[] packet = bytes.get(i);
            if (innerList.size() == 0) {
                innerList.add(packet);
            } else {
                boolean isPacketValid = isPacketValid(packet);
                if (isPacketValid) {
                    processBatch(innerList);
                    innerList = new ArrayList<>();
                    innerList.add(packet);
                } else {
                    innerList.add(packet);
                }
            }
            // The last batch is flushed with the final packet, whether that is a start packet or a
            // continuation.
            if (i == byteCount - 1) {
                processBatch(innerList);
            }
        }
    }

    private boolean isPacketValid(byte[] packet) {
        // A record start is a raw packet of at least 14 bytes with 0x0A at offset 8, 0xa5 at 10
        // and 0xaa at 13, that is command bytes 0, 2 and 5; the length check keeps the read at 13
        // in range.
        return packet.length >= 14 && (packet[8] == (byte) 0x0A && packet[10] == (byte) 0xa5 && packet[13] == (byte) 0xaa);
    }

    private void processBatch(ArrayList<byte[]> bytes) {
        int byteCount = bytes.size();
        // One callbackData map is made per batch and shared by its packets, so values the
        // presenter stores stay visible to later packets of the same batch but not to the next.
        // isLastByte is true only at the batch's final index, and packets with another command
        // pair are skipped but still count toward that index.
        HashMap<String, Object> callbackData = new HashMap<>();
        for (int currentByteIndex = 0; currentByteIndex < byteCount; currentByteIndex++) {
            byte[] rawByte = bytes.get(currentByteIndex);
            byte[] cmdBytes = new byte[rawByte.length - 8];
            System.arraycopy(rawByte, 8, cmdBytes, 0, cmdBytes.length);
            byte codeCommand = cmdBytes[0];
            byte subCommand = cmdBytes[2];
            boolean isLastByte = currentByteIndex == byteCount - 1;
            if (codeCommand == (byte) 0x0A && subCommand == (byte) 0xa5) {
                if (presenter != null) presenter.handleCommand(cmdBytes, callbackData, isLastByte);
            }
        }
    }

    @Override
    public void dispatchPacket(byte[] rawByte) {
        // Single-packet router: cutting the 8-byte header leaves the command at index 0 and the
        // sub-command at index 2, so a packet needs at least 11 bytes. Branches that read index 5
        // or 6 need longer packets.
        byte[] cmdBytes = new byte[rawByte.length - 8];
        System.arraycopy(rawByte, 8, cmdBytes, 0, cmdBytes.length);
        byte codeCommand = cmdBytes[0];
        byte subCommand = cmdBytes[2];
        int intRemainingBytesSize = 0;
        if (cmdBytes.length >= 5) {
            intRemainingBytesSize = cmdBytes[3];
            // Bytes 3 and 4 form a big-endian 16-bit size, and the 0xff00 mask drops the sign bits
            // of byte 3. Example: 0x01, 0x2C gives 0x012C = 300; 0x81, 0x00 gives 0x8100 = 33024,
            // not a negative value. Shorter packets keep 0.
            intRemainingBytesSize = (intRemainingBytesSize << 8) & 0xff00 | (cmdBytes[4] & 0xff);
        }
        if (codeCommand == (byte) 0x01) {
            if (subCommand == (byte) 0x13) {
                if (presenter != null) presenter.handleSportData(cmdBytes);
            }
        } else if (codeCommand == 0x02) {
            // The character literal '/' is 0x2F.
            if (subCommand == (byte) '/') {
                if (presenter != null) presenter.handleSleepData(cmdBytes);
            }
        } else if (codeCommand == (byte) 0x0A) {
            // The step-data event is posted only when raw header byte 1 is 0x30 or 0x20. Other
            // step packets still reach handleDistance below, but they are not counted by
            // SyncController.
            if (subCommand == (byte) 0xA3 && (rawByte[1] == (byte) 0x30 || rawByte[1] == 0x20)) {
                EventBus.getDefault().post(new KeyValue("receive_step_data"));
            } else if (subCommand == (byte) 0xa2) {
                EventBus.getDefault().post(new KeyValue("receive_sleep_data"));
            } else if (subCommand == (byte) 0xa4) {
                EventBus.getDefault().post(new KeyValue("receive_heart_data"));
            } else if (subCommand == (byte) 0xa8) {
                EventBus.getDefault().post(new KeyValue("receive_tiwen_data"));
            } else if (subCommand == (byte) 0xa7) {
                EventBus.getDefault().post(new KeyValue("receive_oxygen_data"));
            } else if (subCommand == (byte) 0xa6) {
                EventBus.getDefault().post(new KeyValue("receive_blood_data"));
            }
            // The events above are posted even for an empty payload, so SyncController still
            // counts the reply; only a non-zero size reaches the presenter below.
            if (intRemainingBytesSize == 0) return;
            // Each handler here gets the header-stripped cmdBytes except the 0xa3 branch, which
            // passes the raw packet with its header.
            if (subCommand == (byte) 0xA5) {
                if (presenter != null) presenter.handleSportRecord(cmdBytes);
            } else if (subCommand == (byte) 0xa2) {
                // 睡眠
                if (presenter != null) presenter.handleSleepDataDispatch(cmdBytes);
            } else if (subCommand == (byte) 0xa3) {
                // 步数
                if (presenter != null) presenter.handleDistance(rawByte);
            } else if (subCommand == (byte) 0xa4) {
                // 心率
                if (presenter != null) presenter.handleVersion(cmdBytes);
            } else if (subCommand == (byte) 0xa6) {
                // 血压
                if (presenter != null) presenter.handleBattery(cmdBytes);
            } else if (subCommand == (byte) 0xa7) {
                // 血氧
                if (presenter != null) presenter.handleCalorie(cmdBytes);
            } else if (subCommand == (byte) 0xa8) {
                // 体温
                if (presenter != null) presenter.handleSteps(cmdBytes);
            } else if (subCommand == (byte) 0xb3) {
                if (presenter != null) presenter.handleAlarm(cmdBytes);
            } else if (subCommand == (byte) 0xb4) {
                if (presenter != null) presenter.handleRealHeart(cmdBytes);
            } else if (subCommand == (byte) 0xb6) {
                if (presenter != null) presenter.handleWeather(cmdBytes);
            } else if (subCommand == (byte) 0xb7) {
                if (presenter != null) presenter.handleHeartRate(cmdBytes);
            } else if (subCommand == (byte) 0xb8) {
                if (presenter != null) presenter.handleNotification(cmdBytes);
            }
        } else if (codeCommand == 0x05) {
            // 'P' and 'Q' are 0x50 and 0x51. For 'Q', command byte 5 equal to 1 starts the
            // find-phone alert; any other value stops it.
            if (subCommand == (byte) 'P') {
                EventBus.getDefault().post(new KeyValue("receive_find_device_response"));
            } else if (subCommand == (byte) 'Q') {
                int responseValue = cmdBytes[5] & 0xff;
                if (responseValue == 1) {
                    showFindDeviceAlert();
                } else {
                    if (findDialog != null) {
                        findDialog.cancel();
                        findDialog = null;
                    }
                    if (AlarmRinger.getInstance().isPlaying()) {
                        AlarmRinger.getInstance().stopAlarm();
                    }
                    // Release goes through the handler so it runs after any alert still queued by
                    // showFindDeviceAlert, which takes its locks on the same handler.
                    handler.post(this::releaseFindLocks);
                }
            }
        } else if (codeCommand == 0x04) {
            if (subCommand == (byte) 'A') {
                // Level is command byte 5 read unsigned, 0 to 255, and type is byte 6; both are
                // stored before the receive_battery event carries the level.
                int batteryLevel = cmdBytes[5] & 0xff;

                int batteryType = cmdBytes[6] & 0xff;

                SharedPrefsHelper.putPreference(LookFitService.this, "battery", batteryLevel);
                SharedPrefsHelper.putPreference(LookFitService.this, "battery_type", batteryType);
                EventBus.getDefault().post(new KeyValue("receive_battery", batteryLevel));
                // 连接后首次收到电量时继续后续指令
                if (connected) {
                    // Cleared before continuing, so later battery reports on the same link only
                    // update the stored values.
                    connected = false;
                    DeviceConnectionManager.getInstance().getStateHelper().continueHandshake();
                }
            } else if (subCommand == (byte) 'F') {
                // 'A' and 'F' are 0x41 and 0x46. Mode 0 closes the camera, 1 opens it, 2 takes a
                // photo, and any other mode is ignored.
                int mode = cmdBytes[5] & 0xff;
                if (mode == 0) {
                    // 退出相机
                    EventBus.getDefault().post(new KeyValue("exit_camera"));
                } else if (mode == 1) {
                    // 启动手机摄像头
                    if (CameraGate.getInstance().isEnabled()) {
                        // The camera opens only when CameraGate allows it and both CAMERA and
                        // WRITE_EXTERNAL_STORAGE are granted; a missing permission is reported by
                        // event and nothing is started.
                        boolean cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        boolean writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                        if (cameraPermission && writePermission) {
                            if (ActivityStack.getInstance().hasActivities()) {
                                EventBus.getDefault().post(new KeyValue("open_camera"));
                            } else {
                                CameraActivity.start(context);
                            }
                        } else {
                            EventBus.getDefault().post(new KeyValue("open_camera_no_permission"));
                        }
                    }
                } else if (mode == 2) {
                    // 拍照
                    EventBus.getDefault().post(new KeyValue("take_photo"));
                }
            }
        } else if (codeCommand == 0x16) {
            if (subCommand == (byte) 0x06) {
                EventBus.getDefault().post(new KeyValue("receive_dial_upgrade_start_response"));
            }
        } else if (codeCommand == 0x14) {
            if (subCommand == (byte) 0x04) {
                EventBus.getDefault().post(new KeyValue("receive_dial_send_data_response"));
            }
        } else if (codeCommand == (byte) 0x0D) {
            // 接打电话
            switch (subCommand) {
                // 挂断通话
                case 2: {
                    // TelecomManager.endCall exists from API 28 and needs ANSWER_PHONE_CALLS;
                    // older versions reach the hidden ITelephony endCall by reflection. A failure
                    // on either path is printed and the call is left as it is.
                    if (Build.VERSION.SDK_INT >= 28) {
                        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                        if (telecomManager != null) {
                            try {
                                if (checkSelfPermission("android.permission.ANSWER_PHONE_CALLS") == PackageManager.PERMISSION_GRANTED) {
                                    LogUtils.logDebug(TAG, "endCall");
                                    telecomManager.endCall();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
                            method.setAccessible(true);
                            Object telephonyService = method.invoke(tm);
                            Class<?> clazz = telephonyService.getClass();
                            Method methodEndCall = clazz.getMethod("endCall");
                            methodEndCall.setAccessible(true);
                            methodEndCall.invoke(telephonyService);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // 接电话
                case 3: {
                    // TelecomManager.acceptRingingCall exists from API 26; before that the hidden
                    // answerRingingCall is invoked by reflection, with failures printed.
                    if (Build.VERSION.SDK_INT >= 26) {
                        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                        if (telecomManager != null) {
                            try {
                                if (checkSelfPermission("android.permission.ANSWER_PHONE_CALLS") == PackageManager.PERMISSION_GRANTED) {
                                    LogUtils.logDebug(TAG, "acceptCall");
                                    telecomManager.acceptRingingCall();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.logDebug(TAG, "acceptCall: " + e.getMessage());
                            }
                        }
                    } else {
                        try {
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
                            method.setAccessible(true);
                            Object telephonyService = method.invoke(tm);
                            Class<?> clazz = telephonyService.getClass();
                            Method methodEndCall = clazz.getMethod("answerRingingCall");
                            methodEndCall.setAccessible(true);
                            methodEndCall.invoke(telephonyService);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Sub-commands 4 to 9 go to RemoteControl; any other value does nothing.
                case 4:
                    RemoteControl.getInstance().handleKey4();
                    break;
                case 5:
                    RemoteControl.getInstance().handleKey5();
                    break;
                case 6:
                    RemoteControl.getInstance().handleKey6();
                    break;
                case 7:
                    RemoteControl.getInstance().handleKey7();
                    break;
                case 8:
                    RemoteControl.getInstance().handleKey8();
                    break;
                case 9:
                    RemoteControl.getInstance().handleKey9();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // stopForeground(true) also removes the notification with ID 2323, and runs only on
        // versions where showForegroundNotification entered foreground mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
        // Teardown undoes onCreate: the connection listener, the bus subscription, the reconnect
        // manager, pending handler work such as reconnects, the timeout and queued alerts, the
        // find locks and both receivers.
        DeviceConnectionManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        DeviceConnectManager.getInstance().release();
        if (handler != null) handler.removeCallbacksAndMessages(null);
        releaseFindLocks();
        if (callSmsReceiver != null) unregisterReceiver(callSmsReceiver);
        if (bluetoothReceiver != null) unregisterReceiver(bluetoothReceiver);
    }

    /**
     * Infers call kinds from the order of states: RINGING then IDLE is a missed call, RINGING then
     * OFFHOOK an answered incoming call, and OFFHOOK with no RINGING before it an outgoing call.
     */
    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Example: RINGING, OFFHOOK, IDLE sends categories 0 and 16 but no missed call,
            // because lastCallState is OFFHOOK when IDLE arrives; RINGING, IDLE sends 0 then 15.
            LogUtils.logInfo("state=" + state + ",phone=" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {// 空闲状态（无通电状态）
                    onCallIdle(incomingNumber);
                    // Cleared only after onCallIdle has read it, so the idle log can still tell
                    // incoming from outgoing.
                    incomingCall = false;
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {// 来电铃响状态
                    // Set before onCallRinging, so a following OFFHOOK is treated as an answered
                    // incoming call.
                    incomingCall = true;
                    onCallRinging(incomingNumber);
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {// 摘机状态（接通状态）
                    onCallOffhook(incomingNumber);
                    break;
                }
            }
            if (lastCallState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_IDLE) { // 未接电话
                onMissedCall(incomingNumber);
            }
            // Saved after the missed-call check so that check compares against the previous state.
            lastCallState = state;
        }
    }

}
