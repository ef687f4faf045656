/*
 * Process-wide singleton that lets a watch-face push open the shared BluetoothHelper link and pass
 * each link status, connecting included, to one listener on the main thread. setDevice registers
 * the forwarding callback and connects; release removes the callback and drops the listener but
 * keeps the instance, so setDevice can be used again afterwards.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.connect;

import android.bluetooth.BluetoothDevice;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.BluetoothConnectCallback;
import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.BluetoothHelper;

/**
 * 表盘推送时连接杰理手表，并把连接状态转给监听者
 */
public class JieliOtaManager {
    private static volatile JieliOtaManager instance;
    private final BluetoothHelper helper = BluetoothHelper.getInstance();
    /**
     * One listener at a time; setting another replaces it.
     */
    private ConnectStatusListener connectStatusListener;

    private final BluetoothConnectCallback connectCallback = new BluetoothConnectCallback() {
        @Override
        public void onConnectionChanged(BluetoothDevice device, int status) {
            if (connectStatusListener != null) {
                connectStatusListener.onConnectStatus(device, status);
            }
        }
    };

    public static JieliOtaManager getInstance() {
        if (instance == null) {
            synchronized (JieliOtaManager.class) {
                if (instance == null) {
                    instance = new JieliOtaManager();
                }
            }
        }
        return instance;
    }

    public void setConnectStatusListener(ConnectStatusListener listener) {
        connectStatusListener = listener;
    }

    /**
     * Connects to this watch; the result comes to the connect status listener.
     */
    public void setDevice(BluetoothDevice device) {
        // Registering again is harmless because registerCallback skips a callback it already
        // holds; after release, this call puts it back.
        helper.registerCallback(connectCallback);
        helper.connect(LookFitApp.getInstance(), device);
    }

    public void disconnect(BluetoothDevice device) {
        // Closes the shared link for every user of BluetoothHelper, not only this one.
        helper.disconnect(device);
    }

    public void release() {
        helper.unregisterCallback(connectCallback);
        connectStatusListener = null;
    }
}
