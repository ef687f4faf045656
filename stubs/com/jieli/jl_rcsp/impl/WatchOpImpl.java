// Stand-in for the Jieli jl_rcsp SDK's WatchOpImpl: watch file operations over the app's BLE link.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.DeviceInfo;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;

import java.util.ArrayList;

public abstract class WatchOpImpl {
    public static final int FUNC_WATCH = 0;

    public WatchOpImpl(int func) {
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
    }

    public void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
    }

    public void getCurrentWatchInfo(OnWatchOpCallback<FatFile> callback) {
    }

    public void setCurrentWatchInfo(String path, OnWatchOpCallback<FatFile> callback) {
    }

    public void enableCustomWatchBg(String path, OnWatchOpCallback<FatFile> callback) {
    }

    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
    }

    public void createWatchFile(String filePath, boolean isCustomBg, OnFatFileProgressListener listener) {
    }

    public void deleteWatchFile(String path, OnFatFileProgressListener listener) {
    }

    public ExternalFlashMsgResponse getExternalFlashMsg(BluetoothDevice device) {
        return null;
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        return new DeviceInfo();
    }

    public void release() {
    }
}
