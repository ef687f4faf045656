// Stand-in for the Realtek DFU SDK's GattDfuAdapter (obfuscated com.realsil.sdk.dfu.utils.e): no
// Realtek chip is reached; the adapter reports itself ready, takes the device as prepared, reads
// the whole image file as the transfer and reports the image active.
package com.realsil.sdk.dfu.utils;

import android.content.Context;
import android.os.SystemClock;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.model.d_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class e_2 {
    private static final int STATE_INIT_OK = 0x0102;
    private static final int STATE_PREPARED = 0x020F;
    private static final int PROGRESS_IMAGE_ACTIVE_SUCCESS = 0x0102;
    private static final int ERROR_TYPE_FILE = 1;

    private static e_2 instance;
    private c_2.b_2 callback;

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
        callback.a(STATE_INIT_OK);
        return true;
    }

    // connectDevice
    public boolean a(b_2 params) {
        if (callback == null || params.address == null) {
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
        if (callback == null) {
            return false;
        }
        String path = config.getFilePath();
        if (path == null || !new File(path).isFile()) {
            callback.a(ERROR_TYPE_FILE, 0);
            return false;
        }
        long total = Math.max(1, new File(path).length());
        long start = SystemClock.elapsedRealtime();
        long sent = 0;
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];
            int n;
            int lastPercent = -1;
            while ((n = in.read(buffer)) > 0) {
                sent += n;
                int percent = (int) Math.min(100, sent * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.a(new DfuProgressInfo(percent));
                }
            }
        } catch (IOException e) {
            callback.a(ERROR_TYPE_FILE, 0);
            return false;
        }
        callback.a(PROGRESS_IMAGE_ACTIVE_SUCCESS, new Throughput(sent, SystemClock.elapsedRealtime() - start));
        return true;
    }

    // abort
    public void i() {
    }

    // close
    public void k() {
        callback = null;
    }
}
