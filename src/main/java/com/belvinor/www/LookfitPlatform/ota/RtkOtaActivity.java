/*
 * Shows the firmware version stored in shared preferences and runs a firmware update over
 * Bluetooth to the device whose address is saved as 'mac'. When Bluetooth is on, updateBnOnclick
 * calls startUpgrade, which switches the connection managers into OTA mode, drops the normal link
 * and, 500 ms later, passes the device to dfuController. The callback registered in initData
 * reacts to the reported states: one state hands the version name and URL to the presenter, and
 * showMessageDetail starts the transfer with a file path. All dialog, button and toast changes go
 * through UpgradeHandler messages, and success restores the normal connection and closes the
 * screen.
 */
package com.belvinor.www.LookfitPlatform.ota;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceNameView;
import com.belvinor.www.LookfitPlatform.mvp.contract.MessageView;
import com.belvinor.www.LookfitPlatform.presenter.FirmwareDownloadPresenter;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.realsil.sdk.dfu.model.ConnectionParameters;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.model.d_2;
import com.realsil.sdk.dfu.utils.e_2;

import vendor.sdk.core.setup.CoreConfig;
import vendor.sdk.core.setup.CoreInitializer;

public class RtkOtaActivity extends BaseBluetoothDataActivity<DeviceNameView> implements MessageView {

    private TextView versionText;
    private TextView upgradeTipText;
    private Button updateButton;
    private TextView percentText;
    //root view of dialog
    private View dialogView;
    //UI Handler
    private Handler handler;
    private Dialog loadingDialog;
    private LayoutInflater inflater;
    //DFU Controller
    private e_2 dfuController;
    private d_2 dfuTarget;
    //bluetooth right now using
    private BluetoothDevice device;
    //bluetooth mac address
    private String macAddress;
    //bluetooth Adapter
    private BluetoothAdapter bluetoothAdapter;
    //项目提供的升级固件信息
    private UpgradeFirmwareBean firmwareInfo;
    //升级固件版本名称
    private String versionName;
    //项目提供的升级固件地址
    private String firmwareUrl;
    //升级固件加密key（占位，需替换为实际的32字节key）
    private byte[] keyBytes = new byte[32];

    //handler消息定义类
    private class UpgradeHandler extends Handler{
        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 4 and 3 show or retitle the loading dialog, 1 carries progress in
            // arg1, 0 is success, 2 is connect failure and 7 is upgrade failure; any other code,
            // such as 9 from clearMessages, falls to default and does nothing.
            switch (msg.what){
                case 0:
                    //升级成功
                    loadingDialog.cancel();
                    Toast.makeText(RtkOtaActivity.this , R.string.string_upgrade_firmware_success , Toast.LENGTH_SHORT).show();
                    //手动断开当前连接
                    DeviceConnectManager.getInstance().setOtaMode(false);
                    // Undoes the setOtaMode(true) from startUpgrade before dropping and
                    // re-requesting the link; finish() then closes this screen.
                    DeviceConnectManager.getInstance().disconnect();
                    DeviceConnectManager.getInstance().sendDisconnectBroadcast();
                    DeviceConnectManager.getInstance().reconnect();
                    finish();
                    break;
                case 1:
                    //升级进度
                    percentText.setText(getString(R.string.string_upgrade_firmware_ing_progress , msg.arg1 + "%"));
                    updateButton.setText(getString(R.string.string_upgrade_firmware_ing_progress , msg.arg1 + "%"));
                    break;
                case 2:
                    //连接失败
                    loadingDialog.cancel();
                    Toast.makeText(RtkOtaActivity.this , R.string.connect_fail , Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    //加载弹窗
                    showProgressDialog(getString(R.string.string_start_upgrade_firmware));
                    break;
                case 4:
                    showProgressDialog(getString(R.string.string_connecting));
                    break;
                case 7:
                    //升级失败
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    updateButton.setEnabled(true);
                    updateButton.setText(getString(R.string.string_start_upgrade_firmware));
                    Toast.makeText(RtkOtaActivity.this , R.string.string_upgrade_firmware_fail , Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateButton = findViewById(R.id.updatebt);
        upgradeTipText = findViewById(R.id.firmware_upgrade_tip);
        versionText = findViewById(R.id.firmware_upgrade_version);
    }

    //进度loading 自定义
    private void showProgressDialog(String message){
        // Reuses the open dialog and only swaps its text, so message 4 followed by message 3 keeps
        // a single dialog instead of stacking a second one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            percentText = loadingDialog.findViewById(R.id.precenttv);
            percentText.setText(message);
        }else {
            inflater = LayoutInflater.from(this);
            dialogView = inflater.inflate(R.layout.loading_process_dialog_anim, null);
            percentText = dialogView.findViewById(R.id.precenttv);
            loadingDialog = new Dialog(this, R.style.dialog);
            percentText.setText(message);
            // Neither back press nor an outside touch closes it, so it goes away only through the
            // handler's success, failure or connect-fail cases.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(dialogView);
            loadingDialog.show();
            adjustDialogSize();
        }
    }

    //调整弹窗大小
    private void adjustDialogSize(){
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        // Fixes the dialog window at 180 by 180 dp, converted to pixels for the screen density by
        // DensityUtils.
        lp.width = DensityUtils.dp2px(this,180.0F);
        lp.height = DensityUtils.dp2px(this,180.0F);
        loadingDialog.getWindow().setAttributes(lp);
    }

    //升级的点击事件
    public void updateBnOnclick(View view) {
        // With Bluetooth off the button is disabled and both texts switch to the Bluetooth-off
        // messages; it is enabled again only by state 258 in the callback or by failure message 7.
        if(bluetoothAdapter.isEnabled()){
            startUpgrade();
        }else{
            updateButton.setEnabled(false);
            updateButton.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable));
            upgradeTipText.setText(getString(R.string.string_upgrade_firmware_fail_from_bt_not_enable_tip));
        }
    }

    //开启升级：先断开连接，显示加载框，延时500ms后再初始化升级协议
    public void startUpgrade(){
        // Puts the managers into OTA mode and tears down the normal link: GATT disconnected,
        // workers stopped, sync counters reset and sync marked as not started.
        DeviceConnectManager.getInstance().setOtaMode(true);
        DeviceConnectionManager.getInstance().disconnectGatt();
        DeviceConnectionManager.getInstance().stopWorkers();
        SyncController.getInstance().resetCounters();
        SyncController.getInstance().setStarted(false);
        handler.sendEmptyMessage(4);

        // The delayed lookup runs on the UI handler after the connecting dialog is requested;
        // macAddress comes from the 'mac' preference, and getRemoteDevice throws
        // IllegalArgumentException for an empty or malformed address.
        handler.postDelayed(() -> {
            device = bluetoothAdapter.getRemoteDevice(macAddress);
            //初始化升级协议
            if (device != null){
                startDfuWithDevice(device);
            }
        } , 500L);
    }

    //连接DFU目标设备
    private void startDfuWithDevice(BluetoothDevice device) {
        // Builds a parameter object from the device address and the fixed value 3 and hands the
        // built result to dfuController; later progress arrives through the callback set in
        // initData.
        com.realsil.sdk.dfu.utils.b_2.a_2 params =
                new com.realsil.sdk.dfu.utils.b_2.a_2();
        params.a(device.getAddress());
        params.a(3);
        dfuController.a(params.a());
    }

    @Override
    public void clearMessages() {
        handler.sendEmptyMessage(9);
    }

    @Override
    public void showMessageDetail(String firmwareUploadFilePath) {
        // Reached through the MessageView interface: the dialog is retitled to the start-upgrade
        // text before the transfer is configured with the given file path.
        handler.sendEmptyMessage(3);
        startDfu(firmwareUploadFilePath);
    }

    //升级模式配置
    private void startDfu(String filePath) {
        // Looks the device up again from macAddress, so this step also depends on the 'mac'
        // preference loaded in initData.
        device = bluetoothAdapter.getRemoteDevice(macAddress);
        DfuConfig dfuConfig = new DfuConfig();
        // dfuConfig.c is overloaded: c(0), c(true) and c("zip") pick different setters by argument
        // type, and dfuConfig.e likewise receives a value read from dfuController and later false.
        dfuConfig.c(0);

        dfuConfig.a(device.getAddress());
        dfuConfig.b(filePath);
        dfuConfig.e(dfuController.a(0).a());
        dfuConfig.a(true);
        dfuConfig.c(true);
        dfuConfig.b(true);
        dfuConfig.d(20);
        dfuConfig.e(false);
        dfuConfig.a(keyBytes);
        dfuConfig.c("zip");
        // The connection parameters are built from the fixed values 6, 17, 0 and 500 and attached
        // to the config before the config and dfuTarget are handed to dfuController.
        ConnectionParameters.b_2 builder = new ConnectionParameters.b_2();
        builder.b(6);
        builder.c(17);
        builder.a(0);
        builder.d(500);
        dfuConfig.a(builder.a());
        dfuConfig.g(1);
        dfuConfig.d(false);
        dfuController.a(dfuTarget, dfuConfig);
    }

    /**
     * Starts this screen, storing the flag under the "isAgain" extra key.
     */
    public static void launch(Context context , boolean isFromAgain){
        Intent intent = new Intent(context , RtkOtaActivity.class);
        intent.putExtra("isAgain" , isFromAgain);
        context.startActivity(intent);
    }

    @Override
    protected DeviceNameView createPresenter() {
        return new FirmwareDownloadPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created before anything else and with no looper argument, so it binds to the thread
        // running initData; every UI change from the callbacks below goes through it.
        handler = new UpgradeHandler();
        presenter = new FirmwareDownloadPresenter(this);
        // Falls back to an empty string when no 'mac' preference is saved.
        macAddress = (String) SharedPrefsHelper.getPreference(context , "mac" , "");
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        //获取项目提供的升级固件信息
        String updateVersion = (String) SharedPrefsHelper.getPreferenceInFile(context , "FIRMWARE_INFO" , "FIRMWARE_VERSION" , "");
        String firmwareInfoStr = (String) SharedPrefsHelper.getPreferenceInFile(context , "FIRMWARE_INFO" , "FIRMWARE_INFO_SERVICE" , "");
        // Missing or malformed JSON leaves firmwareInfo null; the version text then stays unset,
        // while the button and tip still get their default texts.
        if (!TextUtils.isEmpty(firmwareInfoStr)){
            try {
                Gson gson = new Gson();
                firmwareInfo = gson.fromJson(firmwareInfoStr , UpgradeFirmwareBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //设置APP UI 展示内容
        if (firmwareInfo != null) {
            // Splits the integer version into parts: 1203 gives 1203/1000=1, (1203/100)%10=2 and
            // 1203%100=3, so "v1.2.3"; the last part takes two digits, so 10215 gives "v10.2.15".
            versionName = "v" + firmwareInfo.getVersion() / 1000 + "." + ((firmwareInfo.getVersion() / 100) % 10) + "." + (firmwareInfo.getVersion() % 100);
            // URL and file name are joined with no separator, so any '/' must already end the
            // stored url.
            firmwareUrl = firmwareInfo.getUrl() + firmwareInfo.getApkName();
            // updateVersion is the separately stored FIRMWARE_VERSION string shown beside the
            // computed versionName; the remark is rendered as HTML after a line break.
            versionText.setText(getString(R.string.string_firmware_upgrade_message, updateVersion, versionName));
            versionText.append("\n");
            versionText.append(Html.fromHtml(firmwareInfo.getRemark()));
        }
        updateButton.setText(getString(R.string.string_start_upgrade_firmware));
        upgradeTipText.setText(getString(R.string.string_upgrade_firmware_tip));
        upgradeTipText.setVisibility(View.VISIBLE);
        //初始化SDK
        CoreConfig.Builder builder = new CoreConfig.Builder();
        builder.setDebugEnabled(false);
        builder.setPrintLog(true);
        builder.setLogTag("OTA");
        // The core SDK is set up before dfuController is obtained and given its callback, and both
        // must exist before startUpgrade or startDfu call into dfuController.
        CoreInitializer.initialize(this, builder.build());
        com.realsil.sdk.dfu.c_2.a(this,true);
        dfuController = e_2.a(this);
        dfuController.a(new com.realsil.sdk.dfu.utils.c_2.b_2() {
            @Override
            public void a(int state) {
                super.a(state);
                // State 258 enables the button, 527 passes versionName and firmwareUrl to the
                // presenter (both null when no firmware info was loaded), and 4097 or 4098 report
                // failure through message 7; other states are ignored.
                switch (state) {
                    case 258:
                        updateButton.setEnabled(true);
                        break;
                    case 527:
                        presenter.onDeviceNameChanged(versionName , firmwareUrl);
                        break;
                    case 4097:
                    case 4098:
                        handler.sendEmptyMessage(7);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void a(int type, int errCode) {
                super.a(type, errCode);
                LogUtils.logDebug("ContentValues", "err=" + errCode + "type=" + type);
                // Every error report, whatever its type or code, is logged and then ends in
                // failure message 7.
                handler.sendEmptyMessage(7);
            }

            @Override
            public void a(int type, Throughput throughput) {
                super.a(type, throughput);
                // Only type 258 acts, posting success message 0; 514 and 521 are listed but do
                // nothing.
                switch (type) {
                    case 514:
                        break;
                    case 521:
                        break;
                    case 258:
                        //升级完成
                        handler.sendEmptyMessage(0);
                        break;
                }
            }

            @Override
            public void a(DfuProgressInfo info) {
                super.a(info);
                // The total progress value is sent as both arg1 and arg2, and message 1 reads only
                // arg1.
                int totalProgress = info.m();
                handler.obtainMessage(1, totalProgress, totalProgress).sendToTarget();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Reconnect is requested and OTA mode cleared on every exit, even after the success path
        // already did both; dfuController is released only if initData got far enough to create
        // it.
        super.onDestroy();
        DeviceConnectManager.getInstance().reconnect();
        DeviceConnectManager.getInstance().setOtaMode(false);
        if (dfuController != null) {
            dfuController.i();
            dfuController.k();
        }
    }
}
