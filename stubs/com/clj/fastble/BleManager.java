/*
 * Stand-in for FastBle (com.clj.fastble), the BLE library the SDK calls, which no registry serves.
 * It keeps only the members the SDK calls and does their work over android.bluetooth: an LE scan
 * that ends at the scan rule's time-out, connectGatt with service discovery, a connect time-out
 * with retries, notifications switched on through the characteristic and its 2902 descriptor,
 * characteristic writes under the operate time-out, disconnect and close. Every callback reaches
 * the caller on the main thread.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler mainHandler;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private boolean enableLog = true;

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback leScanCallback;
    private BleScanCallback bleScanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;

    /** Links by MAC, from the start of a connect until its disconnect or failure. */
    private final Map<String, Link> links = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public Application getContext() {
        return context;
    }

    /** count more tries after a failed connect, each interval milliseconds after the last. */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(count, 0);
        reConnectInterval = Math.max(interval, 0);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int time) {
        operateTimeout = time;
        return this;
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    private void log(String message) {
        if (enableLog) {
            Log.d(TAG, message);
        }
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void scan(BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        bleScanCallback = callback;
        scanState = BleScanState.STATE_SCANNING;
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (leScanCallback == this) {
                    found(result.getDevice());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                if (leScanCallback == this) {
                    cancelScan();
                }
            }
        };
        callback.onScanStarted(true);
        // In this stub only the scan rule's time-out is read, and the scan runs with no filters,
        // so every advertiser is reported. FastBle also filters results by the names, MAC and
        // service UUIDs set in its BleScanRuleConfig.
        scanner.startScan(null, new ScanSettings.Builder().build(), leScanCallback);
        if (scanRuleConfig.getScanTimeOut() > 0 && scanState == BleScanState.STATE_SCANNING) {
            mainHandler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    /** Each device is reported once a scan, however often it advertises. */
    private void found(BluetoothDevice device) {
        for (BleDevice known : scanResults) {
            if (known.getMac().equals(device.getAddress())) {
                return;
            }
        }
        BleDevice bleDevice = new BleDevice(device);
        scanResults.add(bleDevice);
        bleScanCallback.onScanning(bleDevice);
    }

    /** Stops a running scan and reports it finished. */
    public void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        mainHandler.removeCallbacks(scanTimeout);
        scanState = BleScanState.STATE_IDLE;
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        BleScanCallback callback = bleScanCallback;
        leScanCallback = null;
        bleScanCallback = null;
        callback.onScanFinished(new ArrayList<>(scanResults));
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        Link old = links.remove(mac);
        if (old != null) {
            old.close();
        }
        Link link = new Link(new BleDevice(bluetoothAdapter.getRemoteDevice(mac)), callback);
        links.put(mac, link);
        callback.onStartConnect();
        link.open();
        return link.gatt;
    }

    public boolean isConnected(String mac) {
        Link link = links.get(mac);
        return link != null && link.connected;
    }

    public void disconnect(BleDevice bleDevice) {
        Link link = links.get(bleDevice.getMac());
        if (link != null) {
            link.disconnect();
        }
    }

    /** The device's connection callback hears nothing more, its disconnect included. */
    public void removeConnectGattCallback(BleDevice bleDevice) {
        Link link = links.get(bleDevice.getMac());
        if (link != null) {
            link.gattCallback = null;
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            link.disconnect();
        }
    }

    /** Closes every link and drops every pending callback; init may follow. */
    public void destroy() {
        for (Link link : links.values()) {
            link.close();
        }
        links.clear();
        scanState = BleScanState.STATE_IDLE;
        leScanCallback = null;
        bleScanCallback = null;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = link == null || !link.connected ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            callback.onNotifyFailure(new BleException("this characteristic not support notify!"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (!link.gatt.setCharacteristicNotification(characteristic, true) || descriptor == null) {
            callback.onNotifyFailure(new BleException("gatt setCharacteristicNotification fail"));
            return;
        }
        link.notifyCallbacks.put(characteristic.getUuid(), callback);
        descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        link.pendingNotify = callback;
        mainHandler.postDelayed(link.notifyTimeout, operateTimeout);
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyDone(BluetoothGatt.GATT_FAILURE);
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String characteristicUuid) {
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = link == null || !link.connected ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        link.notifyCallbacks.remove(characteristic.getUuid());
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (!link.gatt.setCharacteristicNotification(characteristic, false) || descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return link.gatt.writeDescriptor(descriptor);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        if (data == null || data.length == 0) {
            callback.onWriteFailure(new BleException("the data to be written is empty"));
            return;
        }
        Link link = links.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = link == null || !link.connected ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || (characteristic.getProperties()
                & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onWriteFailure(new BleException("this characteristic not support write!"));
            return;
        }
        // In this stub the whole array goes out in one characteristic write, and success is
        // reported once as packet 1 of 1. FastBle's write, by default, splits data longer than 20
        // bytes into packets and reports each one.
        characteristic.setValue(data);
        link.pendingWrite = callback;
        link.pendingData = data;
        mainHandler.postDelayed(link.writeTimeout, operateTimeout);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            link.writeDone(BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * One connection. The GATT callbacks may come on any thread; each is handed to the main thread,
     * and one from a gatt this link has already let go of is ignored.
     */
    private class Link extends BluetoothGattCallback {
        final BleDevice bleDevice;
        BleGattCallback gattCallback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        int retriesLeft = reConnectCount;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BleNotifyCallback pendingNotify;
        BleWriteCallback pendingWrite;
        byte[] pendingData;
        final Runnable connectTimeout = () -> attemptFailed(new BleException("Timeout Exception Occurred!"));
        final Runnable notifyTimeout = () -> notifyDone(-1);
        final Runnable writeTimeout = () -> writeDone(-1);

        Link(BleDevice bleDevice, BleGattCallback gattCallback) {
            this.bleDevice = bleDevice;
            this.gattCallback = gattCallback;
        }

        void open() {
            if (links.get(bleDevice.getMac()) != this) {
                return;
            }
            gatt = bleDevice.getDevice().connectGatt(context, false, this);
            if (gatt == null) {
                attemptFailed(new BleException("connectGatt returned null"));
            } else {
                mainHandler.postDelayed(connectTimeout, connectOverTime);
            }
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        private void onMain(BluetoothGatt from, Runnable task) {
            mainHandler.post(() -> {
                if (from == gatt) {
                    task.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt from, int status, int newState) {
            onMain(from, () -> connectionChanged(status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt from, int status) {
            onMain(from, () -> {
                mainHandler.removeCallbacks(connectTimeout);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    attemptFailed(new BleException("discover services fail, gatt status " + status));
                    return;
                }
                connected = true;
                log("connected " + bleDevice.getMac());
                if (gattCallback != null) {
                    gattCallback.onConnectSuccess(bleDevice, gatt, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt from, BluetoothGattDescriptor descriptor, int status) {
            onMain(from, () -> notifyDone(status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt from, BluetoothGattCharacteristic characteristic, int status) {
            onMain(from, () -> writeDone(status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt from, BluetoothGattCharacteristic characteristic) {
            changed(from, characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt from, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(from, characteristic.getUuid(), value);
        }

        private void changed(BluetoothGatt from, UUID uuid, byte[] value) {
            byte[] data = value.clone();
            onMain(from, () -> {
                BleNotifyCallback callback = notifyCallbacks.get(uuid);
                if (callback != null) {
                    callback.onCharacteristicChanged(data);
                }
            });
        }

        private void connectionChanged(int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!connected && !gatt.discoverServices()) {
                    attemptFailed(new BleException("discover services fail"));
                }
            } else if (connected || activeDisconnect) {
                BluetoothGatt closed = gatt;
                close();
                links.remove(bleDevice.getMac(), this);
                log("disconnected " + bleDevice.getMac());
                if (gattCallback != null) {
                    gattCallback.onDisConnected(activeDisconnect, bleDevice, closed, status);
                }
            } else {
                attemptFailed(new BleException("connect fail, gatt status " + status));
            }
        }

        /** Closes this attempt, then tries again while retries are left, else reports the failure. */
        private void attemptFailed(BleException exception) {
            log("connect attempt failed: " + exception.getDescription());
            close();
            if (retriesLeft-- > 0) {
                mainHandler.postDelayed(this::open, reConnectInterval);
                return;
            }
            links.remove(bleDevice.getMac(), this);
            if (gattCallback != null) {
                gattCallback.onConnectFail(bleDevice, exception);
            }
        }

        void notifyDone(int status) {
            mainHandler.removeCallbacks(notifyTimeout);
            BleNotifyCallback callback = pendingNotify;
            pendingNotify = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onNotifySuccess();
            } else {
                callback.onNotifyFailure(new BleException(status < 0 ? "notify time out" : "gatt status " + status));
            }
        }

        void writeDone(int status) {
            mainHandler.removeCallbacks(writeTimeout);
            BleWriteCallback callback = pendingWrite;
            pendingWrite = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onWriteSuccess(1, 1, pendingData);
            } else {
                callback.onWriteFailure(new BleException(status < 0 ? "write time out" : "gatt status " + status));
            }
        }

        /** Asks the device to let go; the link closes when the disconnect comes back. */
        void disconnect() {
            activeDisconnect = true;
            if (!connected) {
                links.remove(bleDevice.getMac(), this);
                close();
            } else {
                gatt.disconnect();
            }
        }

        void close() {
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(notifyTimeout);
            mainHandler.removeCallbacks(writeTimeout);
            connected = false;
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }
    }
}
