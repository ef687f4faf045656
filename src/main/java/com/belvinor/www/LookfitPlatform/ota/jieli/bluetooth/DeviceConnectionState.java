/*
 * Immutable pair of a device and its BluetoothHelper status code (0, 1 or 2), which
 * BluetoothConnectManager publishes through connectionStatus.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 设备连接状态
 */
public class DeviceConnectionState {
    private final BluetoothDevice device;
    private final int status;

    public DeviceConnectionState(BluetoothDevice device, int status) {
        this.device = device;
        this.status = status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getStatus() {
        return status;
    }
}
