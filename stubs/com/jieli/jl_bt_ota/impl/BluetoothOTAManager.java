// Stand-in for the Jieli jl_bt_ota SDK's BluetoothOTAManager: the OTA engine over the app's BLE link.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;

public abstract class BluetoothOTAManager {
    private BluetoothOTAConfigure configure;
    private boolean ota;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BluetoothOTAManager(Context context) {
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void configure(BluetoothOTAConfigure configure) {
        this.configure = configure;
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status) {
    }

    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public boolean isOTA() {
        return ota;
    }

    // Reports the upgrade of the configured file as started, progressing and finished, one step per
    // main-thread message as the SDK does; a missing file ends in an error.
    public void startOTA(IUpgradeCallback callback) {
        if (configure == null || configure.getFirmwareFilePath() == null || !new File(configure.getFirmwareFilePath()).isFile()) {
            callback.onError(new BaseError(0, "firmware file not found"));
            return;
        }
        ota = true;
        callback.onStartOTA();
        step(callback, 0);
    }

    private void step(IUpgradeCallback callback, int progress) {
        handler.post(() -> {
            if (progress <= 100) {
                callback.onProgress(1, progress);
                step(callback, progress + 25);
            } else {
                ota = false;
                callback.onStopOTA();
            }
        });
    }

    public void release() {
    }
}
