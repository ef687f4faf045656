// Stand-in for the Realtek DFU SDK's GattDfuAdapter (obfuscated com.realsil.sdk.dfu.utils.e): no
// Realtek chip is reached; the adapter reports itself ready, connects to the stand-in watch in
// range at the given address (none there fails), sends it the image file a block per main-thread
// message with the progress of the bytes sent, and reports the image active once the watch holds it.
package com.realsil.sdk.dfu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.model.d_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import watch.LookfitWatch;

public class e_2 {
    private static final int STATE_INIT_OK = 0x0102;
    private static final int STATE_PREPARED = 0x020F;
    private static final int PROGRESS_IMAGE_ACTIVE_SUCCESS = 0x0102;
    private static final int ERROR_TYPE_FILE = 1;
    private static final int ERROR_TYPE_CONNECT = 2;
    private static final int ERROR_TYPE_VERIFY = 3;
    private static final int BLOCK = 512;

    private static e_2 instance;
    private c_2.b_2 callback;
    private Handler handler;
    private LookfitWatch watch;

    // getInstance
    public static synchronized e_2 a(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    // initialize
    public boolean a(c_2.b_2 callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        callback.a(STATE_INIT_OK);
        return true;
    }

    // connectDevice
    public boolean a(b_2 params) {
        if (callback == null || params.address == null) {
            return false;
        }
        // Connects on the caller's thread and reports prepared before returning, where the SDK
        // connects over Bluetooth and reports its states later from another thread.
        watch = LookfitWatch.at(params.address);
        if (watch == null) {
            callback.a(ERROR_TYPE_CONNECT, 0);
            return false;
        }
        callback.a(STATE_PREPARED);
        return true;
    }

    // getPriorityWorkMode
    public OtaModeInfo a(int workMode) {
        return new OtaModeInfo(workMode);
    }

    // startOtaProcedure
    public boolean a(d_2 deviceInfo, DfuConfig config) {
        if (callback == null || watch == null) {
            return false;
        }
        byte[] image = new byte[0];
        try {
            if (config.getFilePath() != null) image = Files.readAllBytes(new File(config.getFilePath()).toPath());
        } catch (IOException ignored) {
        }
        if (image.length == 0) {
            callback.a(ERROR_TYPE_FILE, 0);
            return false;
        }
        send(callback, watch, image, 0, SystemClock.elapsedRealtime());
        return true;
    }

    private void send(c_2.b_2 callback, LookfitWatch watch, byte[] image, int sent, long start) {
        handler.post(() -> {
            int end = Math.min(image.length, sent + BLOCK);
            watch.writeFirmware(Arrays.copyOfRange(image, sent, end), sent == 0);
            callback.a(new DfuProgressInfo((int) (end * 100L / image.length)));
            if (end < image.length) {
                send(callback, watch, image, end, start);
            } else if (Arrays.equals(watch.firmware, image)) {
                callback.a(PROGRESS_IMAGE_ACTIVE_SUCCESS, new Throughput(end, SystemClock.elapsedRealtime() - start));
            } else {
                callback.a(ERROR_TYPE_VERIFY, 0);
            }
        });
    }

    // abort
    public void i() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // close
    public void k() {
        callback = null;
        watch = null;
    }
}
