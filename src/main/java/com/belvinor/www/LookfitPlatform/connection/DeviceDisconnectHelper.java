/*
 * Lazily created process-wide singleton whose disconnect call forwards to the shared connection
 * manager's GATT disconnect.
 */
package com.belvinor.www.LookfitPlatform.connection;

import android.bluetooth.BluetoothDevice;

/**
 * 断开当前设备的连接
 */
public class DeviceDisconnectHelper {

    /**
     * Marked volatile so that threads passing the unlocked null check in getInstance see a fully
     * constructed instance.
     */
    private static volatile DeviceDisconnectHelper instance;

    public static DeviceDisconnectHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceDisconnectHelper.class) {
                if (instance == null) {
                    instance = new DeviceDisconnectHelper();
                }
            }
        }
        return instance;
    }

    public void disconnect(BluetoothDevice device) {
        // A null device returns without touching the connection. Any other device triggers the
        // manager's disconnect, whichever device is passed.
        if (device == null) return;
        DeviceConnectionManager.getInstance().disconnectGatt();
    }
}
