/*
 * Screen that hands the watch connection to a BluetoothConnectManager for music management.
 * initData suspends DeviceConnectManager, drops the GATT link and the workers, and resets the sync
 * state. It then schedules a reconnect to the last saved device. onDestroy reverses this: it
 * releases the manager and restarts the regular connection. Status and result updates arrive
 * through observers on the manager and are only logged or toasted here. The toolbar's right button
 * opens LocalMusicActivity.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceView;
import com.belvinor.www.LookfitPlatform.presenter.DeviceSettingsPresenter;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.ota.jieli.BluetoothConnectManager;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.jl_rcsp.util.JL_Log;
import com.vincent.filepicker.ToastUtil;

public class MusicManagerActivity extends BaseActivity<DeviceSettingsPresenter> implements WatchFaceView {

    private BluetoothConnectManager bluetoothManager;
    /**
     * Runs the delayed reconnect on the main thread. Its queue is cleared in onDestroy before
     * release, so a queued connect cannot reach a released manager.
     */
    private Handler handler = new Handler();
    private String macAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_manager;
    }

    /**
     * 连接上次的设备
     */
    private void connectLastDevice() {
        // The connect runs 3000 ms after initData has disconnected GATT and stopped the workers.
        handler.postDelayed(() -> {
            // 连接上次设备

            macAddress = (String) SharedPrefsHelper.getPreference(this, "mac", "");
            if (macAddress == null || macAddress.isEmpty()) {
                return;
            }

            // The address comes from the "mac" preference and defaults to "". An empty address
            // or an unknown device ends the run before any connect.
            BluetoothDevice device = BluetoothUtil.getRemoteDevice(macAddress);
            if (device == null) {
                return;
            }
            LogUtils.logInfo("===连接设备===" + device.getAddress());
            bluetoothManager.connect(device, macAddress);
            // Observers are added only when none exist, so repeated runs never stack duplicate
            // callbacks. Each observer is tied to this activity as its lifecycle owner.
            if (!bluetoothManager.connectionStatus.hasObservers()) {
                bluetoothManager.connectionStatus.observe(this, state -> {
                    onConnectStateChanged(state.getDevice(), state.getStatus());
                    JL_Log.e("TAG", "Status=" + state.getStatus());
                });
            }

            if (!bluetoothManager.connectResult.hasObservers()) {
                bluetoothManager.connectResult.observe(this, this::showConnectResult);
            }

        }, 3000);

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MusicManagerActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        LocalMusicActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //断开连接时需要做的
        handler.removeCallbacksAndMessages(null);
        bluetoothManager.release();
        // Unsuspend, reset and restart in this order to undo the suspension made in initData.
        DeviceConnectManager.getInstance().setSuspended(false);
        DeviceConnectManager.getInstance().reset();
        DeviceConnectManager.getInstance().restart();
    }

    @Override
    protected void initViews() {
        toolbarRight.setVisibility(View.VISIBLE);
        toolbarRight.setOnClickListener(this);
    }

    @Override
    protected DeviceSettingsPresenter createPresenter() {
        return new DeviceSettingsPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.music_manager));
        toolbarRight.setText(R.string.add);

        //连接设备（手表）
        bluetoothManager = new BluetoothConnectManager(this);

        // The regular connection path is shut down before the dedicated manager connects: suspend,
        // drop GATT, stop the workers, then reset and stop the sync controller.
        DeviceConnectManager.getInstance().setSuspended(true);
        DeviceConnectionManager.getInstance().disconnectGatt();
        DeviceConnectionManager.getInstance().stopWorkers();
        SyncController.getInstance().resetCounters();
        SyncController.getInstance().setStarted(false);

        //进行连接
        connectLastDevice();

    }


    private void onConnectStateChanged(BluetoothDevice device, int status) {
        // Status 1 means connecting, 2 connected and 0 disconnected. Other values are ignored.
        if (status == 1) {
            LogUtils.logInfo("1.0 设备连接中...");
        } else if (status == 2) {
            LogUtils.logInfo("2.0 设备连接成功!!!");
        } else if (status == 0) {
            LogUtils.logInfo("3.0 设备断开连接!!!");
        }
    }

    /***连接设备之后进行回调** */
    private void showConnectResult(boolean isSuccessful) {
        // Only success shows a toast. A failure is just logged.
        if (isSuccessful) {

            ToastUtil.a(this.getApplicationContext()).a(R.string.device_connect_success);
            LogUtils.logInfo("===设备连接成功===");
        } else {
            LogUtils.logInfo("===设备连接失败===");
        }
    }


}
