/*
 * Callback contract for connection lifecycle events and incoming raw data. The two default methods
 * let implementers skip the connected and disconnecting events, while the other seven methods must
 * be implemented.
 */
package com.belvinor.www.LookfitPlatform.connection.callback;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * 蓝牙连接状态与数据回调
 */
public interface BleStateListener {

    void onConnecting(BluetoothDevice device);

    void onDeviceReady(BluetoothDevice device);

    void onDeviceUnbound(BluetoothDevice device);

    void onDisconnected(BluetoothDevice device);

    void onDeviceError(BluetoothDevice device);

    void dispatchPackets(ArrayList<byte[]> bytes);

    void dispatchPacket(byte[] rawByte);

    default void onDeviceConnected(BluetoothDevice device) {
    }

    default void onDeviceDisconnecting(BluetoothDevice device) {
    }
}
