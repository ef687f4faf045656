/*
 * Runs a factory firmware upgrade on the paired watch over a separate OTA connection. onCreate
 * opens the log dialog and finds the newest downloaded firmware. It then switches the normal
 * connection into OTA mode and drops its GATT link, and observes the OTA manager's connect result
 * and state before connecting to the saved MAC. A successful connect starts the upgrade, and state
 * changes update the dialog. onDestroy releases the OTA manager and hands the watch back to the
 * normal connection.
 */
package com.belvinor.www.LookfitPlatform.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.ota.jieli.BluetoothConnectManager;
import com.belvinor.www.LookfitPlatform.tool.jieli.LogDialog;
import com.belvinor.www.LookfitPlatform.tool.jieli.TestResult;
import com.belvinor.www.LookfitPlatform.tool.jieli.TestTask;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.jieli.bluetooth_connect.util.BluetoothUtil;

import java.io.File;

/**
 * 工厂升级：用最近下载的固件文件升级已绑定的手表，过程显示在日志对话框中
 */
public class FactoryOtaActivity extends FragmentActivity {
    private BluetoothConnectManager manager;
    private LogDialog logDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FactoryOtaActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever the dialog calls this listener for, the activity finishes, which leads to
        // onDestroy.
        logDialog = new LogDialog(v -> finish());
        logDialog.setTotal(1);
        logDialog.showNow(getSupportFragmentManager(), "log_dialog");
        logDialog.updateTask(new TestTask(getString(R.string.ota_upgrade)), 0);

        File firmware = latestFirmware();
        // With no file, the failure is shown and manager stays null, so onDestroy leaves OTA mode
        // and the connection as they are.
        if (firmware == null) {
            logDialog.onFilesSelected(new TestResult(getString(R.string.string_download_firmware_file_fail)));
            return;
        }
        DeviceConnectManager.getInstance().setOtaMode(true);
        DeviceConnectionManager.getInstance().disconnectGatt();
        manager = new BluetoothConnectManager(this);
        // Both observers are registered before connect is called, so the first result is not
        // missed. They are tied to this activity and stop with it.
        manager.connectResult.observe(this, connected -> {
            if (connected) {
                logDialog.showMessage(getString(R.string.device_connect_success));
                manager.startOta(firmware.getPath());
            } else {
                logDialog.onFilesSelected(new TestResult(getString(R.string.device_connect_fail)));
            }
        });
        // state 4: upgrading, 5: stopped (stop result 1: complete)
        manager.otaStateLiveData.observe(this, otaState -> {
            if (otaState.getState() == 4) {
                // Progress is rounded to a whole percent; for example, 42.6 shows as 43%.
                logDialog.showMessage(getString(R.string.ota_upgrading) + " " + Math.round(otaState.getOtaProgress()) + "%");
            } else if (otaState.getState() == 5) {
                // Once the upgrade stops, the button text changes to the confirm string, whether
                // the upgrade completed or failed.
                logDialog.setCancelText(getString(R.string.sure));
                logDialog.onFilesSelected(new TestResult(getString(otaState.getStopResult() == 1 ? R.string.ota_complete : R.string.ota_upgrade_failed)));
            }
        });
        String mac = (String) SharedPrefsHelper.getPreference(this, "mac", "");
        BluetoothDevice device = BluetoothUtil.getRemoteDevice(mac);
        logDialog.showMessage(getString(R.string.device_connectting));
        manager.connect(device, mac);
    }

    // The newest file the upgrade screens downloaded into the firmware folder.
    private File latestFirmware() {
        // Picks the file with the greatest lastModified. On a tie the earlier listed file stays,
        // and an empty folder, or a null listing, gives null.
        File[] files = getExternalFilesDir("firmware").listFiles();
        File latest = null;
        if (files != null) {
            for (File file : files) {
                if (latest == null || file.lastModified() > latest.lastModified()) {
                    latest = file;
                }
            }
        }
        return latest;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.release();
            // The order is: release the OTA link, clear OTA mode, and only then reconnect the
            // normal connection.
            DeviceConnectManager.getInstance().setOtaMode(false);
            DeviceConnectManager.getInstance().reconnect();
        }
    }
}
