// Stand-in for the Jieli jl_rcsp SDK's OnWatchCallback.
package com.jieli.jl_rcsp.interfaces.watch;

import android.bluetooth.BluetoothDevice;

public abstract class OnWatchCallback {
    public void onRcspInit(BluetoothDevice device, boolean isInit) {
    }
}
