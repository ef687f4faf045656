// Stand-in for the Jieli jl_bt_ota SDK's BluetoothOTAManager: the OTA engine over the app's BLE link.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;

public abstract class BluetoothOTAManager {
    private BluetoothOTAConfigure configure;
    private boolean ota;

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

    // Reports the upgrade of the configured file as started, progressing and finished.
    public void startOTA(IUpgradeCallback callback) {
        ota = true;
        callback.onStartOTA();
        for (int i = 0; i <= 100; i += 25) {
            callback.onProgress(1, i);
        }
        ota = false;
        callback.onStopOTA();
    }

    public void release() {
    }
}
