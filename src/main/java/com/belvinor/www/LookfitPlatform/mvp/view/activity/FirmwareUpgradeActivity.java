/*
 * Runs a phone-driven firmware update for a bound Bluetooth LE device. The start button checks the
 * network and asks for storage permission before calling startUpgrade. The presenter is then given
 * the firmware version and URL, and reports back either a file path through showMessageDetail or a
 * failure through clearMessages. After a path arrives, the device is switched to DFU mode and the
 * phone scans for its DFU address. When that address is found, Nordic's DFU service flashes the
 * zip, and its progress callbacks drive the button text. The flags upgrading, upgradeFailed,
 * deviceScanning and dfuInProgress are shared by all callbacks and decide which step runs next.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.base.ActivityStack;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.dialog.CustomAlertDialog;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceNameView;
import com.belvinor.www.LookfitPlatform.mvp.contract.MessageView;
import com.belvinor.www.LookfitPlatform.presenter.FirmwareDownloadPresenter;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.NetworkUtils;
import com.belvinor.www.LookfitPlatform.mvp.view.service.DfuService;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import no.nordicsemi.android.dfu.DfuLogListener;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own LE scan callback and as the DFU progress and log listener. The listeners are
 * registered in initViews and released in onDestroy.
 */
public class FirmwareUpgradeActivity extends BaseBluetoothDataActivity<DeviceNameView> implements MessageView, BluetoothAdapter.LeScanCallback, DfuProgressListener, DfuLogListener {

    private static final String TAG = FirmwareUpgradeActivity.class.getSimpleName();
    /**
     * True while a download, scan or flash is under way. The back key and the back view are
     * blocked while it is set.
     */
    private boolean upgrading;
    /**
     * Set by onError. It makes startUpgrade and the scan timeout keep scanning for the DFU device
     * instead of downloading again, and it also blocks back.
     */
    private boolean upgradeFailed;
    /**
     * Set by the scan timeout. The next startUpgrade or onBluetoothConnected then starts over from
     * the download.
     */
    private boolean deviceScanning;
    private BluetoothAdapter bluetoothAdapter;
    private TextView versionText, tipText;
    private Button startButton;
    /**
     * firmwarePath is filled by showMessageDetail and read by onLeScan as the DFU zip. bindAddress
     * comes from the "mac" preference. dfuAddress is either derived from bindAddress or read back
     * from the FIRMWARE_INFO file.
     */
    private String firmwarePath, bindAddress, dfuAddress, firmwareVersion, firmwareUrl;
    /**
     * Counts DFU errors so the tip text can change after repeated failures.
     */
    private int failCount;
    /**
     * isAgain and isForceUpgrade come from the launching intent. dfuInProgress stops
     * onBluetoothDisconnected from starting a new scan while the DFU service owns the link.
     */
    private boolean isAgain, dfuInProgress, isForceUpgrade;
    private BluetoothStateReceiver stateReceiver;
    private UpgradeFirmwareBean upgradeFirmwareBean;
    private CustomAlertDialog upgradeDialog;

    private Handler handler = new Handler();
    /**
     * Posted 60 seconds after each scan starts and cancelled when a target is found or the DFU
     * starts. If the last DFU failed, it scans again for another 60 seconds. Otherwise it leaves
     * DFU mode and lets the user press start again.
     */
    private Runnable scanTimeoutTask = () -> runOnUiThread(() -> {
        upgrading = false;
        deviceScanning = true;
        bluetoothAdapter.stopLeScan(this);
        if (upgradeFailed) {
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.string_upgrade_firmware_fail_upgrade));
            startScan();
        } else {
            DeviceConnectManager.getInstance().setDfuMode(false);
            startButton.setEnabled(true);
            startButton.setText(getString(R.string.string_start_upgrade_firmware));
        }
        tipText.setText(getString(R.string.string_is_not_scan_firmware_device));
    });

    /**
     * Watches adapter on/off changes so the screen can react when Bluetooth is switched off or
     * back on during an upgrade.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        runOnUiThread(() -> {
                            handler.removeCallbacks(scanTimeoutTask);
                            startButton.setEnabled(false);
                            startButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
                            tipText.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
                        });
                    case BluetoothAdapter.STATE_ON:
                        // Retries startUpgrade two seconds later. startUpgrade itself checks
                        // isEnabled and shows the Bluetooth-off text if the adapter is still down.
                        handler.postDelayed(() -> runOnUiThread(() -> startUpgrade()), 2000);
                        break;
                }
            }
        }
    }

    /**
     * Reads the last two characters of the address as hex, adds one, and writes the result back as
     * two uppercase hex digits. For example, "…:0F" becomes 15+1=16, giving "…:10". Expects at
     * least two characters that parse as hex.
     */
    private String incrementVersion(String version) {
        String major = version.substring(0, version.length() - 2),
                minor = Integer.toHexString((Integer.parseInt(version.substring(version.length() - 2), 16) + 1)).toUpperCase();
        // A carry from FF gives 256, or "100", so only the low two digits are kept and the result
        // is "00". A single digit, such as 10 giving "A", is padded to "0A".
        if (minor.length() == 3) {
            minor = minor.substring(1, 3);
        } else if (minor.length() == 1) {
            minor = "0" + minor;
        }
        return major + minor;
    }

    /**
     * Runs when the device is seen again under its bound address, meaning it came back in normal
     * mode. It clears the DFU state and the saved DFU address, asks the manager to reconnect, and
     * shows a dialog that cannot be cancelled and whose only button exits.
     */
    private void showReconnectDialog() {
        DeviceConnectManager.getInstance().setDfuMode(false);
        upgrading = false;
        upgradeFailed = false;
        // Blanking the saved DFU address stops a later isAgain launch from scanning for a stale
        // DFU address.
        SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_DEVICE_ADDRESS", "");
        SharedPrefsHelper.putPreference(context, "dfu_mode", false);
        DeviceConnectManager.getInstance().reconnect();
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.build();
        upgradeDialog = dialog;
        upgradeDialog.setTitle(getString(R.string.string_tip));
        upgradeDialog.setMessage(getString(R.string.string_upgrade_firmware_to_reconnect_bind_device));
        upgradeDialog.hideTitleAndButtons();
        upgradeDialog.setNegativeButton(getString(R.string.string_exit), view -> finish());
        upgradeDialog.setCancelable(false);
        upgradeDialog.show();
    }

    /**
     * Every scan is limited by scanTimeoutTask, 60 seconds after it starts.
     */
    private void startScan() {
        bluetoothAdapter.startLeScan(this);
        handler.postDelayed(scanTimeoutTask, 60000);
    }

    /**
     * Chooses the next step from the flags. After a failure it scans for the DFU device again.
     * After a scan timeout it scans for the device while showing "connecting". Otherwise it asks
     * the presenter to fetch the firmware. With Bluetooth off, it only shows the Bluetooth-off
     * text.
     */
    private void startUpgrade() {
        if (bluetoothAdapter.isEnabled()) {
            if (upgradeFailed) {
                startScan();
            } else {
                upgrading = true;
                if (deviceScanning) {
                    startButton.setEnabled(false);
                    startButton.setText(getString(R.string.string_firmware_device_connecting));
                    startScan();
                } else {
                    startButton.setEnabled(false);
                    startButton.setText(getString(R.string.string_download_firmware_file));
                    if (null != presenter) {
                        presenter.onDeviceNameChanged(firmwareVersion, firmwareUrl);
                    }
                }
            }
        } else {
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
            tipText.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
        }
    }

    /**
     * When the normal link drops after the device is told to enter DFU mode, this starts the scan
     * for the DFU address. The scan is skipped while dfuInProgress, because the DFU service
     * handles its own reconnects.
     */
    @Override
    public void onBluetoothDisconnected() {
        super.onBluetoothDisconnected();
        runOnUiThread(() -> {
            if (!dfuInProgress) {
                bluetoothAdapter.startLeScan(this);
                handler.postDelayed(scanTimeoutTask, 60000);
            }
        });
    }

    /**
     * Only acts after a scan timeout, when deviceScanning is set. A reconnection then restarts the
     * flow from the download.
     */
    @Override
    public void onBluetoothConnected() {
        super.onBluetoothConnected();
        runOnUiThread(() -> {
            if (deviceScanning) {
                upgrading = true;
                deviceScanning = false;
                startButton.setEnabled(false);
                startButton.setText(getString(R.string.string_download_firmware_file));
                if (null != presenter) {
                    presenter.onDeviceNameChanged(firmwareVersion, firmwareUrl);
                }
            }
        });
    }

    @Override
    public void onBluetoothConnecting() {
        super.onBluetoothConnecting();
        runOnUiThread(() -> {
            if (deviceScanning) {
                startButton.setEnabled(false);
                startButton.setText(getString(R.string.string_firmware_device_connecting));
            }
        });
    }

    /**
     * Failure path from the presenter. It clears every flag so back works again and the start
     * button can retry the download.
     */
    @Override
    public void clearMessages() {
        runOnUiThread(() -> {
            upgrading = false;
            deviceScanning = false;
            upgradeFailed = false;
            startButton.setEnabled(true);
            startButton.setText(getString(R.string.string_download_firmware_file_fail));
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A forced update leaves the whole app stack rather than returning to an earlier screen,
        // and disconnects GATT. Back is already blocked by onKeyDown while upgrading or failed.
        if (isForceUpgrade) {
            ActivityStack.getInstance().finishAll();
            DeviceConnectionManager.getInstance().disconnectGatt();
        } else {
            DeviceConnectManager.getInstance().disconnect();
            DeviceConnectManager.getInstance().reconnect();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                // Mirrors onKeyDown, so the on-screen back view is also refused while an upgrade
                // is running or has failed.
                if (upgrading || upgradeFailed) {
                    Toast.makeText(context, getString(R.string.string_is_upgrading_firmware), Toast.LENGTH_SHORT).show();
                } else {
                    if (isForceUpgrade) {
                        ActivityStack.getInstance().finishAll();
                        DeviceConnectionManager.getInstance().disconnectGatt();
                    }
                    finish();
                }
                break;
            case R.id.firmware_upgrade_start: // 点击按钮
                // The network is checked first and storage permission second, and startUpgrade
                // runs only if both pass. A denial or an error only shows a toast.
                if (NetworkUtils.isNetworkConnected(this)) {
                    new RxPermissions(this) // 动态权限
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {

                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        startUpgrade();
                                    } else {
                                        Toast.makeText(context, getString(R.string.string_allow_storage_permissions), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(context, getString(R.string.string_allow_storage_permissions), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                }

                            });
                } else {
                    Toast.makeText(context, getString(R.string.string_connect_net), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable, including the scan timeout and the delayed finish after
        // success, so none can touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        bluetoothAdapter.stopLeScan(this);
        DfuServiceListenerHelper.unregisterProgressListener(this, this);
        DfuServiceListenerHelper.unregisterLogListener(this, this);
        if (null != stateReceiver) unregisterReceiver(stateReceiver);
        if (null != upgradeDialog) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
    }

    /**
     * Called by the DFU service when it connects to the target. It stops the scan and its timeout
     * because the target is already reached.
     */
    @Override
    public void onDeviceConnected(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDeviceConnected = " + deviceAddress);
        runOnUiThread(() -> {
            bluetoothAdapter.stopLeScan(this);
            handler.removeCallbacks(scanTimeoutTask);
            upgrading = true;
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.connect_success));
        });
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDeviceConnecting = " + deviceAddress);
    }

    /**
     * Keeps upgrading set after a DFU disconnect, so back stays blocked until onDfuCompleted or
     * onError resolves the attempt.
     */
    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDeviceDisconnected = " + deviceAddress);
        runOnUiThread(() -> {
            dfuInProgress = false;
            upgrading = true;
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.connect_fail));
        });
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDeviceDisconnecting = " + deviceAddress);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDfuAborted = " + deviceAddress);
        runOnUiThread(() -> dfuInProgress = false);
    }

    /**
     * Saves the new version, clears the saved DFU address and the dfu_mode flag so no later launch
     * resumes, then posts the success event and closes two seconds later.
     */
    @Override
    public void onDfuCompleted(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDfuCompleted = " + deviceAddress);
        runOnUiThread(() -> {
            DeviceConnectManager.getInstance().setDfuMode(false);
            dfuInProgress = false;
            upgrading = false;
            upgradeFailed = false;
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.string_upgrade_firmware_success));
            Toast.makeText(context, getString(R.string.string_upgrade_firmware_success), Toast.LENGTH_SHORT).show();
            SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", firmwareVersion);
            SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_DEVICE_ADDRESS", "");
            SharedPrefsHelper.putPreference(context, "dfu_mode", false);
            // The two-second delay leaves the success text on screen. onDestroy cancels this
            // runnable if the activity goes away first.
            handler.postDelayed(() -> {
                EventBus.getDefault().post(new KeyValue("receive_firmware_upgrade_success"));
                finish();
            }, 2000);
        });
    }

    /**
     * Same handling as onDfuProcessStarting. Either callback stops the scan and its timeout and
     * marks the DFU as owning the link.
     */
    @Override
    public void onDfuProcessStarted(final String deviceAddress) {
        LogUtils.logWarn(TAG, "onDfuProcessStarted = " + deviceAddress);
        runOnUiThread(() -> {
            dfuInProgress = true;
            bluetoothAdapter.stopLeScan(this);
            handler.removeCallbacks(scanTimeoutTask);
            upgrading = true;
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.string_upgrade_firmware_ing));
        });
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        LogUtils.logWarn(TAG, "onDfuProcessStarting = " + deviceAddress);
        runOnUiThread(() -> {
            dfuInProgress = true;
            bluetoothAdapter.stopLeScan(this);
            handler.removeCallbacks(scanTimeoutTask);
            upgrading = true;
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.string_upgrade_firmware_ing));
        });
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        LogUtils.logWarn(TAG, "onEnablingDfuMode = " + deviceAddress);
        runOnUiThread(() -> {
            upgrading = true;
            startButton.setEnabled(false);
            startButton.setText(getString(R.string.string_upgrade_firmware_ing));
        });
    }

    /**
     * On a DFU error with Bluetooth still on, it shows a failure and rescans for the DFU device at
     * once. With Bluetooth off, it waits for the state receiver to retry.
     */
    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        LogUtils.logWarn(TAG, "onError = " + deviceAddress + " ; " + message);
        runOnUiThread(() -> {
            dfuInProgress = false;
            upgradeFailed = true;
            upgrading = false;
            startButton.setEnabled(false);
            if (!bluetoothAdapter.isEnabled()) {
                startButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
                tipText.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
            } else {
                startButton.setText(getString(R.string.string_upgrade_firmware_fail_upgrade));
                // The count is checked before it is incremented. Errors one to four see 0 to 3 and
                // get the normal tip, while the fifth sees 4 and gets the maximum-retries tip.
                if (failCount > 3) {
                    tipText.setText(getString(R.string.string_upgrade_firmware_fail_to_max_three_time));
                } else {
                    tipText.setText(getString(R.string.string_upgrade_firmware_fail_tip));
                }
                startScan();
                failCount += 1;
            }
        });
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        LogUtils.logWarn(TAG, "onFirmwareValidating = " + deviceAddress);
    }

    /**
     * Swallows the hardware back key while upgrading or failed, so the user cannot leave
     * mid-flash.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (upgrading || upgradeFailed)) {
            Toast.makeText(context, getString(R.string.string_is_upgrading_firmware), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only devices with a non-empty address and name are considered, and two targets are matched.
     * If the bound address is seen, the device is in normal mode again. If the DFU address is seen
     * with a name containing "DfuTarg", the flash can start.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device != null && device.getAddress() != null
                && !TextUtils.isEmpty(device.getAddress()) && device.getName() != null
                && !TextUtils.isEmpty(device.getName())) {
            LogUtils.logInfo(TAG, "onLeScan = " + device.getAddress() + " ; dfu = " + dfuAddress + " ; bind = "
                    + bindAddress);
            // The bound address is checked first, so a device back in normal mode ends the upgrade
            // with the reconnect dialog.
            if (null != bindAddress && bindAddress.equals(device.getAddress())) {
                LogUtils.logWarn(TAG, "Find bind address");
                bluetoothAdapter.stopLeScan(this);
                handler.removeCallbacks(scanTimeoutTask);
                showReconnectDialog();
            } else if (null != dfuAddress && dfuAddress.equals(device.getAddress())
                    && !TextUtils.isEmpty(device.getName()) && device.getName().contains("DfuTarg")) {
                // Clearing upgradeFailed and deviceScanning here means a later timeout or error
                // starts from this point in a known state.
                LogUtils.logWarn(TAG, "Find dfu address");
                upgradeFailed = false;
                deviceScanning = false;
                bluetoothAdapter.stopLeScan(this);
                handler.removeCallbacks(scanTimeoutTask);
                // Keep bond and force DFU are off, the service retries up to 3 times, and packet
                // receipt notifications are off, so the value 12 is set but not enabled.
                // Buttonless secure DFU is allowed.
                DfuServiceInitiator initiator = new DfuServiceInitiator(dfuAddress)
                        .setDeviceName(device.getName())
                        .setKeepBond(false)
                        .setForceDfu(false)
                        .setNumberOfRetries(3)
                        .setPacketsReceiptNotificationsEnabled(false)
                        .setPacketsReceiptNotificationsValue(12)
                        .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                // firmwarePath must already be set by showMessageDetail, since the zip is read
                // from that local file.
                initiator.setZip(Uri.fromFile(new File(this.firmwarePath)), this.firmwarePath);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // Android O and later need a notification channel before the DFU foreground
                    // service can post its notification.
                    DfuServiceInitiator.createDfuNotificationChannel(context);
                }
                initiator.start(context, DfuService.class);
            }
        }
    }

    @Override
    public void onLogEvent(String deviceAddress, int level, String message) {
        LogUtils.logInfo(TAG, "onLogEvent message = " + message);
    }

    /**
     * Shows the percentage on the button. It also sets dfuInProgress in case progress arrives
     * before the start callbacks.
     */
    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed,
                                  int currentPart, int partsTotal) {
        LogUtils.logWarn(TAG, "onProgressChanged = " + deviceAddress + " ; " + percent);
        runOnUiThread(() -> {
            dfuInProgress = true;
            startButton.setText(getString(R.string.string_upgrade_firmware_ing_progress, percent + "%"));
            tipText.setText(getString(R.string.string_upgrade_firmware_tip));
        });
    }

    /**
     * Binds the views and registers the DFU listeners and the Bluetooth state receiver, all of
     * which onDestroy releases. It reads the isAgain and isForceUpgrade extras that initData acts
     * on.
     */
    @Override
    protected void initViews() {
        super.initViews();
        versionText = findViewById(R.id.firmware_upgrade_version);
        tipText = findViewById(R.id.firmware_upgrade_tip);
        startButton = findViewById(R.id.firmware_upgrade_start);
        DfuServiceListenerHelper.registerProgressListener(this, this);
        DfuServiceListenerHelper.registerLogListener(this, this);
        stateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);
        Intent intent = getIntent();
        if (intent != null) {
            isAgain = intent.getBooleanExtra("isAgain", false);
            isForceUpgrade = intent.getBooleanExtra("isForceUpgrade", false);
        }
        startButton.setOnClickListener(this);
        // Stores the current time in milliseconds under "watch_upgrade_info_get_time" whenever
        // this screen is created.
        SharedPrefsHelper.putPreference(context, "watch_upgrade_info_get_time", System.currentTimeMillis());
    }

    /**
     * Only sets isAgain, so isForceUpgrade is false for activities started this way.
     */
    public static void launch(Context context, boolean isAgain) {
        Intent intent = new Intent(context, FirmwareUpgradeActivity.class);
        intent.putExtra("isAgain", isAgain);
        context.startActivity(intent);
    }

    @Override
    protected DeviceNameView createPresenter() {
        return new FirmwareDownloadPresenter(this);
    }

    /**
     * Success path from the presenter, where data is the local path of the firmware file. It turns
     * on DFU mode and then either resumes with a saved DFU address or derives and saves a new one.
     */
    @Override
    public void showMessageDetail(String data) {
        runOnUiThread(() -> {
            LogUtils.logWarn(TAG, "onDownloadFirmwareFileSuccess = " + data);
            startButton.setText(getString(R.string.string_upgrade_firmware_ready));
            this.firmwarePath = data;
            DeviceConnectManager.getInstance().setDfuMode(true);
            // isAgain means the device was already switched to DFU mode on an earlier launch, so
            // the saved address is scanned for directly. An empty saved value means the scan can
            // only match the bound address.
            if (isAgain) {
                dfuAddress = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_DEVICE_ADDRESS", "");
                startScan();
            } else if (!TextUtils.isEmpty(bindAddress)) {
                // The device advertises in DFU mode under its bound address with the last byte incremented
                dfuAddress = incrementVersion(bindAddress);
                SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_DEVICE_ADDRESS", dfuAddress);
                // Sends a null payload through the state helper. The resulting disconnect then
                // starts the DFU scan through onBluetoothDisconnected. The dfu_mode flag records
                // that the device was switched.
                DeviceConnectionManager.getInstance().getStateHelper().send((byte[]) null);
                SharedPrefsHelper.putPreference(context, "dfu_mode", true);
            }

        });
    }

    /**
     * Relies on initViews having bound the views. It loads the bound address, the installed
     * version and the cached update info as JSON. A missing or unparsable JSON leaves no URL, so
     * the start button stays disabled.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        setTitle(getString(R.string.firmware_version));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bindAddress = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        String version = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
        String firmwareInfo = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
        if (!TextUtils.isEmpty(firmwareInfo)) {
            try {
                upgradeFirmwareBean = new Gson().fromJson(firmwareInfo, UpgradeFirmwareBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != upgradeFirmwareBean) {
            // Splits the integer version into three parts. For example, 1203 gives 1203/1000=1,
            // (1203/100)%10=2 and 1203%100=3, which is "v1.2.3".
            firmwareVersion = "v" + (upgradeFirmwareBean.getVersion() / 1000) + "." + ((upgradeFirmwareBean.getVersion() / 100) % 10) + "." + (upgradeFirmwareBean.getVersion() % 100);
            firmwareUrl = upgradeFirmwareBean.getUrl() + upgradeFirmwareBean.getApkName();
            versionText.setText(getString(R.string.string_firmware_upgrade_message, version, firmwareVersion));
            versionText.append("\n");
            versionText.append(Html.fromHtml(upgradeFirmwareBean.getRemark()));
        }
        // The button is enabled only when a URL was built from the cached info.
        if (null != firmwareUrl && !TextUtils.isEmpty(firmwareUrl)) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
        }
        startButton.setText(getString(R.string.string_start_upgrade_firmware));
        tipText.setText(getString(R.string.string_upgrade_firmware_tip));
        tipText.setVisibility(View.VISIBLE);
        // Resumed and forced upgrades skip the button press and start at once, without the network
        // and permission checks that onClick performs.
        if (isAgain || isForceUpgrade) {
            startUpgrade();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmware_upgrade;
    }
}
