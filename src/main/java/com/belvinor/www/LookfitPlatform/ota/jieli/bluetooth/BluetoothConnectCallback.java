/*
 * Base with empty defaults, so a subclass overrides only the events it needs; BluetoothHelper
 * calls both on the main thread.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙连接回调：status 0 断开，1 连接中，2 已连接
 */
public abstract class BluetoothConnectCallback {

    public void onConnectionChanged(BluetoothDevice device, int status) {
    }

    public void onReceiveData(BluetoothDevice device, byte[] data) {
    }
}
