/*
 * Upgrades the watch firmware over the normal device connection. initData reads the server's
 * firmware info from preferences and shows the version and the notes. A button click, when the
 * device is connected, has the presenter download the file. showMessageDetail loads the file and
 * sends a start request, and onMessageEvent then sends one packet per watch reply until all bytes
 * are out.
 */
package com.belvinor.www.LookfitPlatform.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceNameView;
import com.belvinor.www.LookfitPlatform.mvp.contract.MessageView;
import com.belvinor.www.LookfitPlatform.presenter.FirmwareDownloadPresenter;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 固件升级（平台6）：显示服务器上的新固件，下载后经手表连接按包发送
 */
public class OtaActivity extends BaseBluetoothDataActivity<DeviceNameView> implements MessageView {

    private TextView versionText;
    private TextView upgradeTipText;
    private Button updateButton;
    private String versionName;
    private String firmwareUrl;
    /**
     * The buffer is non-null while an upgrade is running; onMessageEvent ignores events when it is
     * null.
     */
    private byte[] firmware;
    /**
     * sentSize is the offset of the next packet to send. It grows by 200 per data response, capped
     * at the file length.
     */
    private int sentSize;

    public static void launch(Context context, boolean isFromAgain) {
        Intent intent = new Intent(context, OtaActivity.class);
        intent.putExtra("isAgain", isFromAgain);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        updateButton = findViewById(R.id.updatebt);
        upgradeTipText = findViewById(R.id.firmware_upgrade_tip);
        versionText = findViewById(R.id.firmware_upgrade_version);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String updateVersion = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
        String firmwareInfoStr = (String) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "");
        if (!TextUtils.isEmpty(firmwareInfoStr)) {
            UpgradeFirmwareBean firmwareInfo = new Gson().fromJson(firmwareInfoStr, UpgradeFirmwareBean.class);
            // The stored number packs three parts. For example, 1203 gives 1203/1000 = 1,
            // (1203/100)%10 = 2 and 1203%100 = 3, so the name is "v1.2.3".
            versionName = "v" + firmwareInfo.getVersion() / 1000 + "." + ((firmwareInfo.getVersion() / 100) % 10) + "." + (firmwareInfo.getVersion() % 100);
            // The download URL is the base URL and the file name joined as they are.
            firmwareUrl = firmwareInfo.getUrl() + firmwareInfo.getApkName();
            versionText.setText(getString(R.string.string_firmware_upgrade_message, updateVersion, versionName));
            versionText.append("\n");
            versionText.append(Html.fromHtml(firmwareInfo.getRemark()));
            // The button is enabled only when firmware info was stored; otherwise its state stays
            // as the layout sets it.
            updateButton.setEnabled(true);
        }
        updateButton.setText(getString(R.string.string_start_upgrade_firmware));
        upgradeTipText.setText(getString(R.string.string_upgrade_firmware_tip));
    }

    public void updateBnOnclick(View view) {
        // Any connection state other than 2 returns here, before the button is disabled.
        if (DeviceConnectionManager.getInstance().getConnectionState() != 2) {
            showToast(getString(R.string.please_connect_device_first));
            return;
        }
        updateButton.setEnabled(false);
        updateButton.setText(getString(R.string.string_download_firmware_file));
        // The presenter receives the version name and URL, and the downloaded file's path comes
        // back through showMessageDetail.
        presenter.onDeviceNameChanged(versionName, firmwareUrl);
    }

    @Override
    public void showMessageDetail(String firmwarePath) {
        new PskeysFile();
        updateButton.setText(getString(R.string.string_upgrade_firmware_ready));
        upgradeTipText.setText(firmwarePath);
        try (InputStream in = new FileInputStream(firmwarePath)) {
            // The whole file is held in memory. On a read error the button is reset through
            // clearMessages and no start request is sent.
            firmware = new byte[in.available()];
            in.read(firmware);
        } catch (IOException e) {
            clearMessages();
            return;
        }
        // sentSize is reset before the start request so that the first reply sends bytes 0 to 199.
        sentSize = 0;
        // 文件类型2：固件（表盘为1）；手表回复后逐包发送
        DeviceConnectionManager.getInstance().getStateHelper().startDialUpgrade(2, 1, firmware.length);
    }

    /**
     * Sends the next 200-byte packet once the watch has taken the start or the previous packet;
     * after the last one the upgrade is done.
     */
    @Override
    public void onMessageEvent(KeyValue event) {
        super.onMessageEvent(event);
        if (firmware == null) return;
        // Take a 450-byte file, which makes (450+199)/200 = 3 packets. The start reply sends bytes
        // 0-199 as packet 1. Data replies then move sentSize to 200 (44%), 400 (88%) and 450
        // (100%), sending bytes 200-399 and the 50 bytes 400-449 in between. The last reply ends
        // the upgrade.
        if (event.getKey().equals("receive_dial_send_data_response")) {
            sentSize = Math.min(firmware.length, sentSize + 200);
            updateButton.setText(getString(R.string.string_upgrade_firmware_ing_progress, sentSize * 100 / firmware.length + "%"));
        } else if (!event.getKey().equals("receive_dial_upgrade_start_response")) {
            return;
        }
        if (sentSize < firmware.length) {
            byte[] packet = Arrays.copyOfRange(firmware, sentSize, Math.min(firmware.length, sentSize + 200));
            // Packet numbers start at 1. Each packet carries its checksum and its actual length,
            // so the last one may be shorter than 200.
            DeviceConnectionManager.getInstance().getStateHelper().sendDialPacket(sentSize / 200 + 1,
                    (firmware.length + 199) / 200, CommonUtils.computeChecksum(packet), packet.length, packet);
        } else {
            // Clearing firmware makes later responses do nothing until a new file is loaded.
            firmware = null;
            updateButton.setText(getString(R.string.string_upgrade_firmware_success));
        }
    }

    @Override
    public void clearMessages() {
        // Called here after a failed file read, it re-enables the button so the download can be
        // tried again.
        updateButton.setEnabled(true);
        updateButton.setText(getString(R.string.string_download_firmware_file_fail));
    }

    @Override
    protected DeviceNameView createPresenter() {
        return new FirmwareDownloadPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ota;
    }
}
