// Stand-in for the Jieli jl_bt_ota SDK's BluetoothOTAManager: the OTA engine over the app's BLE link. It sends
// the image to the stand-in watch the link reaches, reporting progress as the bytes go.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import watch.LookfitWatch;

public abstract class BluetoothOTAManager {
    private static final int BLOCK = 512;
    private BluetoothOTAConfigure configure;
    private boolean ota;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BluetoothOTAManager(Context context) {
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract BluetoothGatt getConnectedBluetoothGatt();

    public abstract void connectBluetoothDevice(BluetoothDevice device);

    public abstract void disconnectBluetoothDevice(BluetoothDevice device);

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void configure(BluetoothOTAConfigure configure) {
        this.configure = configure;
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status) {
    }

    public void onReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public boolean isOTA() {
        return ota;
    }

    // Sends the configured file to the watch a block per main-thread message, as the SDK does,
    // reporting the share of bytes sent; the next message ends it once the watch holds the whole
    // image. A missing file or a link that reaches no watch ends in an error.
    public void startOTA(IUpgradeCallback callback) {
        byte[] image = new byte[0];
        try {
            if (configure != null && configure.getFirmwareFilePath() != null) {
                image = Files.readAllBytes(new File(configure.getFirmwareFilePath()).toPath());
            }
        } catch (IOException ignored) {
        }
        if (image.length == 0) {
            callback.onError(new BaseError(0, "firmware file not found"));
            return;
        }
        ota = true;
        callback.onStartOTA();
        send(callback, image, 0);
    }

    private void send(IUpgradeCallback callback, byte[] image, int sent) {
        handler.post(() -> {
            BluetoothDevice device = getConnectedDevice();
            LookfitWatch watch = device == null ? null : LookfitWatch.at(device.getAddress());
            if (watch == null) {
                ota = false;
                callback.onError(new BaseError(0, "device not connected"));
                return;
            }
            if (sent == image.length) {
                ota = false;
                if (Arrays.equals(watch.firmware, image)) {
                    callback.onStopOTA();
                } else {
                    callback.onError(new BaseError(0, "image check failed"));
                }
                return;
            }
            int end = Math.min(image.length, sent + BLOCK);
            watch.writeFirmware(Arrays.copyOfRange(image, sent, end), sent == 0);
            callback.onProgress(1, end * 100f / image.length);
            send(callback, image, end);
        });
    }

    public void release() {
    }
}
