/*
 * Shows a three-column grid of watch faces and pushes the chosen one to the watch, after a confirm
 * dialog, under a progress dialog that cannot be cancelled. The stored platform type picks the
 * path. For type 8, the normal GATT link is dropped and the presenter opens an OTA session, driven
 * by connectCallback and otaCallback. For other types, the presenter hands back a file path, which
 * is read and split into 200-byte packets. Each device response event (KeyValue) then triggers the
 * next packet. The packet fields and progressDialog are state shared across these callbacks.
 * onDestroy restores the connection settings.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.helper.view.ViewHelper;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.DialAdapter;
import com.belvinor.www.LookfitPlatform.adapter.SpaceItemDecoration;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataActivity;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.OtaView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceListView2;
import com.belvinor.www.LookfitPlatform.presenter.WatchDialPresenter;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.ota.jieli.connect.ConnectStatusListener;
import com.belvinor.www.LookfitPlatform.ota.jieli.watch.JieliWatchUpgrader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jieli.bluetooth_connect.util.BluetoothUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 表盘推送界面
 */
public class  DialUpgradeActivity extends BaseBluetoothDataActivity<OtaView>
        implements WatchFaceListView2, DialAdapter.DialItemClickListener {

    private static final String TAG =  DialUpgradeActivity.class.getSimpleName();

    /**
     * These are the file chunks for the non-OTA path, filled by loadFirmwareFile and sent in order
     * by sendNextPacket. packetIndex is the next chunk to send. packetLength is the size of the
     * chunk last sent, and it is added to sentBytes when the device acknowledges it.
     */
    private List<byte[]> packets = new ArrayList<>();
    private int packetIndex;
    private int packetLength;
    /**
     * Index into watchFaces saved by startUpgrade, so that the OTA ready callback knows which
     * face's download value to pass on.
     */
    private int selectedIndex;
    /**
     * Read once in initData, and -1 when nothing was stored. The value 8 selects the OTA path in
     * every branch of this class.
     */
    private int platformType;
    private int totalBytes;
    private int sentBytes;
    /**
     * Set once startUpgrade has torn down the normal link. resetConnection checks it to decide
     * whether OTA mode must be undone on destroy.
     */
    private boolean isConnecting;

    private RecyclerView recyclerView;
    private DialAdapter adapter;
    private List<WatchFacesResponse.WatchFace> watchFaces = new ArrayList<>();
    private AlertDialog progressDialog;

    /**
     * Created with the activity, so it posts to the thread that built it. It is used to run
     * callbacks on that thread and for delayed steps, and resetConnection drops all of its pending
     * posts.
     */
    private  Handler handler = new  Handler();
    private String macAddress;
    private BluetoothDevice bluetoothDevice;
    /**
     * Failed OTA connection attempts. It is reset to 0 by startUpgrade and whenever
     * connectCallback reports status 2.
     */
    private int retryCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_upgrade;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText(getString(R.string.dial_push));
        // A stored id of 25 gives 10025 here, the same suffix that showEmpty appends to the key of
        // the cached face list. The id is 0 when nothing is stored.
        int firmwareId = (int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);

        presenter.onProgress2(10000 + firmwareId);
        platformType = (int) SharedPrefsHelper.getPreference(context, "FIRMWARE_PLATFORM", -1);

        // Auto reconnect stays off while this screen is open, and resetConnection turns it back on
        // in onDestroy.
        DeviceConnectManager.getInstance().setAutoReconnect(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.dial_upgrade_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // recyclerView 内边距
        recyclerView.addItemDecoration(new SpaceItemDecoration(4.0F, 4.0F, 4.0F, 4.0F));
        // The adapter gets the same watchFaces list instance, so entries added to that list show
        // up once the adapter is notified.
        adapter = new DialAdapter(this, watchFaces, ViewHelper.obtain(this));
        adapter.setOnChildItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected OtaView createPresenter() {
        return new WatchDialPresenter(this);
    }

    /**
     * Only the positive button goes on to startUpgradeDialog with the same index; the negative
     * button just closes the dialog.
     */
    private void showUpgradeConfirmDialog(int index) {
        AlertDialog.Builder builder = new  AlertDialog.Builder(context);
        builder.setTitle(R.string.string_dial_upgrade_tip);
        builder.setMessage(R.string.string_dial_upgrade_message);
        builder.setPositiveButton(R.string.sure, (dialog, which) -> {
            dialog.dismiss();
            startUpgradeDialog(index);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void startUpgradeDialog(int index) {
        // While a progress dialog exists, a push is in progress and further starts are ignored.
        // dismissProgressDialog and resetUpgradeState set it back to null to allow the next push.
        if (progressDialog != null) return;
        AlertDialog.Builder builder = new  AlertDialog.Builder(context);
        builder.setTitle(R.string.string_dial_upgrade_tip);
        // The message is formatted with a percentage and "%", the same arguments that showPage and
        // onMessageEvent use later for updates.
        builder.setMessage(getString(R.string.string_dial_upgrade_progress_message, 0, "%"));
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // 获取表盘
        WatchFacesResponse.WatchFace watchFace = watchFaces.get(index);
        // Type 8 goes through the OTA session. Other types hand the face to the presenter, and its
        // file path comes back through showStatus or showLoadError.
        if (platformType == 8) {
            // 启动OTA升级
            startUpgrade(index);
        } else {
            presenter.showWatchFace(watchFace);
        }
    }

    /**
     * 启动升级
     *
     * @param index 表盘索引
     */
    private void startUpgrade(int index) {
        // OTA mode is set, and the GATT link, its workers and the sync counters are stopped before
        // the OTA connect. isConnecting tells resetConnection to undo these steps.
        progressDialog.setMessage("设备连接中...");
        isConnecting = true;
        DeviceConnectManager.getInstance().setOtaMode(true);
        DeviceConnectionManager.getInstance().disconnectGatt();
        DeviceConnectionManager.getInstance().stopWorkers();
        SyncController.getInstance().resetCounters();
        SyncController.getInstance().setStarted(false);
        // The address is stored in fields so that connection retries reuse the same device and
        // MAC.
        String macData = (String) SharedPrefsHelper.getPreference(this, "mac", "");
        macAddress = macData;
        bluetoothDevice = BluetoothUtil.getRemoteDevice(macData);
        retryCount = 0;
        selectedIndex = index;
        // The OTA start waits 500 ms after the teardown above.
        handler.postDelayed(() -> presenter.startOta(bluetoothDevice, macAddress, platformType, connectCallback, otaCallback), 500);
    }

    /**
     * Status 1 is ignored and status 2 resets the retry count. Any other status counts as a
     * failure. Inside the retry lambda, this is the listener itself, so each retry reports back to
     * the same callback.
     */
    private  ConnectStatusListener connectCallback = new ConnectStatusListener() {
        /**
         * 连接状态回调
         *
         * @param device 状态改变的设备
         * @param status 连接状态
         */
        @Override
        public void onConnectStatus( BluetoothDevice device, int status) {
            if (status == 1) {
                // nothing to do
            } else if (status == 2) {
                retryCount = 0;
                if (progressDialog != null) {
                    progressDialog.setMessage("初始化中...");
                }
            } else {
                // 蓝牙连接失败
                retryCount += 1;
                // The first failure makes the count 1 and the second makes it 2, and both retry
                // after 1 s. The third failure reaches 3 and gives up, so there are at most three
                // attempts. A retry is skipped if DeviceConnectManager already reports a
                // connection.
                if (retryCount < 3) {
                    handler.postDelayed(() -> {
                        if (!DeviceConnectManager.getInstance().isConnected()) {
                            presenter.startOta( bluetoothDevice, macAddress, platformType, this, otaCallback);
                        }
                    }, 1000);
                } else {
                    dismissProgressDialog();
                    showToast(getString(R.string.please_connect_device_first));
                }
            }
        }
    };

    /**
     * onReady passes the download value of the face chosen in startUpgrade to the presenter.
     * onFailed ends the push with a toast.
     */
    private  JieliWatchUpgrader.OtaStateListener otaCallback = new  JieliWatchUpgrader.OtaStateListener() {
        @Override
        public void onReady() {
            presenter.showError(watchFaces.get(selectedIndex).getDialDownload());
        }

        @Override
        public void onFailed() {
            dismissProgressDialog();
            showToast(getString(R.string.please_connect_device_first));
        }
    };

    @Override
    public void onPushSuccess() {
        // These are posted through the handler, so the toast and the dialog change run on the
        // handler's thread whatever thread calls them.
        handler.post(() -> {
            showToast(getString(R.string.string_dial_push_success));
            dismissProgressDialog();
        });
    }

    @Override
    public void onPushFailed() {
        handler.post(() -> {
            showToast(getString(R.string.string_dial_push_fail));
            dismissProgressDialog();
        });
    }

    @Override
    public void showPushFailed() {
        showToast(getString(R.string.string_dial_push_fail));
    }

    @Override
    public void showEmpty() {
        int firmwareId1 = (int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 0);

        // This falls back to the cached JSON list stored under the offset firmware key. If nothing
        // is cached, the grid stays as it is.
        String watchFaceList = (String) SharedPrefsHelper.getPreference(context, "watch_face_list_info_server" + (10000 + firmwareId1), "");
        if (!TextUtils.isEmpty(watchFaceList)) {
            // 获取表盘
            Gson gson = new Gson();
            List<WatchFacesResponse.WatchFace> list = gson.fromJson(watchFaceList, new TypeToken<List<WatchFacesResponse.WatchFace>>() {}.getType());
            watchFaces.addAll(list);
            adapter.notifyItemChanged(watchFaces.size());
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showPage(int percentage) {
        // Updates that arrive after the dialog was dismissed are dropped.
        handler.post(() -> {
            if (progressDialog != null) {
                progressDialog.setMessage(getString(R.string.string_dial_upgrade_progress_message, percentage, "%"));
            }
        });
    }

    @Override
    public void showPageCount(int pageCount) {
        // empty
    }

    @Override
    public void showLoadMore() {
        // empty
    }


    @Override
    public void showWatchFaces(List<WatchFacesResponse.WatchFace> list) {
        // The list is appended to and never cleared, so repeated calls add to the faces already
        // shown.
        watchFaces.addAll(list);
        adapter.notifyItemChanged(watchFaces.size());
    }

    @Override
    public void showPrice(String price) {
        presenter.showError(price);
    }

    @Override
    public void showOrderId(String orderId) {
        // empty
    }

    @Override
    public void showDownloadUrl(String url) {
        handler.post(() -> {
            if (progressDialog != null) {
                progressDialog.setMessage(url);
            }
        });
    }

    @Override
    public void showStatus(String path) {
        // Type 8 waits 3 s before handing the path to presenter.onFileChecked. Other types read
        // the file and start the packet push. showLoadError does the same, but without the delay.
        if (platformType == 8) {
            handler.postDelayed(() -> presenter.onFileChecked(path, false), 3000);
        } else {
            loadFirmwareFile(path);
        }
    }

    @Override
    public void showFileName(String fileName) {
        // empty
    }

    @Override
    public void showLoadError(String path) {
        if (platformType == 8) {
            presenter.onFileChecked(path, false);
        } else {
            loadFirmwareFile(path);
        }
    }

    @Override
    public void onItemClick(List<WatchFacesResponse.WatchFace> list, int position, View readView) {
        // Both branches ask for confirmation. Only non-OTA types first require a connection state
        // other than 0, because startUpgrade opens its own connection.
        if (platformType == 8) {
            if (position > watchFaces.size()) {
                return;
            }
            showUpgradeConfirmDialog(position);
        } else {
            int connectionState = DeviceConnectionManager.getInstance().getConnectionState();
            if (connectionState == 0) {
                showToast(getString(R.string.please_connect_device_first));
                return;
            }
            if (position > watchFaces.size()) {
                return;
            }
            showUpgradeConfirmDialog(position);
        }
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // On type 8, a disconnect is expected, because startUpgrade drops the link. For other
        // types, the packet state is cleared and the push reported as failed.
        if (platformType == 8) {
            return;  // 走OTA升级
        }
        resetUpgradeState();
        showToast(getString(R.string.string_dial_push_fail));
    }

    /**
     * Reads the whole file, rebuilds the packet list, resets the index and asks the device to
     * begin. An IOException ends the push through onPushFailed.
     */
    private void loadFirmwareFile(String path) {
        try (InputStream fis = new FileInputStream(new File(path))) {
            byte[] strBuff = new byte[fis.available()];
            fis.read(strBuff);
            // The total, the sent count and the packet list are set afresh for each push.
            totalBytes = strBuff.length;
            sentBytes = 0;
            this.packets.clear();
            //总包数

            int totalPackets = totalBytes / 200 + (totalBytes % 200 == 0 ? 0 : 1);
            byte[] temp;
            //逐个添加至packets链表
            for (int z = 0; z < totalPackets; z++) {
                // Only the last packet can be shorter than 200 bytes.
                if (z == totalPackets - 1 && totalBytes % 200 != 0) {
                    temp = new byte[totalBytes % 200];
                    System.arraycopy(strBuff, (totalPackets - 1) * 200, temp, 0, totalBytes % 200);
                } else {
                    temp = new byte[200];
                    System.arraycopy(strBuff, z * 200, temp, 0, 200);
                }
                this.packets.add(temp);
            }
            packetIndex = 0;
            // The device's reply comes back as the event "receive_dial_upgrade_start_response",
            // which sends the first packet.
            DeviceConnectionManager.getInstance().getStateHelper().startDialUpgrade(1, 1, totalBytes);
        } catch (IOException e) {
            e.printStackTrace();
            onPushFailed();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onMessageEvent( KeyValue event) {
        super.onMessageEvent(event);
        if (platformType == 8) {
            return;  // 走OTA升级
        }
        // Each data response counts the last packetLength as sent and moves to the next packet.
        // With 450 bytes, after two packets the progress is 400 / 450 * 100 = 88.9, shown as 88.
        if (event.getKey().equals("receive_dial_upgrade_start_response")) {  // 升级开始
            sendNextPacket();
        } else if (event.getKey().equals("receive_dial_send_data_response")) {  // 发送数据
            sentBytes += packetLength;
            packetIndex++;
            if (progressDialog != null) {
                int progress = (int) ((float) sentBytes / (float) totalBytes * 100);
                progressDialog.setMessage(getString(R.string.string_dial_upgrade_progress_message, progress, "%"));
            }
            sendNextPacket();
        }
    }

    /**
     * Each packet is sent with a 1-based number (packetIndex + 1), the total count, a checksum
     * over its bytes and its length. When the index reaches the list size, the push is done: the
     * state is reset and success is shown.
     */
    private void sendNextPacket() {
        LogUtils.v(TAG, "mDialPacketIndex = " + packetIndex + " ; fileSize = " + packets.size());
        if (packetIndex < this.packets.size()) {
            byte[] packet = this.packets.get(packetIndex);
            packetLength = packet.length;
            int packetCrc = CommonUtils.computeChecksum(packet);
            DeviceConnectionManager.getInstance().getStateHelper().sendDialPacket(packetIndex + 1, packets.size(), packetCrc, this.packetLength, packet);
        } else {
            resetUpgradeState();
            showToast(getString(R.string.string_dial_push_success));
        }
    }

    /**
     * Setting the field to null lets the guard in startUpgradeDialog accept a new push.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void resetUpgradeState() {
        packets.clear();
        packetIndex = 0;
        packetLength = 0;
        totalBytes = 0;
        sentBytes = 0;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetConnection();
    }

    /**
     * Re-enables auto reconnect and drops pending retries, OTA starts and file checks. Only when
     * the OTA path ran does it leave OTA mode, disconnect and restart the workers.
     */
    private void resetConnection() {
        DeviceConnectManager.getInstance().setAutoReconnect(true);
        handler.removeCallbacksAndMessages(null);
        if (isConnecting) {
            DeviceConnectManager.getInstance().setOtaMode(false);
            DeviceConnectManager.getInstance().disconnect();
            DeviceConnectManager.getInstance().runWorkers();
        }
    }
}
