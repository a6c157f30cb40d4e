/*
 * Base of the SDK's Bluetooth layer: init configures the fastble BleManager singleton and indexes
 * DevicesConstant.deviceMaps by type and by model, and later searches and operations read those
 * indexes. Searches go two ways: startSearch runs a BLE scan through BleManager, while
 * startSearchBT starts classic discovery and relays ACTION_FOUND and ACTION_DISCOVERY_FINISHED
 * broadcasts through mReceiver. Both match advertised names against each Device's bleName and
 * report SearchBleDevice results as JSON. operation resolves a model to its Device, lazily creates
 * the matching BaseDevices subclass by reflection, caches it in instanceDevices and hands it the
 * params with the serialized Device attached. isConnected, autoTest and disConnectDevice act on
 * that cache, and destroyAll tears everything down so init can run again.
 */
package vinno.sportinspect.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vinno.sportinspect.bean.Device;
import vinno.sportinspect.bean.SearchBleDevice;
import vinno.sportinspect.config.DevicesConstant;
import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.devices.BaseDevices;
import vinno.sportinspect.minterface.OnBleMeasureResultListener;
import vinno.sportinspect.minterface.OnBleSearchResultListener;
import vinno.sportinspect.utils.JSONUtil;
import vinno.sportinspect.utils.MeasureResultUtils;
import vinno.sportinspect.utils.PermissionUtils;
import vinno.sportinspect.utils.SearchResultUtils;
import vinno.sportinspect.utils.log.LogUtil;

class BaseSdk {
    /**
     * Guards init so only the first call configures BleManager; destroyAll resets it to false so
     * init can run again.
     */
    AtomicBoolean inited=new AtomicBoolean(false);
    /**
     * Set by init and cleared by destroyAll; startSearchBT registers receivers on it, so init must
     * have run before a classic search.
     */
    protected Application context;
    /**
     * Defaults used by the two-argument init: one reconnect attempt 5000 ms apart, a 20000 ms
     * connect timeout, a 5000 ms operation timeout and a 10000 ms scan timeout;
     * VinnnoVnoteSdk.request also falls back to ScanTimeOut.
     */
    public final int ReConnectCount = 1;
    public final int ReConnectInterval = 5 * 1000;
    public final int ConnectOverTime = 20000;
    public final int OperateTimeout = 5000;
    public final int ScanTimeOut = 10000;

    /**
     * Delegates to the full init with the default counts and timeouts above, so it has no effect
     * once already initialized.
     */
    public void init(Application context, boolean isDebug) {
        init(context, isDebug, ReConnectCount, ReConnectInterval, ConnectOverTime, OperateTimeout, ScanTimeOut);
    }

    /**
     * Default adapter fetched by startSearchBT to start classic discovery.
     */
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Non-null once mReceiver has been registered; it keeps startSearchBT from registering again
     * and tells destroyAll to unregister.
     */
    private BroadcastReceiver receiver;
    /**
     * Listener for classic discovery results; startSearchBT stores it and mReceiver reports to it,
     * so each later startSearchBT call with a non-null listener replaces the one receiving
     * broadcasts.
     */
    private OnBleSearchResultListener onBTSearchResultListener;
    /**
     * Handles classic discovery broadcasts. The candidate list always comes from the fixed type
     * key "twelveheart", not from the type given to startSearchBT. On ACTION_FOUND it reports the
     * first Device whose bleName is contained in the remote name; on ACTION_DISCOVERY_FINISHED it
     * reports BLE_SEARCH_COMPLETE.
     */
    @SuppressLint("MissingPermission")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Collection<Device> devices = null;
            if (!StringUtils.isEmpty("twelveheart")) {
                HashMap<String, Device> list = deviceMapsByTypes.get("twelveheart");
                // An absent or empty group reports BLE_NOTFOUND for any broadcast, before the
                // action is even checked.
                if (list == null || list.size() == 0) {
                    onBTSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_NOTFOUND).toJSONObject());
                    return;
                } else {
                    devices = list.values();
                }
            } else {
                devices = deviceMapsByModels.values();
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Remote devices with no name are ignored, since matching works only by name.
                if (StringUtils.isEmpty(bluetoothDevice.getName())) {
                    return;
                }
                // Matching is by substring: a remote name "XX-1234" matches a Device with bleName
                // "XX". Only the first matching Device in map iteration order is reported, then
                // the method returns.
                for (Device device : devices) {
                    // Devices without a bleName are skipped, because an empty string is contained
                    // in every remote name.
                    if (StringUtils.isEmpty(device.bleName)) {
                        continue;
                    }
                    String bluetoothDeviceName = bluetoothDevice.getName();
                    if (bluetoothDeviceName.contains(device.bleName)) {
                        SearchBleDevice searchBleDevice = new SearchBleDevice();
                        searchBleDevice.setBLE_NAME(bluetoothDeviceName);
                        searchBleDevice.setMAC(bluetoothDevice.getAddress());
                        searchBleDevice.setTYPE(device.PROJECT_MODEL_VALUE);
                        searchBleDevice.setMODEL(device.model);
                        searchBleDevice.setBLE_PRODUCT_NAME(device.bleProductName);

                        onBTSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_Discovery, searchBleDevice).toJSONObject());
                        return;
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                onBTSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_SEARCH_COMPLETE).toJSONObject());
            }
        }
    };
    /**
     * Device definitions grouped by PROJECT_MODEL_VALUE, then keyed by model; filled by init and
     * used by searches to narrow candidates to one type.
     */
    HashMap<String, HashMap<String, Device>> deviceMapsByTypes = new HashMap<>();
    /**
     * Every Device keyed by model; operation resolves models here and searches use it when no type
     * is given. init only adds to it, and destroyAll does not clear it.
     */
    HashMap<String, Device> deviceMapsByModels = new HashMap<>();

    /**
     * The compareAndSet makes repeated or concurrent calls return at once, ignoring their
     * arguments, until destroyAll resets the flag.
     */
    public void init(Application context, boolean isDebug, int ReConnectCount, int ReConnectInterval, int ConnectOverTime, int OperateTimeout, int ScanTimeOut) {
        if(!inited.compareAndSet(false,true))  return;
        this.context = context;
        LogUtil.init(context, isDebug);
        BleManager.getInstance().init(context);
        BleManager.getInstance()
                .setReConnectCount(ReConnectCount, ReConnectInterval)
                .setConnectOverTime(ConnectOverTime)
                .setOperateTimeout(OperateTimeout).enableLog(isDebug);
        // Default scan rule with no auto-connect and the given scan timeout; startSearch replaces
        // it with a rule built for each call.
        BleScanRuleConfig ruleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(ScanTimeOut).build();
        BleManager.getInstance().initScanRule(ruleConfig);
        /*--------初始化设备信息---------*/
        deviceMapsByTypes = new HashMap<>();
        // Each Device is indexed twice. For example, two Devices with PROJECT_MODEL_VALUE "A" and
        // models "m1" and "m2" give deviceMapsByTypes {A: {m1, m2}} and deviceMapsByModels {m1,
        // m2}; a repeated model overwrites the earlier entry in both maps.
        for (Device deviceMap : DevicesConstant.deviceMaps) {

            HashMap<String, Device> modelMaps = deviceMapsByTypes.get(deviceMap.PROJECT_MODEL_VALUE);
            if (modelMaps == null) {
                modelMaps = new HashMap<>();
                deviceMapsByTypes.put(deviceMap.PROJECT_MODEL_VALUE, modelMaps);
            }
            modelMaps.put(deviceMap.model, deviceMap);
            deviceMapsByModels.put(deviceMap.model, deviceMap);
        }
    }

    /**
     * Checks location permissions first, then the Bluetooth permissions for the platform level:
     * BLUETOOTH and BLUETOOTH_ADMIN below Android 12 (S), otherwise BLUETOOTH_CONNECT,
     * BLUETOOTH_ADVERTISE and BLUETOOTH_SCAN. It returns the status JSON for the first missing
     * one, or null when all are granted, which request treats as success.
     */
    public JSONObject checkPermission() {
        boolean isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!isGrant) {
            return new SearchResultUtils(StatusConstant.NO_PERMISSION_ACCESS_FINE_LOCATION).toJSONObject();
        }
        isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!isGrant) {
            return new SearchResultUtils(StatusConstant.NO_PERMISSION_ACCESS_COARSE_LOCATION).toJSONObject();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH);
            if (!isGrant) {
                return new SearchResultUtils(StatusConstant.NO_PERMISSION_BLUETOOTH).toJSONObject();
            }
            isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_ADMIN);
            if (!isGrant) {
                return new SearchResultUtils(StatusConstant.NO_PERMISSION_BLUETOOTH_ADMIN).toJSONObject();
            }
        } else {
            isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_CONNECT);
            if (!isGrant) {
                return new SearchResultUtils(StatusConstant.NO_PERMISSION_BLUETOOTH_CONNECT).toJSONObject();
            }
            isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_ADVERTISE);
            if (!isGrant) {
                return new SearchResultUtils(StatusConstant.NO_PERMISSION_BLUETOOTH_ADVERTISE).toJSONObject();
            }
            isGrant = PermissionUtils.isPermissionGranted(context, Manifest.permission.BLUETOOTH_SCAN);
            if (!isGrant) {
                return new SearchResultUtils(StatusConstant.NO_PERMISSION_BLUETOOTH_SCAN).toJSONObject();
            }
        }
        return null;
    }

    /**
     * Reports BLE_NO_OPEN when Bluetooth is off and BLE_NOTFOUND when the type has no devices; an
     * empty type searches all models. The scan rule is replaced before these checks, so it stays
     * in place for later scans even when this search does not start.
     */
    public void startSearch(String type, int scanTimeOut, OnBleSearchResultListener onBleSearchResultListener) {
        BleScanRuleConfig ruleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(scanTimeOut)
                .build();
        BleManager.getInstance().initScanRule(ruleConfig);
        boolean isOpen = isBleEnable();
        if (!isOpen) {
            onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_NO_OPEN).toJSONObject());
            return;
        }
        Collection<Device> devices = null;
        if (!StringUtils.isEmpty(type)) {
            HashMap<String, Device> list = deviceMapsByTypes.get(type);
            if (list == null || list.size() == 0) {
                onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_NOTFOUND).toJSONObject());
                return;
            } else {
                devices = list.values();
            }
        } else {
            devices = deviceMapsByModels.values();
        }
        // Cancels a scan that is already running before the new scan starts with the new callback.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }

        // Effectively final copy so the anonymous callback can capture the candidate list.
        Collection<Device> finalDevices = devices;
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtil.d("vinno==>onScanStarted");
                if (onBleSearchResultListener != null) {
                    onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_SEARCH_START).toJSONObject());
                }
            }

            // A scanned device with a name is reported as BLE_Discovery together with the first
            // candidate whose bleName is contained in that name; unmatched devices are dropped
            // without any report.
            @Override
            public void onScanning(BleDevice bleDevice) {
                if (onBleSearchResultListener != null) {
                    if (StringUtils.isEmpty(bleDevice.getName())) {
                        return;
                    }
                    for (Device device : finalDevices) {
                        if (StringUtils.isEmpty(device.bleName)) {
                            continue;
                        }
                        if (bleDevice.getName().contains(device.bleName)) {
                            SearchBleDevice searchBleDevice = new SearchBleDevice();
                            searchBleDevice.setBLE_NAME(bleDevice.getName());
                            searchBleDevice.setMAC(bleDevice.getMac());
                            searchBleDevice.setTYPE(device.PROJECT_MODEL_VALUE);
                            searchBleDevice.setMODEL(device.model);
                            searchBleDevice.setBLE_PRODUCT_NAME(device.bleProductName);

                            onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_Discovery, searchBleDevice).toJSONObject());
                            return;
                        }
                    }
                }
            }

            // Reports BLE_SEARCH_COMPLETE once the scan finishes; the collected list itself is not
            // passed on.
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtil.d("vinno==>onScanFinished");
                if (onBleSearchResultListener != null) {
                    onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_SEARCH_COMPLETE).toJSONObject());
                }
            }
        });
    }

    /**
     * Starts classic discovery, then checks that Bluetooth is on and that the type has devices,
     * reporting BLE_NO_OPEN or BLE_NOTFOUND otherwise. Results arrive later through mReceiver,
     * which reports to the listener stored at the end of this method.
     */
    @SuppressLint("MissingPermission")
    public void startSearchBT(String type, int scanTimeOut, OnBleSearchResultListener onBleSearchResultListener) {
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        mBtAdapter.startDiscovery();

        boolean isOpen = isBleEnable();
        if (!isOpen) {
            onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_NO_OPEN).toJSONObject());
            return;
        }
        Collection<Device> devices = null;
        if (!StringUtils.isEmpty(type)) {
            HashMap<String, Device> list = deviceMapsByTypes.get(type);
            if (list == null || list.size() == 0) {
                onBleSearchResultListener.onSearchResult(new SearchResultUtils(StatusConstant.BLE_NOTFOUND).toJSONObject());
                return;
            } else {
                devices = list.values();
            }
        } else {
            devices = deviceMapsByModels.values();
        }
        // Cancels any BLE scan still running from startSearch.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }

        // The same receiver is registered once per action filter, on the first call only, and
        // destroyAll unregisters it.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(mReceiver, filter);

            filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(mReceiver, filter);
            receiver = mReceiver;
        }
        // A null listener leaves the previously stored one in place.
        if (onBleSearchResultListener != null) {
            onBTSearchResultListener = onBleSearchResultListener;
        }
    }


    /**
     * Cancels only a BLE scan from startSearch; classic discovery started by startSearchBT is not
     * cancelled here.
     */
    public void stopSearch() {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        LogUtil.d("vinno==>停止搜索");

    }

    /**
     * Cancels the scan, then disconnects every device, then destroys BleManager. It drops cached
     * devices, unregisters the classic search receiver and clears context, and re-enables init.
     */
    public void destroyAll() {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
        for (BaseDevices instanceDevice : instanceDevices.values()) {
            instanceDevice.disConnectDevice();
        }
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        instanceDevices.clear();
        deviceMapsByTypes.clear();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        context = null;
        inited.set(false);
        LogUtil.dispose();
    }


    /**
     * Reads the adapter state from BleManager; startSearch and operation check it before doing
     * anything else.
     */
    public boolean isBleEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * Live device handlers keyed by model, at most one per model; operation creates them on
     * demand, and disConnectDevice or destroyAll drops them.
     */
    public HashMap<String, BaseDevices> instanceDevices = new HashMap<>();

    /**
     * Reports BLE_NO_OPEN when Bluetooth is off and BLE_NO_SUPPORT for an unknown model. Otherwise
     * it reuses or creates the model's handler, adds the serialized Device under "DEVICE" and
     * passes action and _params on. The caller's _params object is changed in place.
     */
    public void operation(String action, String model, JSONObject _params, OnBleMeasureResultListener onBleMeasureResultListener) {

        if (!isBleEnable()) {
            onBleMeasureResultListener.onMeasureResult(new MeasureResultUtils(StatusConstant.BLE_NO_OPEN, "", model).toJSONObject());
            return;
        }
        Device device = deviceMapsByModels.get(model);
        if (device == null) {
            onBleMeasureResultListener.onMeasureResult(new MeasureResultUtils(StatusConstant.BLE_NO_SUPPORT, "", model).toJSONObject());
            return;
        }
        // A cached instance answers the listener passed on the latest call.
        BaseDevices instanceDevice = instanceDevices.get(model);
        if (instanceDevice == null) {
            Class<?> clazz = null;
            try {
                // The handler class is named by the Device's fragmentClassPath relative to the
                // vinno.sportinspect.devices package and needs an accessible no-argument
                // constructor; a missing class or failed construction becomes a RuntimeException
                // thrown to the caller.
                clazz = Class.forName("vinno.sportinspect.devices." + device.fragmentClassPath);
                instanceDevice = (BaseDevices) clazz.newInstance();
                // Cached only after construction succeeds, so a model whose handler failed to
                // build is tried again on the next call.
                instanceDevices.put(model, instanceDevice);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
        }
        instanceDevice.setOnBleMeasureResultListener((jsonObject) -> {
            onBleMeasureResultListener.onMeasureResult(jsonObject);
        });
        try {
            // The Device is serialized with JSONUtil and parsed back into a JSONObject; a
            // JSONException here is rethrown unchecked.
            String jsonString = JSONUtil.Serializable(device, device.getClass());
            _params.put("DEVICE", new JSONObject(jsonString));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        instanceDevice.operation(action, _params);
    }

    /**
     * A model never passed to operation, or already removed by disConnectDevice, reports false.
     */
    public boolean isConnected(String model) {
        BaseDevices instanceDevice = instanceDevices.get(model);
        if (instanceDevice != null) {
            return instanceDevice.isConnected();
        }
        return false;
    }

    /**
     * Does nothing for a model with no cached handler; any results go to the listener that handler
     * last received.
     */
    public void autoTest(String model) {
        BaseDevices instanceDevice = instanceDevices.get(model);
        if (instanceDevice != null) {
            instanceDevice.autoTest();
        }
    }

    /**
     * Disconnects and forgets the handler, so the next operation for the model builds a new
     * instance; removing a model with no handler changes nothing.
     */
    public void disConnectDevice(String model) {
        BaseDevices instanceDevice = instanceDevices.get(model);
        if (instanceDevice != null) {
            instanceDevice.disConnectDevice();
        }
        instanceDevices.remove(model);

    }
}
