/*
 * Runs one firmware upgrade of a watch as an Android ViewModel. It joins the shared
 * BluetoothHelper link, downloads the firmware file over HTTP and hands it to the OTA library
 * (BluetoothOTAManager), publishing each step as LiveData for the screen to observe. Link events
 * from BluetoothHelper arrive on the main thread and feed both connectionStatus/connectResult and
 * the library, while the library's own reads and writes go back through the inner OtaManager to
 * the same helper. startOta needs a local file path, such as the one downloadFirmware publishes.
 * release must be called at the end, since only it removes the helper callback and broadcast
 * receiver the constructor registers.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.BluetoothConnectCallback;
import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.BluetoothHelper;
import com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth.DeviceConnectionState;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 杰理固件升级：连接手表、下载固件、通过杰理OTA库升级，状态以LiveData发布
 */
public class BluetoothConnectManager extends ViewModel {
    /**
     * Last DeviceConnectionState seen from BluetoothHelper, including the connecting status 1.
     */
    public final MutableLiveData<DeviceConnectionState> connectionStatus = new MutableLiveData<>();
    /**
     * Set only when a connect attempt ends: true for status 2 (connected), false for 0
     * (disconnected); the connecting status 1 leaves it unchanged.
     */
    public final MutableLiveData<Boolean> connectResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bluetoothOpenLiveData = new MutableLiveData<>();
    /**
     * Holds the saved firmware path, or the literal "error" on any failure, so observers must test
     * for that value before using it as a path.
     */
    public final MutableLiveData<String> downloadPathLiveData = new MutableLiveData<>();
    /**
     * Download percent from 0 to 100, published only when the server sends a content length.
     */
    public final MutableLiveData<Integer> downloadProgressLiveData = new MutableLiveData<>();
    public final MutableLiveData<OtaState> otaStateLiveData = new MutableLiveData<>();

    /**
     * Application context, so this ViewModel, which can outlive an activity, never keeps one
     * alive.
     */
    private final Context context;
    /**
     * Process-wide helper, the same object JieliOtaManager and JieliWatchUpgrader use, so they all
     * see one link.
     */
    private final BluetoothHelper helper = BluetoothHelper.getInstance();
    private final OtaManager otaManager;

    /**
     * Runs on the main thread, because BluetoothHelper posts every event through a main-looper
     * Handler; that is why setValue can be used here rather than postValue.
     */
    private final BluetoothConnectCallback connectCallback = new BluetoothConnectCallback() {
        @Override
        public void onConnectionChanged(BluetoothDevice device, int status) {
            connectionStatus.setValue(new DeviceConnectionState(device, status));
            if (status != 1) {
                connectResult.setValue(status == 2);
            }
            // The library is told of every status, connecting included, so it can follow the link
            // it writes through.
            otaManager.onBtDeviceConnection(device, status);
        }

        @Override
        public void onReceiveData(BluetoothDevice device, byte[] data) {
            // Every notification from the watch is handed to the library untouched.
            otaManager.onReceiveDeviceData(device, data);
        }
    };

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            // STATE_TURNING_ON and STATE_TURNING_OFF are skipped; a missing extra reads as
            // STATE_OFF and so publishes false.
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                bluetoothOpenLiveData.setValue(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    // state 3: preparing, 4: upgrading, 5: stopped (stop result 1: complete, 2: failed, 3: cancelled)
    private final IUpgradeCallback upgradeCallback = new IUpgradeCallback() {
        @Override
        public void onStartOTA() {
            // postValue is used because, unlike setValue, it is legal from any thread.
            otaStateLiveData.postValue(new OtaState().setState(3).setOtaType(1));
        }

        @Override
        public void onNeedReconnect(String address, boolean isNewReconnectWay) {
        }

        @Override
        public void onProgress(int type, float progress) {
            // Library progress type 1 becomes otaType 2 and every other type otaType 1; for
            // example, type 0 at 42.5 gives state 4, otaType 1, progress 42.5.
            otaStateLiveData.postValue(new OtaState().setState(4).setOtaType(type == 1 ? 2 : 1).setOtaProgress(progress));
        }

        @Override
        public void onStopOTA() {
            otaStateLiveData.postValue(new OtaState().setState(5).setStopResult(1));
        }

        @Override
        public void onCancelOTA() {
            otaStateLiveData.postValue(new OtaState().setState(5).setStopResult(3));
        }

        @Override
        public void onError(BaseError error) {
            // The library's error travels with the failed result so the screen can show it.
            otaStateLiveData.postValue(new OtaState().setState(5).setStopResult(2).setError(error));
        }
    };

    /**
     * Order matters: otaManager is built before the helper callback is registered, since that
     * callback calls into otaManager on every link event.
     */
    public BluetoothConnectManager(Context context) {
        this.context = context.getApplicationContext();
        otaManager = new OtaManager(this.context);
        helper.registerCallback(connectCallback);
        this.context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Starts or reuses the helper's link. The outcome arrives through connectionStatus and
     * connectResult, not as a return value; a device already connected just gets status 2 reported
     * again.
     */
    public void connect(BluetoothDevice device, String macAddress) {
        helper.connect(context, device);
    }

    public boolean isConnected() {
        // True only once the helper has finished setting up notifications, not merely when the
        // link is up.
        return helper.isConnected();
    }

    public boolean canUpgrade() {
        // Refuses while the library reports an upgrade already running, so a second startOta is
        // not begun over the first.
        return helper.isConnected() && !otaManager.isOTA();
    }

    /**
     * Downloads on a worker thread; the progress goes to downloadProgressLiveData and the saved
     * path, or "error", to downloadPathLiveData.
     */
    public void downloadFirmware(String version, String url) {
        new Thread(() -> {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setConnectTimeout(10 * 1000);
                con.setReadTimeout(10 * 1000);
                if (con.getResponseCode() != 200) {
                    downloadPathLiveData.postValue("error");
                    return;
                }
                File dir = context.getExternalFilesDir("firmware");
                dir.mkdirs();
                // The name is the version, an underscore and the text after the URL's last slash;
                // for example, version 2.1 and .../fw.ufw give 2.1_fw.ufw. An existing file of
                // that name is overwritten.
                File file = new File(dir, version + "_" + url.substring(url.lastIndexOf('/') + 1));
                // The value is -1 when the server sends no length, and then no progress is posted.
                int len = con.getContentLength();
                try (InputStream is = con.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[2048];
                    int bytesRead;
                    long downloadSum = 0;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                        downloadSum += bytesRead;
                        // Long arithmetic keeps downloadSum * 100 from overflowing on big files;
                        // 2048 of 10000 bytes gives 20. postValue may drop intermediate values, so
                        // observers see only the latest one.
                        if (len > 0) downloadProgressLiveData.postValue((int) (downloadSum * 100 / len));
                    }
                } catch (Exception e) {
                    // The partial file is removed before the error reaches the outer catch, so a
                    // failed download does not leave a truncated file under this name.
                    file.delete();
                    throw e;
                }
                downloadPathLiveData.postValue(file.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                downloadPathLiveData.postValue("error");
            }
        }).start();
    }

    public void startOta(String filePath) {
        // Every setting except the file path keeps the library default; the outcome is reported
        // through upgradeCallback into otaStateLiveData.
        BluetoothOTAConfigure configure = BluetoothOTAConfigure.createDefault();
        configure.setFirmwareFilePath(filePath);
        otaManager.configure(configure);
        otaManager.startOTA(upgradeCallback);
    }

    /**
     * Unregistering first means the disconnect status posted below never reaches this manager. The
     * disconnect closes the shared helper link, so other users such as JieliOtaManager still
     * receive status 0.
     */
    public void release() {
        helper.unregisterCallback(connectCallback);
        helper.disconnect(helper.getConnectedDevice());
        otaManager.release();
        try {
            // Throws IllegalArgumentException if the receiver is no longer registered, for example
            // when release runs twice; that case is ignored.
            context.unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * 杰理OTA库通过BluetoothHelper收发数据
     */
    private class OtaManager extends BluetoothOTAManager {

        OtaManager(Context context) {
            super(context);
        }

        @Override
        public BluetoothDevice getConnectedDevice() {
            // Null until the helper has finished enabling notifications.
            return helper.getConnectedDevice();
        }

        @Override
        public BluetoothGatt getConnectedBluetoothGatt() {
            return helper.getConnectedGatt();
        }

        @Override
        public void connectBluetoothDevice(BluetoothDevice device) {
            helper.connect(context, device);
        }

        @Override
        public void disconnectBluetoothDevice(BluetoothDevice device) {
            helper.disconnect(device);
        }

        @Override
        public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
            return helper.sendData(device, data);
        }
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always builds a BluetoothConnectManager, whatever class is asked for; cast throws
            // ClassCastException if the requested class cannot hold one.
            return modelClass.cast(new BluetoothConnectManager(context));
        }
    }
}
