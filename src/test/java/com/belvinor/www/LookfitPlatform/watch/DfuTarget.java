// Stand-in for the watch's radio while its DFU bootloader runs: advertises as "DfuTarg" at the watch's address + 1 to the phone's LE scans and puts watch.DfuBootloader behind Robolectric's Bluetooth shadows as the Legacy DFU service.
package com.belvinor.www.LookfitPlatform.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import watch.DfuBootloader;
import watch.LookfitWatch;

public class DfuTarget extends BluetoothGattCallback {

    public static final String ADDRESS = "C0:4B:13:00:00:02";
    private static final UUID SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static final UUID CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    private static final UUID PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    private final LookfitWatch watch;
    /**
     * Captured at construction: once watch.dfu no longer points to it, advertising stops, new
     * connections are refused and the current one is dropped after the write that ended it.
     */
    private final DfuBootloader bootloader;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** as on a phone, GATT callbacks come on the Bluetooth stack's own thread, in order, after the call that caused them */
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "DfuTarg");
        // Daemon, so the executor, which is never shut down, cannot keep the JVM alive after the
        // tests.
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Set on each accepted connection and read by advertise on the main looper; null until the
     * first connection.
     */
    private volatile BluetoothGatt gatt;
    /** the phone's callback, and the control point the bootloader answers on */
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic controlPoint;

    DfuTarget(LookfitWatch watch) {
        this.watch = watch;
        bootloader = watch.dfu;
        // The interceptor makes a connectGatt to this address run accept instead of a real
        // connection.
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("DfuTarg");
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // The first advertisement goes out at once, and advertise then keeps reposting itself.
        advertise();
    }

    /** every 100 ms to the phone's LE scans, while the bootloader runs and no phone is connected */
    private void advertise() {
        if (watch.dfu != bootloader) return;
        if (gatt == null || !shadowOf(gatt).isConnected()) {
            // Iterates over a copy because a scan callback may stop its scan, and so leave the
            // adapter's list, while the loop runs.
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                // -50 is the reported RSSI; the scan record is empty, so only the device's name
                // and address identify it.
                scan.onLeScan(device, -50, new byte[0]);
            }
        }
        // Reposted even while connected, so advertising resumes by itself after a disconnection.
        handler.postDelayed(this::advertise, 100);
    }

    private void accept(BluetoothGatt newGatt) {
        // Once the watch has left this bootloader, connections go unanswered.
        if (watch.dfu != bootloader) return;
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        controlPoint = WatchLink.characteristic(CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(controlPoint);
        service.addCharacteristic(WatchLink.characteristic(PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(controlPoint);
        // The app's callback is kept and this object is put in its place, so every callback the
        // shadow fires passes through here and moves onto the radio thread.
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        // This reaches onConnectionStateChange below, which forwards it on the radio thread.
        shadow.notifyConnection(ADDRESS);
    }

    /** What the phone writes goes to the bootloader as it is written; the write's completion and the bootloader's answers come back on the radio thread. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        // A write to any characteristic other than the control point counts as packet data.
        List<byte[]> answers = CONTROL_POINT.equals(characteristic.getUuid()) ? bootloader.controlPoint(value) : bootloader.packet(value);
        // Queued before the answers: the single radio thread runs tasks in order, so the app sees
        // its write complete before any notification it caused.
        radio.execute(() -> app.onCharacteristicWrite(g, characteristic, status));
        for (byte[] answer : answers) {
            radio.execute(() -> {
                // Set inside the task, so the characteristic holds each answer at the moment its
                // notification is delivered.
                controlPoint.setValue(answer);
                app.onCharacteristicChanged(g, controlPoint, answer);
            });
        }
        // activated or reset, the watch restarts: the link drops
        if (watch.dfu != bootloader) radio.execute(() -> shadowOf(g).notifyDisconnection(ADDRESS));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        radio.execute(() -> app.onConnectionStateChange(g, status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        radio.execute(() -> app.onServicesDiscovered(g, status));
    }

    /** a descriptor write takes a connection interval or more on a phone: the library waits for its answer only once the call has returned */
    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        radio.schedule(() -> app.onDescriptorWrite(g, descriptor, status), 50, TimeUnit.MILLISECONDS);
    }
}
