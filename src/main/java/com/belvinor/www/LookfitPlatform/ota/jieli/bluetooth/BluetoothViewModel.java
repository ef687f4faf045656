/*
 * Keeps the connection state of a Bluetooth device in LiveData for observers. A callback
 * registered with the shared helper posts every connection change, and the constructor seeds the
 * value with status 2 when the helper already reports a connection. The callback is removed again
 * when the ViewModel is cleared.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 蓝牙数据存储器
 * @description 用于存储设备的连接状态
 */
public class BluetoothViewModel extends ViewModel {
    public final BluetoothHelper manager = BluetoothHelper.getInstance();
    public final MutableLiveData<DeviceConnectionState> deviceLive = new MutableLiveData<>();
    private final BluetoothConnectCallback listener = new BluetoothConnectCallback() {
        @Override
        public void onConnectionChanged(BluetoothDevice bluetoothDevice, int status) {
            // MutableLiveData.setValue must run on the main thread, so this callback depends on
            // the helper calling it there.
            deviceLive.setValue(new DeviceConnectionState(bluetoothDevice, status));
        }
    };

    public BluetoothViewModel() {
        manager.registerCallback(listener);
        if (manager.isConnected()) {
            deviceLive.setValue(new DeviceConnectionState(manager.getConnectedDevice(), 2));
        }
    }

    @Override
    protected void onCleared() {
        // Unregistering stops the long-lived helper from holding on to a cleared ViewModel and
        // posting into its LiveData.
        manager.unregisterCallback(listener);
    }

    public  boolean isConnected(){
        return  manager.isConnected();
    }
}
