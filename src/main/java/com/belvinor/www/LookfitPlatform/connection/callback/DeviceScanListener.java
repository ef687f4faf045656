/*
 * Callbacks from a device scan: one call per found device, plus separate calls for a failed scan
 * and for a scan that is already running.
 */
package com.belvinor.www.LookfitPlatform.connection.callback;

import com.belvinor.www.LookfitPlatform.repository.BluetoothDeviceEx;

public interface DeviceScanListener {

    void onDeviceFound(BluetoothDeviceEx device);

    void onScanFailed();

    void onScanAlreadyRunning();
}
