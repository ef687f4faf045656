/*
 * Process-wide WatchOpImpl in watch mode that carries the watch library's file operations over the
 * shared BluetoothHelper link. Link events and notification bytes from the helper are fed into the
 * library, and its outgoing data is written back through the helper. When the library reports its
 * RCSP initialisation, the result reaches an optional OtaStateListener as onReady or onFailed.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.watch;

import android.bluetooth.BluetoothDevice;

import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.BluetoothConnectCallback;
import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.BluetoothHelper;
import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;

/**
 * 杰理手表文件操作（表盘、音乐），数据经BluetoothHelper收发
 */
public class JieliWatchUpgrader extends WatchOpImpl {
    private static volatile JieliWatchUpgrader instance;
    private final BluetoothHelper helper = BluetoothHelper.getInstance();
    private OtaStateListener otaStateListener;

    /**
     * onReady: the watch link is initialised and files can be sent; onFailed: it could not be.
     */
    public interface OtaStateListener {
        void onReady();

        void onFailed();
    }

    private final BluetoothConnectCallback connectCallback = new BluetoothConnectCallback() {
        @Override
        public void onConnectionChanged(BluetoothDevice device, int status) {
            // The connecting status 1 is withheld, so the library sees only connected (2) and
            // disconnected (0).
            if (status != 1) {
                notifyBtDeviceConnection(device, status);
            }
        }

        @Override
        public void onReceiveData(BluetoothDevice device, byte[] data) {
            notifyReceiveDeviceData(device, data);
        }
    };

    private JieliWatchUpgrader() {
        super(FUNC_WATCH);
        helper.registerCallback(connectCallback);
        registerOnWatchCallback(new OnWatchCallback() {
            @Override
            public void onRcspInit(BluetoothDevice device, boolean isInit) {
                // Without a listener the result is dropped, not queued.
                if (otaStateListener == null) return;
                if (isInit) {
                    otaStateListener.onReady();
                } else {
                    otaStateListener.onFailed();
                }
            }
        });
    }

    public static JieliWatchUpgrader getInstance() {
        if (instance == null) {
            synchronized (JieliWatchUpgrader.class) {
                if (instance == null) {
                    instance = new JieliWatchUpgrader();
                }
            }
        }
        return instance;
    }

    public void setOtaStateListener(OtaStateListener listener) {
        otaStateListener = listener;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        // Null until the helper has set up notifications.
        return helper.getConnectedDevice();
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return helper.sendData(device, data);
    }

    @Override
    public void release() {
        super.release();
        helper.unregisterCallback(connectCallback);
        // Clearing the singleton makes the next getInstance build a fresh instance that registers
        // its own callbacks again.
        instance = null;
    }
}
