// Stand-in for the Jieli jl_rcsp SDK's WatchOpImpl: watch file operations; copied files land on the stand-in watch.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.DeviceInfo;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import watch.LookfitWatch;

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

    // Copies the phone's file onto the storage of the stand-in watch in range, reporting start,
    // progress and the result (0: done) as the SDK does; no link or no readable file fails.
    public void createWatchFile(String filePath, boolean isCustomBg, OnFatFileProgressListener listener) {
        listener.onStart(filePath);
        File file = new File(filePath);
        try {
            if (getConnectedDevice() == null || LookfitWatch.inRange == null) throw new IOException("not connected");
            LookfitWatch.inRange.files.put(file.getName(), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            listener.onStop(1);
            return;
        }
        listener.onProgress(100);
        listener.onStop(0);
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
