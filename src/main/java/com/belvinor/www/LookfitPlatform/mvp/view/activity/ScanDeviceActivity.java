/*
 * Lists nearby watches found by a scan and connects to the one the user taps. initData starts the
 * scan with this activity as the listener, and each onDeviceFound adds a row. A tap asks the
 * connection manager to connect. A connect-success event closes the screen, and a connect-fail
 * event shows a toast.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.connection.callback.DeviceScanListener;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.repository.BluetoothDeviceEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描手表并连接；连接成功后返回
 */
public class ScanDeviceActivity extends BaseActivity implements DeviceScanListener {

    /**
     * This list is kept in step with the adapter. Both are appended together only in
     * onDeviceFound, so list row n is devices.get(n).
     */
    private final List<BluetoothDeviceEx> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanDeviceActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_device;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.scan_device_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DeviceConnectionManager.getInstance().scanDevices();
            // The tapped row's position indexes devices directly, which relies on that pairing.
            DeviceConnectionManager.getInstance().connectDevice(devices.get(position).device);
            hideLoading();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.scan_device));
        DeviceConnectionManager.getInstance().startScan(this);
    }

    @Override
    public void onDeviceFound(BluetoothDeviceEx device) {
        // 同一设备只列一次
        for (BluetoothDeviceEx item : devices) {
            // Devices are matched by address, so a watch reported twice adds only one row. The
            // check walks the whole list each time.
            if (item.device.getAddress().equals(device.device.getAddress())) return;
        }
        devices.add(device);
        // The row text is the device name, a line break, then the address.
        adapter.add(device.device.getName() + "\n" + device.device.getAddress());
    }

    @Override
    public void onScanFailed() {
        showToast(getString(R.string.connect_fail));
    }

    @Override
    public void onScanAlreadyRunning() {
    }

    @Override
    public void onMessageEvent(KeyValue keyValue) {
        super.onMessageEvent(keyValue);
        if (keyValue != null && "response_connect_success".equals(keyValue.getKey())) {
            // Only the two connect keys are handled here; a null event or any other key is left to
            // the base class.
            finish();
        } else if (keyValue != null && "response_connect_fail".equals(keyValue.getKey())) {
            attachView();
            showToast(getString(R.string.connect_fail));
        }
    }

    @Override
    protected void onDestroy() {
        // scanDevices runs before super.onDestroy, the same call made before connecting.
        DeviceConnectionManager.getInstance().scanDevices();
        super.onDestroy();
    }
}
