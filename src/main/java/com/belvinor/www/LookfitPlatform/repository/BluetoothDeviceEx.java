/*
 * Pairs a scanned BluetoothDevice with its signal strength and an optional Nordic scanner
 * ScanRecord, and prints the address, name and rssi.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceEx {
    public BluetoothDevice device;
    public int rssi;
    /**
     * The constructor does not set this, so it stays null until assigned directly.
     */
    public no.nordicsemi.android.support.v18.scanner.ScanRecord scanResult;

    public BluetoothDeviceEx(BluetoothDevice bluetoothDevice, int rssi) {
        this.device = bluetoothDevice;
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        // Dereferences device, so device must be non-null here.
        return "BluetoothDeviceEx{" +
                "address=" + device.getAddress() +
                ", name=" + device.getName() +
                ", rssi=" + rssi +
                '}';
    }
}
