// Stand-in for the Jieli jl_rcsp SDK's WatchOpImpl: watch file operations; copied files land on the stand-in watch,
// which is reported ready once the link reaches it and keeps the face it is set to show.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.DeviceInfo;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import watch.LookfitWatch;

public abstract class WatchOpImpl {
    public static final int FUNC_WATCH = 0;
    private OnWatchCallback watchCallback;

    public WatchOpImpl(int func) {
    }

    public abstract BluetoothDevice getConnectedDevice();

    public abstract boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    // Once the link is up (status 2), the watch at its other end answers the handshake: ready if it is the stand-in watch.
    public void notifyBtDeviceConnection(BluetoothDevice device, int status) {
        if (status == 2 && watchCallback != null) {
            watchCallback.onRcspInit(device, LookfitWatch.at(device.getAddress()) != null);
        }
    }

    public void notifyReceiveDeviceData(BluetoothDevice device, byte[] data) {
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        watchCallback = callback;
    }

    public void getCurrentWatchInfo(OnWatchOpCallback<FatFile> callback) {
    }

    // The watch shows the face file at this path of its storage from now on; no such file fails.
    public void setCurrentWatchInfo(String path, OnWatchOpCallback<FatFile> callback) {
        LookfitWatch watch = watch();
        if (watch != null) {
            for (String name : watch.files.keySet()) {
                if (FatUtil.getFatFilePath(name).equals(path)) {
                    watch.currentFace = name;
                    callback.onSuccess(new FatFile(name, path));
                    return;
                }
            }
        }
        callback.onFailed(new BaseError("no file " + path));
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
        LookfitWatch watch = watch();
        try {
            if (watch == null) throw new IOException("not connected");
            watch.files.put(file.getName(), Files.readAllBytes(file.toPath()));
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

    // the stand-in watch the link reaches, or null
    private LookfitWatch watch() {
        BluetoothDevice device = getConnectedDevice();
        return device == null ? null : LookfitWatch.at(device.getAddress());
    }
}
