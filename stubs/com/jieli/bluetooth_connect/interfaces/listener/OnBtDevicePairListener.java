// Stand-in for the Jieli bluetooth_connect SDK's OnBtDevicePairListener.
package com.jieli.bluetooth_connect.interfaces.listener;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ErrorInfo;

public interface OnBtDevicePairListener {
    void onBtDeviceBond(BluetoothDevice device, int bondStatus);

    void onPairError(BluetoothDevice device, ErrorInfo info);

    void onAdapterStatus(boolean scanning, boolean enabled);
}
