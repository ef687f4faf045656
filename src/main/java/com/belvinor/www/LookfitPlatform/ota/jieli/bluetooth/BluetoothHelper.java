/*
 * Owns the single BLE GATT link to a watch and shares it with every registered
 * BluetoothConnectCallback. A connect closes any earlier link, reports status 1, opens GATT,
 * discovers services and enables notifications on the notify characteristic; only when that
 * finishes does it record the device and report 2. Writes go to the write characteristic, and
 * incoming notifications fan out as onReceiveData. Every event is posted to the main thread, so
 * callbacks run there in order. gatt and connectedDevice together describe the one live link, and
 * closeGatt clears both.
 */
package com.belvinor.www.LookfitPlatform.ota.jieli.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 杰理手表的BLE连接：收发数据，并把连接状态通知给各回调（主线程）
 */
public class BluetoothHelper {
    /**
     * Service that carries the write and notify characteristics below.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");
    /**
     * Descriptor written with ENABLE_NOTIFICATION_VALUE to turn notifications on.
     */
    private static final UUID CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile BluetoothHelper instance;
    /**
     * Copy-on-write, so callbacks can register or leave while a posted task iterates, without
     * ConcurrentModificationException; each callback is held only once.
     */
    private final List<BluetoothConnectCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    /**
     * Set only after notification setup, so isConnected means ready for data, not just linked.
     */
    private BluetoothDevice connectedDevice;

    public static BluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;
    }

    public void registerCallback(BluetoothConnectCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(BluetoothConnectCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isConnected() {
        return connectedDevice != null;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public BluetoothGatt getConnectedGatt() {
        return gatt;
    }

    /**
     * A null device is ignored. The device already recorded as connected gets status 2 again
     * without a new link; any other device first drops the current link, so only one GATT
     * connection exists at a time. autoConnect false asks for a direct connection attempt.
     */
    public void connect(Context context, BluetoothDevice device) {
        if (device == null) return;
        if (device.equals(connectedDevice)) {
            notifyConnection(device, 2);
            return;
        }
        closeGatt();
        notifyConnection(device, 1);
        gatt = device.connectGatt(context.getApplicationContext(), false, gattCallback);
    }

    public void disconnect(BluetoothDevice device) {
        closeGatt();
        if (device != null) {
            // The 0 is reported here directly rather than left to the GATT callback; a null device
            // closes the link without any report.
            notifyConnection(device, 0);
        }
    }

    public boolean sendData(BluetoothDevice device, byte[] data) {
        // Sends only to the recorded device. Returns false when there is no link, the device
        // differs, or the service or write characteristic is absent; true means Android accepted
        // the write, not that the watch received it.
        if (gatt == null || device == null || !device.equals(connectedDevice)) return false;
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) return false;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_UUID);
        if (characteristic == null) return false;
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    private void closeGatt() {
        if (gatt != null) {
            // The field is cleared before disconnect and close, so a late STATE_DISCONNECTED for
            // this link fails the bluetoothGatt == gatt check and cannot close a newer one.
            BluetoothGatt closing = gatt;
            gatt = null;
            closing.disconnect();
            closing.close();
        }
        connectedDevice = null;
    }

    private void notifyConnection(BluetoothDevice device, int status) {
        // Posted, so listeners always run on the main thread and see events in posting order; the
        // list is read when the task runs.
        handler.post(() -> {
            for (BluetoothConnectCallback callback : callbacks) {
                callback.onConnectionChanged(device, status);
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Link-up is not reported yet; connected (2) waits for service discovery and
                // notification setup.
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only the current link is torn down. A late event from a replaced gatt leaves the
                // new link alone but still reports 0 for its own device.
                if (bluetoothGatt == gatt) {
                    closeGatt();
                }
                notifyConnection(bluetoothGatt.getDevice(), 0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            if (notify != null) {
                bluetoothGatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CONFIG_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // When the descriptor write starts, connected is reported from
                    // onDescriptorWrite instead. If the service, notify characteristic or
                    // descriptor is absent, or the write does not start, the device is recorded as
                    // connected at once without notifications.
                    if (bluetoothGatt.writeDescriptor(descriptor)) {
                        return;
                    }
                }
            }
            connectedDevice = bluetoothGatt.getDevice();
            notifyConnection(connectedDevice, 2);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            // Any write of the config descriptor, whatever its status, completes the connection.
            if (CONFIG_UUID.equals(descriptor.getUuid())) {
                connectedDevice = bluetoothGatt.getDevice();
                notifyConnection(connectedDevice, 2);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            // Device and bytes are taken now, before posting, so the posted task uses this
            // notification's bytes even if a later one replaces the characteristic's value.
            BluetoothDevice device = bluetoothGatt.getDevice();
            byte[] data = characteristic.getValue();
            handler.post(() -> {
                for (BluetoothConnectCallback callback : callbacks) {
                    callback.onReceiveData(device, data);
                }
            });
        }
    };
}
