/*
 * Runs a firmware upgrade for one device, with all UI work on the main thread. onCreate pulls the
 * normal connection aside and asks for storage permission, and onActivityCreated starts the
 * scan-or-connect path and observes OTA states from a BluetoothConnectManager view model. The
 * first startScan connects at once; after any attempt it runs a BLE scan, and matchDevice checks
 * the results against the saved "mac" preference before connectDevice tries again. Once connected,
 * the button loads cached firmware info, downloads the file and passes its path to startOta. The
 * flags scanning, connected, upgrading and needRetry tie these callbacks together.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.ota.jieli.connect.ConnectStatusListener;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.PermissionRequester;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.jl_rcsp.util.JL_Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class UpgradeFragment extends BaseJieliFragment {
    /**
     * Address to connect to. startScan and matchDevice reload it from the "mac" preference, and a
     * scan match replaces it with the address that was found.
     */
    private String macAddress;
    private TextView upgradeButton, tipsView, messageView;
    private ProgressBar progressBar;
    /**
     * Every delay and LiveData update reaches the views through this main-looper handler;
     * onDestroyView drops all its pending work at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothDevice bluetoothDevice;
    private BluetoothConnectManager viewModel;
    /**
     * Guards against starting a second scan and tells the timeout and onDestroyView whether a scan
     * still needs stopping.
     */
    private boolean scanning;
    private boolean connected;
    /**
     * Counts connect calls. Once it is at least 1, a later startScan scans first instead of
     * connecting straight away.
     */
    private int connectAttempts;

    /**
     * Set when an upgrade stops with sub code 16385, so that a later state-change failure still
     * leaves the button enabled.
     */
    private boolean needRetry;
    /**
     * True from the preparing state until a stop; while it is set, onConnectFail returns without
     * touching the UI.
     */
    private boolean upgrading;

    private String firmwareUrl,firmwareVersionText;
    /**
     * Path of the already downloaded file. Once set, a button tap reuses it instead of downloading
     * again.
     */
    private String firmwarePath;
private UpgradeFirmwareBean firmwareBean;
    /**
     * 连接状态监听接口
     */
    private ConnectStatusListener connectStatusListener = new ConnectStatusListener() {
        @Override
        public void onConnectStatus(BluetoothDevice device, int status) {
            super.onConnectStatus(device, status);
        }

    };

    /**
     * Posted 30 s after a scan starts. If nothing has matched by then, it stops the scan and
     * re-enables the button for another try; matchDevice removes it on a match.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
                scanning = false;
                setUpgradeButton(true, true);
            }
        }
    };


    /**
     * With a 300 ms report delay, results usually arrive as batches; each device is passed to
     * matchDevice.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            matchDevice(result.getDevice());
        }

        // Stops at the first match, so connectDevice is queued at most once per batch.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            for (ScanResult result : results) {
                if (matchDevice(result.getDevice())) {
                    break;
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            scanning = false;
        }
    };

    /**
     * Work is posted 3 s later, which also means viewModel, assigned after the first startScan in
     * onActivityCreated, exists when it runs. The hasObservers checks attach each observer only
     * once, although this method can run many times.
     */
    private void connectDevice() {
        handler.postDelayed(() -> {
            // Prefers the device handed in by the activity and saves its address as "mac";
            // otherwise it builds a device from macAddress.
            BluetoothDevice device = bluetoothDevice != null ? bluetoothDevice : BluetoothUtil.getRemoteDevice(macAddress);
            if (bluetoothDevice!=null) {
                SharedPrefsHelper.putPreference(getActivity(), "mac", bluetoothDevice.getAddress());
                macAddress = bluetoothDevice.getAddress();
            }
            LogUtils.logInfo("===连接设备===" + device.getAddress());
            connectAttempts += 1;
            viewModel.connect(device, macAddress);

            if (!viewModel.connectionStatus.hasObservers()) {
                viewModel.connectionStatus.observe(getViewLifecycleOwner(), stateInfo -> {
                    onConnectStateChanged(stateInfo.getDevice(), stateInfo.getStatus());
                    JL_Log.e("TAG", "Status=" + stateInfo.getStatus());
                });
            }

            if (!viewModel.connectResult.hasObservers()) {
                viewModel.connectResult.observe(getViewLifecycleOwner(), result -> {
                    onConnectResult(result);
                });
            }
            // A Bluetooth-on event re-enters startScan. By then connectAttempts is at least 1, so
            // that call scans.
            if (!viewModel.bluetoothOpenLiveData.hasObservers()) {
                viewModel.bluetoothOpenLiveData.observe(getViewLifecycleOwner(), isOpen -> {
                    startScan(isOpen);
                });
            }
        }, 3000);
    }

    /**
     * Receives either a file path or the literal "error". A path is kept in firmwarePath and the
     * upgrade is started with the button disabled but visible; on error the button is enabled
     * again for a retry.
     */
    private Observer<String> downloadObserver = result -> handler.post(() -> {
        if (!"error".equals(result)) {
            firmwarePath = result;
            viewModel.startOta(result);
            setUpgradeButton(false, true);
        } else {
            messageView.setText(R.string.string_download_firmware_file_fail);
            setUpgradeButton(true, true);
        }
    });

    /**
     * Reads the firmware bean cached as JSON in the FIRMWARE_INFO preferences file, builds the
     * version label and download URL from it, shows the old and new versions plus the remark, and
     * starts the download. Progress and the final path come back through the observers attached
     * here.
     */
    private void loadFirmwareInfo() {
        setUpgradeButton(false,true);
        if (!viewModel.downloadPathLiveData.hasObservers()) {
            viewModel.downloadPathLiveData.observe(getViewLifecycleOwner(), downloadObserver);
        }
        String oldVersion = (String) SharedPrefsHelper.getPreferenceInFile(getActivity(), "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
        String areaStr = (String) SharedPrefsHelper.getPreferenceInFile(getActivity(),"FIRMWARE_INFO",
                "FIRMWARE_INFO_SERVICE","");
        if (!TextUtils.isEmpty(areaStr)) {

            // A parse failure is only printed, so firmwareBean keeps whatever an earlier call
            // parsed.
            try {
                firmwareBean = new Gson().fromJson(areaStr,
                        UpgradeFirmwareBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (firmwareBean != null) {
            // The version splits into digits as thousands, hundreds and the last two; for an
            // integer version of 1203 the label is v1.2.3, and for 1210 it is v1.2.10.
            firmwareVersionText = "v" + firmwareBean.getVersion() / 1000
                    + "." + (firmwareBean.getVersion() / 100) % 10
                    + "." + firmwareBean.getVersion() % 100;
            firmwareUrl = firmwareBean.getUrl() + firmwareBean.getApkName();
            tipsView.setText(getString(R.string.string_firmware_upgrade_message, oldVersion, firmwareVersionText));
            tipsView.append("\n");
            tipsView.append(Html.fromHtml(firmwareBean.getRemark()));
        }

        if (!viewModel.downloadProgressLiveData.hasObservers()) {
            viewModel.downloadProgressLiveData.observe(getViewLifecycleOwner(), progress ->
                    handler.post(() -> progressBar.setProgress(progress)));
        }
        messageView.setText(R.string.string_download_firmware_file);
        viewModel.downloadFirmware(firmwareVersionText, firmwareUrl);
    }

    /**
     * A false result is not final. After 3 s the view model is asked again, and only if it still
     * reports no connection is a type 1 failure shown, which keeps the button enabled.
     */
    private void onConnectResult(boolean result) {
        if (result) {
            onConnectSuccess();
        } else {
            handler.postDelayed(() -> {
                if (viewModel.isConnected()) {
                    onConnectSuccess();
                } else {
                    onConnectFail(1);
                }
            }, 3000);
        }
    }

    /**
     * Both the immediate result and the delayed recheck may arrive, so the connected flag makes
     * repeat calls do nothing.
     */
    private void onConnectSuccess() {
        if (connected) return;
        messageView.setText(R.string.device_connect_success);
        upgradeButton.setText(R.string.string_start_upgrade_firmware);
            setUpgradeButton(true, true);
        connected = true;
    }

    /**
     * Type 1 comes from a failed connect result and always enables the reconnect button; type 2
     * comes from a status change and enables it only when needRetry is set.
     */
    private void onConnectFail(int type) {
        if (upgrading) return;
        messageView.setText(R.string.device_connect_fail);
        upgradeButton.setText(R.string.device_reconnect);
            setUpgradeButton(type == 1 || needRetry, true);
        connected = false;
    }

    // status 1: connecting, 2: connected, anything else counts as a failure
    private void onConnectStateChanged(BluetoothDevice device, int status) {
        if (status == 1) {
            messageView.setText(R.string.device_connectting);
        } else if (status != 2) {
            onConnectFail(2);
        }
    }

    /**
     * INVISIBLE keeps the button's layout space, and the background swaps to show the enabled or
     * disabled look.
     */
    private void setUpgradeButton(boolean enable, boolean visible) {
        upgradeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        upgradeButton.setEnabled(enable);
        upgradeButton.setBackgroundResource(enable ? R.drawable.btn_common_selector : R.drawable.button_bg_normal);
    }
    private String identity(String msgDetail) {
        return msgDetail;
    }
    /**
     * For example ("Upgrading", 42) gives "Upgrading", two tabs, then "42%"; %% prints the percent
     * sign.
     */
    private String formatProgress(String text, int progress) {
        return String.format(Locale.getDefault(), "%s\t\t%d%%", text, progress);
    }
    /**
     * Keeps the screen on for the whole upgrade; onDestroy clears the flag.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs before viewModel is assigned. This is safe only because the first call goes to
        // connectDevice, whose work is delayed.
        startScan(true);
        viewModel = new ViewModelProvider(this, new BluetoothConnectManager.Factory(requireContext()))
                .get(BluetoothConnectManager.class);
        viewModel.otaStateLiveData.observe(getViewLifecycleOwner(), otaState -> handler.post(() -> {
            com.jieli.jl_bt_ota.util.JL_Log.d("zzc", "-observe- " + otaState);
            // state 3: preparing, 4: upgrading, 5: stopped, 1: idle
            switch (otaState.getState()) {
                case 3:
                    upgrading = true;
                    setUpgradeButton(true, false);
                    // Resource updates show which item of how many is being sent; other types show
                    // a file check, each starting at 0%.
                    String info = otaState.getOtaType() == 3 ? getString(R.string.update_resource_tips, otaState.getOtaIndex(), otaState.getOtaTotal()) : getString(R.string.ota_checking_upgrade_file);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(formatProgress(info, 0));
                    progressBar.setProgress(0);
                    break;
                case 4:
                    String tips;
                    if (otaState.getOtaType() == 3) {
                        tips = getString(R.string.update_resource_tips, otaState.getOtaIndex(), otaState.getOtaTotal());
                    } else if (otaState.getOtaType() == 2) {
                        tips = getString(R.string.ota_upgrading);
                    } else {
                        tips = getString(R.string.ota_check_file);
                    }
                    // Rounds the float and caps it at 100; for example 42.3 shows 42 and 99.6
                    // shows 100.
                    int progress = Math.round(otaState.getOtaProgress()) < 100 ? (Math.round(otaState.getOtaProgress())) % 100 : 100;
                    messageView.setText(formatProgress(tips, progress));
                    progressBar.setProgress(progress);
                    break;
                case 5:
                    String result = getString(R.string.ota_upgrade_failed);
                    // stop result 1: complete, 2: failed, 3: cancelled
                    switch (otaState.getStopResult()) {
                        case 2:
                            if (otaState.getError() != null) {
                                result = otaState.getError().getMessage();
                                // Sub code 4114 hands the message on, finishes the activity and
                                // returns, so the text and progress reset below is skipped.
                                if (otaState.getError().getSubCode() == 4114) {
                                    com.vincent.filepicker.j.a(getActivity()).a(result);
                                    requireActivity().finish();
                                    return;
                                } else if (otaState.getError().getSubCode() == 16385) {
                                    setUpgradeButton(true, true);
                                    needRetry = true;
                                }
                            }
                            break;
                        case 3:
                            result = getString(R.string.ota_upgrade_cancel);
                            break;
                        // No return here, so the message and progress reset below still run while
                        // the activity finishes.
                        case 1:
                            result = getString(R.string.ota_complete);
                            com.vincent.filepicker.j.a(getActivity()).a(result);
                            requireActivity().finish();
                            break;
                    }
                    messageView.setText(identity(result));
                    progressBar.setProgress(0);
                    upgrading = false;
                    break;
                case 1:
                    setUpgradeButton(true, true);
                    break;
                default:
                    // For any other state, the view model's canUpgrade decides whether the button
                    // is enabled.
                    setUpgradeButton(viewModel.canUpgrade(), true);
                    break;
            }
        }));
    }

    /**
     * A false argument, such as a Bluetooth-off event, does nothing. The button is disabled until
     * a connection result, scan timeout or OTA state enables it again.
     */
    public void startScan(boolean show){
        if (!show) return;
        setUpgradeButton(false,true);
        macAddress = (String) SharedPrefsHelper.getPreference(getActivity(), "mac", "");
        // Scans only after at least one connect attempt and when no scan is running; in every
        // other case the call goes to connectDevice.
        if (connectAttempts >= 1 && !scanning) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            // Stopping first drops any earlier registration of the same callback before the new
            // scan starts.
            scanner.stopScan(scanCallback);
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            builder.setReportDelay(300);
            builder.setUseHardwareBatchingIfSupported(false);
            ScanSettings settings = builder.build();
            // The filter list is empty, so every advertising device is reported and matchDevice
            // does the address check.
            ArrayList<ScanFilter> filters = new ArrayList<>();
            scanning = true;
            scanner.startScan(filters, settings, scanCallback);
            handler.postDelayed(scanTimeoutTask, 30000);
            LogUtils.logInfo("开始扫描。。。");
        } else {
            connectDevice();
        }
    }


    /**
     * Returns true when a match has started a connection and the caller should stop looking.
     */
    private boolean matchDevice(BluetoothDevice device) {
        // Once detached, it reports a match so that a batch loop stops, without connecting.
        if (getActivity() == null) {
            return true;
        }
        macAddress = (String) SharedPrefsHelper.getPreference(getActivity(), "mac", "");
        // Drops the last two characters of the saved address and accepts any device whose address
        // contains the rest. For example, a saved AA:BB:CC:DD:EE:F0 matches a scanned
        // AA:BB:CC:DD:EE:F1.
        String oldMac = macAddress.substring(0, macAddress.length() - 2);
        String newMac = device.getAddress();
        LogUtils.logInfo("===oldMac===" + oldMac);
        LogUtils.logInfo("===newMac===" + newMac);

        if (newMac.contains(oldMac)) {
            handler.removeCallbacks(scanTimeoutTask);
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
            macAddress = newMac;
            connectDevice();
            LogUtils.logInfo("========================开始连接=========================");
            return true;
        }
        return false;
    }

    /**
     * Switches DeviceConnectManager into OTA mode and disconnects GATT, stops the workers and
     * resets sync. onDestroy undoes this by leaving OTA mode, resetting and reconnecting.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceConnectManager.getInstance().setOtaMode(true);
        DeviceConnectionManager.getInstance().disconnectGatt();
        DeviceConnectionManager.getInstance().stopWorkers();
        SyncController.getInstance().resetCounters();
        SyncController.getInstance().setStarted(false);

        // A denial finishes the host activity; a grant needs no further action.
        PermissionRequester requester = PermissionRequester.with(this);
        requester.setPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        );
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                getActivity().finish();
            }
        });
        requester.request();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        initViews(view);
        return view;
    }


    /**
     * Removes every pending delayed task (connect, scan timeout, result recheck) and stops a
     * running scan so nothing touches the views after they are gone.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanning = false;
        }
        super.onDestroyView();
    }

    /**
     * Releases the view model and returns DeviceConnectManager to normal mode, then reconnects it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewModel.release();
        DeviceConnectManager.getInstance().setOtaMode(false);
        DeviceConnectManager.getInstance().reset();
        DeviceConnectManager.getInstance().reconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and routes button taps: when not connected, a tap scans or connects; when
     * connected, it either loads firmware info and downloads the file or reuses the stored path.
     */
    private void initViews(View view) {
        tipsView = view.findViewById(R.id.tv_ota_tips);
        messageView = view.findViewById(R.id.tv_ota_message);
        progressBar = view.findViewById(R.id.pb_ota_progress);
        upgradeButton = view.findViewById(R.id.btn_ota_upgrade);

        upgradeButton.setOnClickListener(v -> {
            if (!connected) {//启动扫描并连接设备
                startScan(true);
            } else {//开始升级固件
                if (TextUtils.isEmpty(firmwarePath)){
                    loadFirmwareInfo();
                }else {
                    // Setting the stored path again triggers downloadObserver, which starts the
                    // upgrade without another download.
                    viewModel.downloadPathLiveData.setValue(firmwarePath);
                }
            }
        });
        tipsView.setText(R.string.string_upgrade_firmware_tip);
    }

    /**
     * Must be called before the fragment is added; the activity does this, and connectDevice then
     * prefers this device over the stored address.
     */
    public void setDevice(BluetoothDevice device) {
        bluetoothDevice=device;
    }

    public  void setSourceMac(String sourceFrom){}
}
