/*
 * Runs one app-wide reconnect loop for the bound watch. start checks a set of flags and stored
 * preferences, asks DeviceConnectionManager to connect to the stored mac, and sets a timeout
 * alarm. If the watch is still not connected, onTimeout clears the connecting flag and sets a
 * retry alarm, whose callback onAlarm calls start again. The two broadcast receivers that bring
 * these alarms back are registered on the first start and unregistered by release. cancel, reset
 * and their variants stop pending alarms, and the setters let other parts of the app pause the
 * loop.
 */
package com.belvinor.www.LookfitPlatform.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.alarm.AlarmScanReceiver;
import com.belvinor.www.LookfitPlatform.alarm.AlarmScheduler;
import com.belvinor.www.LookfitPlatform.alarm.AlarmTimeoutReceiver;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

/**
 * 回连管理：按已绑定的 mac 回连手表；连接超时后定时重试。OTA、表盘升级、音乐传输时暂停回连。
 */
public class DeviceConnectManager implements AlarmScanReceiver.ScanAlarmCallback, AlarmTimeoutReceiver.TimeoutAlarmCallback {

    /**
     * 30 * 1000 = 30000 goes to the timeout alarm and 10 * 1000 = 10000 to the retry alarm, both
     * through AlarmScheduler.
     */
    private static final long CONNECT_TIMEOUT = 30 * 1000;
    private static final long RETRY_INTERVAL = 10 * 1000;
    private static volatile DeviceConnectManager instance;
    private final Context context;
    private AlarmScanReceiver scanReceiver;
    private AlarmTimeoutReceiver timeoutReceiver;
    /**
     * True from markConnecting until onTimeout, reset or markDisconnected clears it. While it is
     * true, start returns at once, so only one attempt runs at a time.
     */
    private boolean connecting;
    /**
     * start does nothing while autoReconnect or longConnectionEnabled is false, or while otaMode,
     * otaConnecting or suspended is true.
     */
    private boolean autoReconnect = true;
    private boolean longConnectionEnabled = true;
    private boolean otaMode;
    private boolean otaConnecting;
    private boolean suspended;

    public static DeviceConnectManager getInstance() {
        if (instance == null) {
            synchronized (DeviceConnectManager.class) {
                if (instance == null) {
                    instance = new DeviceConnectManager();
                }
            }
        }
        return instance;
    }

    private DeviceConnectManager() {
        // Keeps the application context, which lives as long as this singleton.
        context = LookFitApp.getInstance().getApplicationContext();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 开始回连已绑定的手表
     */
    public void start() {
        // The null check registers the receivers only once. It sits before the guard, so the
        // receivers exist even when no attempt follows.
        if (scanReceiver == null) {
            scanReceiver = new AlarmScanReceiver(this);
            context.registerReceiver(scanReceiver, new IntentFilter("com.belvinor.lookfit.scan.ACTION"));
            timeoutReceiver = new AlarmTimeoutReceiver(this);
            context.registerReceiver(timeoutReceiver, new IntentFilter("com.belvinor.lookfit.timeout.ACTION"));
        }
        if (connecting || isConnected() || !autoReconnect || !longConnectionEnabled || otaMode || otaConnecting || suspended) return;
        // A missing bind flag, an empty mac, or Bluetooth being absent or off ends the call
        // silently, with no alarm set.
        boolean bound = (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (!bound || TextUtils.isEmpty(mac) || adapter == null || !adapter.isEnabled()) return;
        // Set before the connect call, so any later start returns at the guard until the attempt
        // ends.
        markConnecting();
        DeviceConnectionManager.getInstance().connectDevice(adapter.getRemoteDevice(mac));
        // If no connection arrives before this alarm, onTimeout sets the retry alarm, and the loop
        // repeats.
        AlarmScheduler.scheduleTimeoutAlarm(context, CONNECT_TIMEOUT);
    }

    @Override
    public void onAlarm() {
        start();
    }

    @Override
    public void onTimeout() {
        // A connection made in time ends the loop, because no retry alarm is set.
        if (isConnected()) return;
        markDisconnected();
        AlarmScheduler.scheduleScanAlarm(context, RETRY_INTERVAL);
    }

    /**
     * Stops only the two alarms; the flags and the link itself are left unchanged.
     */
    public void cancel() {
        AlarmScheduler.cancelScanAlarm(context);
        AlarmScheduler.cancelTimeoutAlarm(context);
    }

    public void reset() {
        // Clearing connecting as well lets the next start begin a new attempt.
        cancel();
        connecting = false;
    }

    public void resetConnection() {
        reset();
        // Also stops the connection workers of DeviceConnectionManager.
        DeviceConnectionManager.getInstance().stopWorkers();
    }

    public void restart() {
        // restart and reconnect do the same thing: drop pending alarms and the connecting flag,
        // then try again at once.
        reset();
        start();
    }

    public void reconnect() {
        reset();
        start();
    }

    public void runWorkers() {
        // Only calls start, so the same guard applies.
        start();
    }

    public void disconnect() {
        // Drops the alarms and the GATT link but leaves connecting as it is, so start stays
        // blocked while it is true.
        cancel();
        DeviceConnectionManager.getInstance().disconnectGatt();
    }

    public void release() {
        cancel();
        // The null check lets a second call skip unregistering; after release, start registers new
        // receivers.
        if (scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            context.unregisterReceiver(timeoutReceiver);
            scanReceiver = null;
            timeoutReceiver = null;
        }
    }

    public boolean isConnected() {
        return DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED;
    }

    public void markConnecting() {
        connecting = true;
    }

    public void markDisconnected() {
        connecting = false;
    }

    public void sendDisconnectBroadcast() {
        // The intent carries only the standard action, with no extras.
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setLongConnectionEnabled(boolean longConnectionEnabled) {
        this.longConnectionEnabled = longConnectionEnabled;
    }

    public void setOtaMode(boolean otaMode) {
        this.otaMode = otaMode;
    }

    public void setDfuMode(boolean dfuMode) {
        // Writes the same otaMode flag as setOtaMode, so either call sets or clears that one gate.
        this.otaMode = dfuMode;
    }

    public void setOtaConnecting(boolean otaConnecting) {
        this.otaConnecting = otaConnecting;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
