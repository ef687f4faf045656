// Stand-in for the Jieli bluetooth_connect SDK's OnBrEdrListener.
package com.jieli.bluetooth_connect.interfaces.listener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

public interface OnBrEdrListener {
    void onBrEdrConnection(BluetoothDevice device, int status);

    void onEdrService(boolean isConnected, int profile, BluetoothProfile proxy);

    void onHfpStatus(BluetoothDevice device, int status);

    void onA2dpStatus(BluetoothDevice device, int status);

    void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids);
}
