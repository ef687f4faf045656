// Stand-in for the Jieli bluetooth_connect SDK's BluetoothBrEdr: no classic Bluetooth audio here;
// it keeps which devices were asked to connect by A2DP and HFP and reports them connected.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BluetoothBrEdr {
    private final Set<String> a2dpConnected = new HashSet<>();
    private final Set<String> hfpConnected = new HashSet<>();

    public BluetoothBrEdr(Context context) {
    }

    public int isConnectedByA2dp(BluetoothDevice device) {
        return a2dpConnected.contains(device.getAddress()) ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    public boolean connectByA2dp(BluetoothDevice device) {
        return a2dpConnected.add(device.getAddress());
    }

    public int isConnectedByHfp(BluetoothDevice device) {
        return hfpConnected.contains(device.getAddress()) ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    public boolean connectByHfp(BluetoothDevice device) {
        return hfpConnected.add(device.getAddress());
    }
}
