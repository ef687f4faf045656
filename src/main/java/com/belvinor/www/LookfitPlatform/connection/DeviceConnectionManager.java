/*
 * Manages one Bluetooth Low Energy link as a process-wide singleton built on the BleManager base
 * class, covering scanning, connecting, service checks, writes and notifications. Values passed to
 * sendData() are queued on a WriteThread, and handler messages carrying bytes to send are written
 * by sendPacket() to the write characteristic, split to the MTU. Incoming notifications are fed to
 * a ReceiveThread that assembles packets. A finished packet cancels the pending TimeoutRunnable
 * and answers the WriteThread, and handler messages carrying packets are dispatched to every
 * registered BleStateListener. init() must run before connecting, because it creates the worker
 * threads and the timeout task that the callbacks use.
 */
package com.belvinor.www.LookfitPlatform.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.connection.callback.BleStateListener;
import com.belvinor.www.LookfitPlatform.connection.callback.DeviceScanListener;
import com.belvinor.www.LookfitPlatform.connection.transfer.BleUuids;
import com.belvinor.www.LookfitPlatform.connection.transfer.ReceiveThread;
import com.belvinor.www.LookfitPlatform.connection.transfer.TimeoutRunnable;
import com.belvinor.www.LookfitPlatform.connection.transfer.WriteThread;
import com.belvinor.www.LookfitPlatform.repository.BluetoothDeviceEx;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.FileLogger;
import com.belvinor.www.LookfitPlatform.util.HexUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.impl.BluetoothBrEdr;
import com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener;
import com.jieli.bluetooth_connect.util.BluetoothUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.DisconnectRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.BeforeCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.data.DefaultMtuSplitter;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.ble.response.ReadResponse;
import no.nordicsemi.android.ble.response.WriteResponse;
import no.nordicsemi.android.ble.utils.ILogger;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Implements ILogger so the base class's log output is also sent to LogUtils. Connection events
 * arrive through ConnectionStateListener and GATT setup through GattCallback.
 */
public class DeviceConnectionManager extends BleManager implements ILogger, CommandListener {

    private final static String TAG = "b";
    /**
     * Volatile, so the double-checked locking in getInstance() sees a fully constructed instance.
     */
    private static volatile DeviceConnectionManager instance = null;
    private DeviceScanListener scanListener;
    private WatchCommands stateHelper;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGatt gatt;
    private WriteThread sendThread;
    private ReceiveThread receiveThread;
    /**
     * True from startScan() until scanDevices() clears it, and stops a second scan from being
     * started.
     */
    private boolean scanning;
    private BluetoothBrEdr brEdr;
    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch loop over the list is
     * running.
     */
    private List<BleStateListener> listeners = new CopyOnWriteArrayList<>();
    private Context appContext;
    /**
     * Registered by init() for bond-state broadcasts, and reads the current bond state of the
     * device carried in the intent.
     */
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bondState = device.getBondState();
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        break;
                }
            }
        }
    };
    /**
     * Both handlers use the main looper, but only mainHandler is built with handlerCallback, so
     * messages sent to workHandler are not routed through it.
     */
    private Handler workHandler;
    private Handler mainHandler;
    /**
     * Holds the result of the last isRequiredServiceSupported() check and also decides whether the
     * GATT cache is cleared on disconnect.
     */
    private boolean supported;
    /**
     * Created in init() from both worker threads and mainHandler. It is posted with an 8000 ms
     * delay on message 5 and removed when a packet completes or the link goes down.
     */
    private TimeoutRunnable timeoutTask;
    private final WriteResponse sendCallback = new WriteResponse() {
        @Override
        public void onDataSent(BluetoothDevice device, Data data) {
            super.onDataSent(device, data);
            LogUtils.logWarn(TAG, "onDataSent = " + HexUtils.toHexString(data.getValue()));
        }
    };
    /**
     * Each notification from the notify characteristic is one chunk, and assemble() returns null
     * until a whole packet has been collected. receiveThread must already exist, so init() has to
     * run before notifications arrive.
     */
    private final ReadResponse receiveCallback = new ReadResponse() {
        @Override
        public void onDataReceived(BluetoothDevice device, Data data) {
            super.onDataReceived(device, data);
            byte[] response = data.getValue();
            LogUtils.logWarn(TAG, "onDataReceived = " + HexUtils.toHexString(data.getValue()));
            Object bytes = receiveThread.assemble(response);
            if (bytes != null) {//命令包接收完成，发送下一个
                if (timeoutTask != null) mainHandler.removeCallbacks(timeoutTask);
                if (null != sendThread) {
                    // Depending on the firmware check, the writer is either told only that an ack
                    // arrived or is also handed the assembled packet.
                    if (CommonUtils.isFirmware9999(appContext) || CommonUtils.isFirmware10000(appContext)) {
                        sendThread.onAck(true);
                    } else {
                        sendThread.onResponse(true, bytes);
                    }

                }
            }
        }
    };
    /**
     * Only logs the negotiated MTU, for example after resetMtu().
     */
    MtuCallback mtuCallback = new MtuCallback() {
        @Override
        public void onMtuChanged(BluetoothDevice device, int mtu) {
            LogUtils.logWarn(TAG, "onMtuChanged = " + device.getName() + " ; mtu = " + mtu);
        }
    };
    /**
     * The scan uses no filters, so matching happens here. A result is reported only if its
     * advertised service UUIDs include the primary or the secondary service UUID, compared as
     * strings.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            ScanRecord scanRecord = result.getScanRecord();
            // Results with no scan record or no advertised service UUIDs are dropped.
            if (scanRecord == null || scanRecord.getServiceUuids() == null || scanRecord.getServiceUuids().size() <= 0)
                return;
            List<ParcelUuid> services = scanRecord.getServiceUuids();
            for (ParcelUuid p :
                    services) {
                if (BleUuids.SERVICE_UUID.toString().equals(p.toString()) || BleUuids.SECONDARY_SERVICE_UUID.toString().equals(p.toString())) {
                    if (null != scanListener) {
                        BluetoothDeviceEx blueDevice;
                        blueDevice = new BluetoothDeviceEx(result.getDevice(), result.getRssi());
                        blueDevice.scanResult = scanRecord;
                        scanListener.onDeviceFound(blueDevice);
                    }
                    // Stops at the first matching UUID, so a record that advertises both services
                    // is reported only once.
                    break;
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            for (ScanResult result :
                    results) {
                ScanRecord scanRecord = result.getScanRecord();
                BluetoothDeviceEx blueDevice;
                if (scanRecord == null || scanRecord.getServiceUuids() == null || scanRecord.getServiceUuids().size() <= 0)
                    continue;
                List<ParcelUuid> services = scanRecord.getServiceUuids();
                for (ParcelUuid p :
                        services) {
                    if (BleUuids.SERVICE_UUID.toString().equals(p.toString()) || BleUuids.SECONDARY_SERVICE_UUID.toString().equals(p.toString())) {
                        if (null != scanListener) {

                            blueDevice = new BluetoothDeviceEx(result.getDevice(), result.getRssi());
                            blueDevice.scanResult = scanRecord;
                            scanListener.onDeviceFound(blueDevice);
                        }
                        break;
                    }
                }
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // If no listener is set, the failure is dropped without any log.
            if (null != scanListener) {
                scanListener.onScanFailed();
            }
        }
    };
    private PacketListener packetListener;

    /**
     * Runs on the main thread because mainHandler uses the main looper. Returning false lets the
     * Handler's own handleMessage run afterwards.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            // 222 carries a list of packets for listeners, 1 carries bytes to write, 2 carries one
            // received packet, and 5 rearms the timeout.
            if (what == 222) {
                ArrayList<byte[]> value = (ArrayList<byte[]>) message.obj;
                if (listeners.size() > 0) {
                    for (BleStateListener itemListener :
                            listeners) {
                        itemListener.dispatchPackets(value);
                    }
                }
            } else if (what == 1) {
                byte[] sendValue = (byte[]) message.obj;
                // The write is issued from the main thread, and sendPacket() drops it if no write
                // characteristic is known.
                sendPacket(sendValue);
                LogUtils.logInfo("S-R-DATA", "发送数据===========OK===============");

            } else if (what == 2) {
                byte[] value = (byte[]) message.obj;
                if (listeners.size() > 0) {
                    for (BleStateListener itemListener :
                            listeners) {
                        itemListener.dispatchPacket(value);
                    }
                    FileLogger.getInstance().log("接收到数据:" + HexUtils.toHexString(value));
                    // Reads bytes 6 to 10, so the packet must be at least 11 bytes long. seqId
                    // example: value[6]=0x01 and value[7]=0x2A give ((1 >> 8) & 0xff) | 0x2A = 0 |
                    // 42 = 42.
                    String dataLog = String.format("收到完整数据包:CMD=%s,KEY=%s,seqId=%d,data=%s",
                            toHex(value[8]), toHex(value[10]), (((int) value[6] >> 8 & 0xff) | ((int) value[7] & 0xff)), HexUtils.toHexString(value));
                }
            } else if (what == 5) {//需要再次发送
                if (null != timeoutTask) {
                    // Arms the timeout 8000 ms from now. receiveCallback removes it again when the
                    // next packet completes.
                    mainHandler.postDelayed(timeoutTask, 8000);
                }
            }
            return false;
        }
    };
    private OnBrEdrListener brEdrListener = new OnBrEdrListener() {
        @Override
        public void onBrEdrConnection(BluetoothDevice device, int i) {
        }

        @Override
        public void onEdrService(boolean b, int i, BluetoothProfile bluetoothProfile) {
        }

        @Override
        public void onHfpStatus(BluetoothDevice device, int i) {
        }

        @Override
        public void onA2dpStatus(BluetoothDevice device, int i) {
        }

        @Override
        public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        }
    };
    /**
     * connectProfiles() runs on every bond callback, whatever bondStatus is.
     */
    private OnBtDevicePairListener btDevicePairListener = new OnBtDevicePairListener() {
        @Override
        public void onBtDeviceBond(BluetoothDevice device, int bondStatus) {
            connectProfiles(device);
        }

        @Override
        public void onPairError(BluetoothDevice device, ErrorInfo info) {
        }

        @Override
        public void onAdapterStatus(boolean scanning, boolean enabled) {
        }

    };

    /**
     * The context argument only feeds the base class, while appContext is taken from the
     * application singleton. The observer is set here so that connection events are delivered from
     * the very first connect.
     */
    private DeviceConnectionManager(Context context) {
        super(context);
        this.appContext = LookFitApp.getInstance().getApplicationContext();
        workHandler = new Handler(Looper.getMainLooper());
        this.mainHandler = new Handler(Looper.getMainLooper(), handlerCallback);

        setConnectionObserver(new ConnectionStateListener());
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads from both constructing it.
     */
    public static DeviceConnectionManager getInstance() {
        if (instance == null) {
            synchronized (DeviceConnectionManager.class) {
                if (instance == null) {
                    instance = new DeviceConnectionManager(LookFitApp.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public BluetoothDevice getDevice() {
        return getBluetoothDevice();
    }

    public WatchCommands getStateHelper() {
        // Created on first use if init() has not already built one.
        if (null == stateHelper) {
            stateHelper = new WatchCommands();
        }
        return stateHelper;
    }


    /**
     * 初始化操作
     */
    public void init() {
        // Order matters here. The TimeoutRunnable needs both worker threads, so they are created
        // and started first, and all three share mainHandler so their messages reach
        // handlerCallback.
        this.appContext = LookFitApp.getInstance().getApplicationContext();
        stateHelper = new WatchCommands();
        sendThread = new WriteThread(mainHandler);
        sendThread.start();
        receiveThread = new ReceiveThread(mainHandler);
        receiveThread.start();
        timeoutTask = new TimeoutRunnable(sendThread, receiveThread, mainHandler);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registering on the application context ties the receiver to the process rather than to
        // any single screen.
        appContext.registerReceiver(bondReceiver, filter);
    }

    /**
     * 停止扫描蓝牙设备
     */
    public void scanDevices() {
        // The flag is cleared so a later startScan() starts a new scan instead of reporting one
        // already running.
        this.scanning = false;
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
    }

    /**
     * 解绑设备
     */
    public void unbondDevice() {
        BluetoothDevice currentDevice = getBluetoothDevice();
        BluetoothUtil.removeBond(currentDevice);
    }

    /**
     * 重设mtu
     */
    public void resetMtu() {
        // 23 bytes is the default BLE ATT MTU, so the split writes go back to 20-byte chunks.
        requestMtu(23).with(mtuCallback).enqueue();
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new GattCallback();
    }

    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        // When the required-service check failed, the base class clears the GATT cache on
        // disconnect, so services are discovered again on the next connection.
        return !supported;
    }

    /**
     * Resets both workers but leaves the timeout task posted. The disconnect callbacks below also
     * remove it.
     */
    public void stopWorkers() {
        if (null != sendThread)
            sendThread.reset();
        if (null != receiveThread)
            receiveThread.reset();
    }

    /**
     * 断开连接
     */
    public void disconnectDevice() {
        BluetoothDevice currentDevice = getDevice();
        // Hands the current device to DeviceDisconnectHelper instead of calling disconnectGatt()
        // directly.
        DeviceDisconnectHelper.getInstance().disconnect(currentDevice);
    }

    /**
     * 发起断开连接请求
     */
    public void disconnectGatt() {
        // The base class's disconnect request, with a 15 s timeout and callbacks that only log.
        DisconnectRequest disconnectRequest = disconnect();
        disconnectRequest.timeout(15 * 1000);
        disconnectRequest.before(new BeforeCallback() {
            @Override
            public void onRequestStarted(BluetoothDevice device) {
                LogUtils.logInfo(TAG, "disconnect before = " + device.getName());
            }
        });
        disconnectRequest.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(BluetoothDevice device) {
                LogUtils.logInfo(TAG, "disconnect before = " + device.getName());
            }
        });
        disconnectRequest.fail(new FailCallback() {
            @Override
            public void onRequestFailed(BluetoothDevice device, int reason) {
                LogUtils.logInfo(TAG, "disconnect before = " + device.getName());
            }
        });
        disconnectRequest.enqueue();
    }

    public void removeListener(BleStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 连接设备
     */
    public void connectDevice(BluetoothDevice currentDevice) {
        // Up to 3 retries 3000 ms apart and a 15 s request timeout. A direct connection is used
        // instead of autoConnect, and all callbacks only log.
        ConnectRequest connectRequest = connect(currentDevice);
        connectRequest.retry(3, 3000);
        connectRequest.timeout(15 * 1000);
        connectRequest.useAutoConnect(false);
// 回调
        connectRequest.before(new BeforeCallback() {
            @Override
            public void onRequestStarted(BluetoothDevice device) {
                LogUtils.logInfo(TAG, "connect before = " + device.getName());
            }
        });
        connectRequest.done(new SuccessCallback() {
            @Override
            public void onRequestCompleted(BluetoothDevice device) {
                LogUtils.logInfo(TAG, "connect done = " + device.getName());
            }
        });
        connectRequest.fail(new FailCallback() {
            @Override
            public void onRequestFailed(BluetoothDevice device, int reason) {
                LogUtils.logInfo(TAG, "connect fail = " + device.getName());
            }
        });
        connectRequest.enqueue();
    }

    private void sendPacket(byte[] value) {
        // With no write characteristic (not connected, or services invalidated), the packet is
        // dropped and only a log line is written.
        if (null == writeCharacteristic) {
            LogUtils.logInfo("S-R-DATA", "发送数据" + " the bluetooth is not connected");
            return;
        }
        WriteRequest request = writeCharacteristic(writeCharacteristic, value);
        // DefaultMtuSplitter cuts the value into chunks of MTU minus 3 bytes, for example 20 bytes
        // at an MTU of 23.
        request.split(new DefaultMtuSplitter());
        request.with(sendCallback);
        // Unlike sendRawData, this write also calls split() before it is enqueued.
        request.split();
        request.enqueue();
        FileLogger.getInstance().log("发送数据:" + HexUtils.toHexString(value));
        // Reads indexes 6 to 10, so the value must be at least 11 bytes long.
        String dataLog = String.format("sendData:CMD=%s,KEY=%s,seqId=%d", Integer.toHexString(value[8] & 0xff)
                , Integer.toHexString(value[10] & 0xff), (((int) value[6] >> 8 & 0xff) | ((int) value[7] & 0xff)));

    }

    /**
     * 发送数据
     *
     * @param value
     */
    public void sendData(byte[] value) {
        // A missing characteristic is only logged here, and the value is still queued on the
        // WriteThread.
        if (null == writeCharacteristic) {
            LogUtils.logInfo(TAG, "the bluetooth is not connected");
        }
        if (null == sendThread) {
            // Fallback for when init() has not run: the new thread gets workHandler, which has no
            // handlerCallback.
            sendThread = new WriteThread(workHandler);
            sendThread.start();
        }
        sendThread.enqueue(value);
    }

    /**
     * Bypasses the WriteThread, so the value is written at once with no ack tracking or timeout.
     * It is dropped if no write characteristic exists.
     */
    public void sendRawData(byte[] value) {
        if (null == writeCharacteristic) {
            LogUtils.logInfo(TAG, "the bluetooth is not connected");
            return;
        }
        WriteRequest request = writeCharacteristic(writeCharacteristic, value);
        request.with(sendCallback);
        request.split(new DefaultMtuSplitter());
        request.enqueue();
        FileLogger.getInstance().log("发送数据:" + HexUtils.toHexString(value));
        String dataLog = String.format("sendDataToDeviceData:CMD=%s,KEY=%s,seqId=%d", Integer.toHexString(value[8] & 0xff)
                , Integer.toHexString(value[10] & 0xff), (((int) value[6] >> 8 & 0xff) | ((int) value[7] & 0xff)));
    }

    @Override
    public void log(int type, String message) {
        // Keeps the base class's own logging and also mirrors every message to LogUtils.
        super.log(type, message);
        LogUtils.logInfo(TAG, message);
    }

    public void addListener(BleStateListener listener) {
        // A listener that is already registered is not added twice, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private String toHex(byte data) {
        // Masking with 0xff turns a signed byte into 0 to 255 before formatting, for example -1
        // becomes ff.
        return Integer.toHexString((int) data & 0xff);
    }

    /**
     * 经典蓝牙A2DP与HFP未连接(2为已连接)时发起连接
     */
    private boolean connectProfiles(BluetoothDevice device) {
        // 2 is BluetoothProfile.STATE_CONNECTED, and each profile is connected only when it is not
        // already connected. Example: if A2DP is already connected and HFP starts, the result is
        // false && true = false.
        boolean a2dpStarted = 2 != brEdr.isConnectedByA2dp(device) ? brEdr.connectByA2dp(device) : false;
        boolean hfpStarted = 2 != brEdr.isConnectedByHfp(device) ? brEdr.connectByHfp(device) : false;
        return a2dpStarted && hfpStarted;
    }

    public void startScan(DeviceScanListener listener) {
        // If a scan is already running, the listener takes its results and is told so, and no
        // other scan is started.
        scanListener = listener;
        if (scanning) {
            LogUtils.logInfo(TAG, "The bluetooth is already scan");
            listener.onScanAlreadyRunning();
            return;
        }

        scanning = true;
        ScanSettings.Builder mScanBuilder = new ScanSettings.Builder();
        mScanBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // A 300 ms report delay sends results through onBatchScanResults. Hardware batching is
        // off, so the batching is done by the scanner library in software.
        mScanBuilder.setReportDelay(300);
        mScanBuilder.setUseHardwareBatchingIfSupported(false);
        ScanSettings mScanSettings = mScanBuilder.build();
        // An empty filter list delivers every advertisement, which is then filtered by service
        // UUID in scanCallback.
        ArrayList<ScanFilter> mFilters = new ArrayList<ScanFilter>();
        BluetoothLeScannerCompat.getScanner().startScan(mFilters, mScanSettings, scanCallback);
    }

    /**
     * Receives raw values from the upgrade characteristic through onCharacteristicNotified().
     */
    public interface PacketListener {
        void onPacketReceived(byte[] value);
    }

    /**
     * Forwards each connection event to every listener. Disconnecting, disconnected and
     * failed-to-connect also reset both workers and cancel the pending timeout, so no
     * half-assembled packet or pending retry outlives the link.
     */
    private class ConnectionStateListener implements ConnectionObserver {

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            if (listeners.size() > 0) {
                for (BleStateListener itemListener :
                        listeners) {
                    itemListener.onConnecting(device);
                }
            }
        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            if (listeners.size() > 0) {
                for (BleStateListener itemListener :
                        listeners) {
                    itemListener.onDeviceReady(device);
                }
            }
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {
            if (listeners.size() > 0) {
                for (BleStateListener itemListener :
                        listeners) {
                    itemListener.onDeviceDisconnecting(device);
                }
            }
            if (sendThread != null) sendThread.reset();
            if (receiveThread != null) receiveThread.reset();
            if (timeoutTask != null) mainHandler.removeCallbacks(timeoutTask);
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            if (listeners.size() > 0) {
                for (BleStateListener itemListener :
                        listeners) {
                    itemListener.onDeviceConnected(device);
                }
            }
            device.getType();
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device, int reason) {
            if (listeners.size() > 0) {
                for (BleStateListener itemListener :
                        listeners) {
                    itemListener.onDisconnected(device);
                }
            }
            if (sendThread != null) sendThread.reset();
            if (receiveThread != null) receiveThread.reset();
            if (timeoutTask != null) mainHandler.removeCallbacks(timeoutTask);
        }

        @Override
        public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
            // Listeners see a failed connect as an ordinary disconnect.
            if (listeners.size() > 0) {
                for (BleStateListener itemListener :
                        listeners) {
                    itemListener.onDisconnected(device);
                }
            }
            if (sendThread != null) sendThread.reset();
            if (receiveThread != null) receiveThread.reset();
            if (timeoutTask != null) mainHandler.removeCallbacks(timeoutTask);
        }
    }

    private class GattCallback extends BleManagerGattCallback {

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only the upgrade characteristic is forwarded from here. Command data from the notify
            // characteristic reaches receiveCallback through the callback set in initialize().
            byte[] value = getCharacteristicValue(characteristic);
            if (characteristic.getUuid().toString().equals(BleUuids.UPGRADE_CHARACTERISTIC_UUID.toString())) {
                if (null != packetListener) {
                    packetListener.onPacketReceived(value);
                }
            }
        }

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            // Keeps the GATT handle. If the service is missing, both characteristic fields are
            // left unassigned here and keep whatever they held.
            DeviceConnectionManager.this.gatt = gatt;
            BluetoothGattService service = gatt.getService(BleUuids.SERVICE_UUID);
            if (service != null) {
                notifyCharacteristic = service.getCharacteristic(BleUuids.NOTIFY_CHARACTERISTIC_UUID);
                writeCharacteristic = service.getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID);
            }
            boolean writeRequest = false;
            if (writeCharacteristic != null) {
                // The check needs the PROPERTY_WRITE bit, and the write type is then set so that
                // every write is sent without response.
                writeRequest = (writeCharacteristic.getProperties() &
                        BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }
            supported = notifyCharacteristic != null && writeCharacteristic != null && writeRequest;
            return supported;
        }

        @Override
        protected void initialize() {
            super.initialize();

            WriteRequest writeInitialRequest_1 = null;
            // Runs only after isRequiredServiceSupported() returned true, so both characteristics
            // are non-null here.
            writeInitialRequest_1 = enableNotifications(writeCharacteristic);
            writeInitialRequest_1.with(sendCallback);
            writeInitialRequest_1.enqueue();
            // The notification callback is set before notifications are enabled, so the first
            // notified chunk already goes to receiveCallback.
            setNotificationCallback(notifyCharacteristic).with(receiveCallback);
            enableNotifications(notifyCharacteristic).enqueue();
        }

        @Override
        protected void onServicesInvalidated() {
            // Clearing both fields makes sendPacket() and sendRawData() drop writes until services
            // are found again.
            writeCharacteristic = null;
            notifyCharacteristic = null;
        }

        @Override
        protected void onDeviceReady() {

        }
    }
}
