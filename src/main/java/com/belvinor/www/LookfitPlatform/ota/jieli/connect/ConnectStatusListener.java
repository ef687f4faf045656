/*
 * Empty default lets a listener override only what it needs; JieliOtaManager passes each
 * BluetoothHelper status straight to it.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.connect;

import android.bluetooth.BluetoothDevice;

/**
 * 连接状态监听：status 1 连接中，2 已连接，其它为连接失败或断开
 */
public abstract class ConnectStatusListener {

    public void onConnectStatus(BluetoothDevice device, int status) {
    }
}
