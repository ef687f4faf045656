// Stand-in for the watch's radio: puts watch.LookfitWatch behind Robolectric's Bluetooth shadows (advertising, GATT, notifications).
package com.belvinor.www.LookfitPlatform.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import com.belvinor.www.LookfitPlatform.connection.transfer.BleUuids;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.manager.SyncController;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import watch.LookfitWatch;

public class WatchLink {

    /**
     * The standard Client Characteristic Configuration Descriptor, which the app writes to enable
     * notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Each link owns a fresh watch, and tests reach its state through this field.
     */
    public final LookfitWatch watch = new LookfitWatch();
    public final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the app's first connection; dropLink and the idle packets both use it.
     */
    private BluetoothGatt gatt;

    /** The link's singletons, WorkManager's and the event bus outlive each test's Application: every test starts without them. */
    public static void resetLinkSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{DeviceConnectManager.class, SyncController.class}) {
            // Each class must keep a static field named instance; otherwise reflection throws
            // NoSuchFieldException and setup fails.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Both static instances of WorkManagerImpl are cleared, so none bound to an earlier
        // Application survives.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field instance = WorkManagerImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // screens earlier tests left open stay subscribed to the default bus: they would answer this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the field null, the next EventBus.getDefault builds a new bus.
        bus.set(null, null);
    }

    /** The BLE library waits on real timers too, so real time passes along with the looper's. */
    public static void run(int seconds) throws InterruptedException {
        // Each round sleeps 50 ms of real time and advances the looper by 100 ms, so run(1) is ten
        // rounds: one looper second in about half a real one.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Switches the phone's Bluetooth on and puts the watch in range: scans find it, connections reach it.
     */
    public WatchLink() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled first, so that the scanner and the connections below act on a powered adapter.
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(LookfitWatch.MAC);
        shadowOf(device).setName(LookfitWatch.NAME);
        // A connectGatt to the watch's address runs accept instead of a real connection.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // The scanner reports this single result, at RSSI -50, to every scan.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, 0));
    }

    public boolean isConnected() {
        // False before the first connection and after any disconnection.
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The link drops (watch out of range for a moment); it accepts the next connection again. */
    public void dropLink() {
        // Needs an earlier connection, because gatt is used directly; the interceptor stays set,
        // so the app's reconnect goes through accept again.
        watch.reset();
        shadowOf(gatt).notifyDisconnection(LookfitWatch.MAC);
    }

    private void accept(BluetoothGatt newGatt) {
        // in its bootloader the watch does not answer at its own address
        if (watch.dfu != null) return;
        gatt = newGatt;
        // watch.reset() runs on every accepted connection, the same call dropLink makes.
        watch.reset();
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(BleUuids.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The write characteristic can also notify, and notifications are allowed on both, but
        // answers only ever arrive on notify.
        BluetoothGattCharacteristic write = characteristic(BleUuids.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic notify = characteristic(BleUuids.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(write);
        shadow.allowCharacteristicNotification(notify);
        // Relay takes the app's callback, so every GATT event and every write from the app passes
        // through it first.
        shadow.setGattCallback(new Relay(shadow.getGattCallback(), notify));
        // This is reported through the relay, which posts it to the main looper.
        shadow.notifyConnection(LookfitWatch.MAC);
    }

    static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /** flags, the watch service UUID, the name */
    private static byte[] advertisement() {
        byte[] name = LookfitWatch.NAME.getBytes();
        // Standard length-type-value structures: 3 bytes of flags, 18 for the 128-bit UUID
        // (length, type and 16 bytes), and 2 plus the name; a 6-byte name gives 29 bytes.
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 2 + name.length).order(ByteOrder.LITTLE_ENDIAN);
        adv.put(new byte[]{2, 0x01, 0x06, 17, 0x07});
        // Little-endian order with the low 64 bits first writes the UUID's 16 bytes reversed, the
        // way advertising data carries them.
        adv.putLong(BleUuids.SERVICE_UUID.getLeastSignificantBits()).putLong(BleUuids.SERVICE_UUID.getMostSignificantBits());
        // The name's length byte also counts its type byte, hence the + 1.
        adv.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        return adv.array();
    }

    /** Hands the app's GATT calls on to the app's callback; what the app writes goes to the watch, its answers come back as notifications. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;

        Relay(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        /** half a second after the app's last write, what the watch sends on its own */
        private final Runnable quiet = () -> {
            // Uses the field gatt, which is the connection accepted last.
            for (byte[] packet : watch.idle()) send(gatt, packet);
        };

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // the watch reads the fragment before the app's callback writes the next one
            if (BleUuids.WRITE_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                for (byte[] reply : watch.receive(characteristic.getValue())) send(g, reply);
                // Each write restarts the half-second wait: writes at 0 and 300 ms give a single
                // idle call at 800 ms.
                handler.removeCallbacks(quiet);
                handler.postDelayed(quiet, 500);
                // asked for DFU mode, the watch leaves the link and restarts as its DFU target
                if (watch.dfu != null) handler.post(() -> {
                    if (!shadowOf(g).isConnected()) return;
                    shadowOf(g).notifyDisconnection(LookfitWatch.MAC);
                    new DfuTarget(watch);
                });
            }
            // Writes to other characteristics reach the app without touching the watch.
            app.onCharacteristicWrite(g, characteristic, status);
        }

        private void send(BluetoothGatt g, byte[] reply) {
            // 20 bytes is the payload of the default ATT MTU of 23, so a 45-byte reply goes out as
            // 20, 20 and 5.
            for (int i = 0; i < reply.length; i += 20) {
                byte[] fragment = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
                handler.post(() -> {
                    // Checked when the fragment is delivered, so fragments queued before a drop
                    // are discarded.
                    if (shadowOf(g).isConnected()) app.onCharacteristicChanged(g, notify, fragment);
                });
            }
        }

        /** as on a phone, a link change reaches the app after the call that caused it has returned */
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Only connection changes are posted; these calls pass straight through.
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }
    }
}
