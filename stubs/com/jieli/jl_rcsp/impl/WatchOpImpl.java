// Stand-in for the Jieli jl_rcsp SDK's WatchOpImpl: watch file operations; copied files land on the stand-in watch,
// which is reported ready once the link reaches it, lists and deletes its files and keeps the face it is set to show
// and that face's custom background.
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

    // The face the watch shows (null if none); no link fails.
    public void getCurrentWatchInfo(OnWatchOpCallback<FatFile> callback) {
        LookfitWatch watch = watch();
        if (watch == null) {
            callback.onFailed(new BaseError("not connected"));
        } else {
            callback.onSuccess(watch.currentFace == null ? null : new FatFile(watch.currentFace, FatUtil.getFatFilePath(watch.currentFace)));
        }
    }

    // The watch shows the face file at this path of its storage from now on; no such file fails.
    public void setCurrentWatchInfo(String path, OnWatchOpCallback<FatFile> callback) {
        FatFile file = file(path);
        if (file != null) watch().currentFace = file.getName();
        answer(file, path, callback);
    }

    // The picture file at this path of its storage becomes the background of the face on show; no such file fails.
    public void enableCustomWatchBg(String path, OnWatchOpCallback<FatFile> callback) {
        FatFile file = file(path);
        if (file != null) watch().background = file.getName();
        answer(file, path, callback);
    }

    // Every file in the watch's storage; no link fails.
    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
        LookfitWatch watch = watch();
        if (watch == null) {
            callback.onFailed(new BaseError("not connected"));
            return;
        }
        ArrayList<FatFile> list = new ArrayList<>();
        for (String name : watch.files.keySet()) {
            list.add(new FatFile(name, FatUtil.getFatFilePath(name)));
        }
        callback.onSuccess(list);
    }

    // Copies the phone's file onto the storage of the stand-in watch in range, reporting start,
    // progress and the result (0: done) as the SDK does; no link or no readable file fails, and a file
    // the storage has no room for beside the others fails with 20 (no space).
    public void createWatchFile(String filePath, boolean isCustomBg, OnFatFileProgressListener listener) {
        listener.onStart(filePath);
        File file = new File(filePath);
        LookfitWatch watch = watch();
        try {
            if (watch == null) throw new IOException("not connected");
            byte[] data = Files.readAllBytes(file.toPath());
            long used = watch.files.entrySet().stream().filter(held -> !held.getKey().equals(file.getName()))
                    .mapToLong(held -> held.getValue().length).sum();
            if (used + data.length > watch.capacity) {
                listener.onStop(20);
                return;
            }
            watch.files.put(file.getName(), data);
        } catch (IOException e) {
            listener.onStop(1);
            return;
        }
        listener.onProgress(100);
        listener.onStop(0);
    }

    // Removes the file at this path from the watch's storage (no longer the face on show or its background),
    // reporting as createWatchFile does; no such file fails (4: no file).
    public void deleteWatchFile(String path, OnFatFileProgressListener listener) {
        listener.onStart(path);
        FatFile file = file(path);
        if (file == null) {
            listener.onStop(4);
            return;
        }
        LookfitWatch watch = watch();
        watch.files.remove(file.getName());
        if (file.getName().equals(watch.currentFace)) watch.currentFace = null;
        if (file.getName().equals(watch.background)) watch.background = null;
        listener.onProgress(100);
        listener.onStop(0);
    }

    public ExternalFlashMsgResponse getExternalFlashMsg(BluetoothDevice device) {
        // Always null in this stub, so callers get no external flash details.
        return null;
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        // A new DeviceInfo on every call, with nothing filled in from the watch.
        return new DeviceInfo();
    }

    public void release() {
    }

    // the stand-in watch the link reaches, or null
    private LookfitWatch watch() {
        BluetoothDevice device = getConnectedDevice();
        return device == null ? null : LookfitWatch.at(device.getAddress());
    }

    // the answer to an operation on the file at path: that file, or no such file
    private static void answer(FatFile file, String path, OnWatchOpCallback<FatFile> callback) {
        if (file == null) {
            callback.onFailed(new BaseError("no file " + path));
        } else {
            callback.onSuccess(file);
        }
    }

    // the file at this path of the watch's storage, or null (none, or no link)
    private FatFile file(String path) {
        LookfitWatch watch = watch();
        if (watch != null) {
            for (String name : watch.files.keySet()) {
                if (FatUtil.getFatFilePath(name).equals(path)) return new FatFile(name, path);
            }
        }
        return null;
    }
}
