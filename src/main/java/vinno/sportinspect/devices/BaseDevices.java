/*
 * Holds the shared Bluetooth Low Energy plumbing that each concrete device class builds on, with
 * BleManager doing the radio work. operation() reads a DEVICE object from the request, stores it
 * in the device field and then runs the public method named by the operation string, such as
 * BLUETOOTH_CONNECT, passing it the same JSONObject. connect() and goConnect() drive the link,
 * while the BleGattCallback keeps isConnecting and bleDeviceConnection up to date. Each step
 * reports a status through callBack(), which wraps it in a MeasureResultUtils JSON object for the
 * listener. A fresh instance has a null device field, so the DATA form of callBack() only works
 * after operation() has set it.
 */
package vinno.sportinspect.devices;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import androidx.annotation.Keep;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vinno.sportinspect.bean.Device;
import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.minterface.OnBleConnectSuccessListener;
import vinno.sportinspect.minterface.OnBleMeasureResultListener;
import vinno.sportinspect.utils.JSONUtil;
import vinno.sportinspect.utils.MeasureResultUtils;
import vinno.sportinspect.utils.log.LogUtil;

/**
 * Keep marks the class to be retained under code shrinking, which matters because operation()
 * finds methods by name at run time.
 */
@Keep
public abstract class BaseDevices {

    //连接的设备
    protected BleDevice bleDeviceConnection;
    /**
     * Set only by BLUETOOTH_CONNECT; connect() takes its own address argument and does not read
     * this field.
     */
    protected String mac;
    //结果回调
    protected OnBleMeasureResultListener onBleMeasureResultListener;
    //是否连接中
    protected boolean isConnecting=false;

    /**
     * Replaced on each operation() call before dispatch, and read by callBack() for the type and
     * model it reports.
     */
    protected Device device;

    /**
     * Any state other than BOND_NONE counts as bound here, so a device that is still BOND_BONDING
     * returns true.
     */
    @SuppressLint("MissingPermission")
    public boolean isBound(String mac) {
        LogUtil.d("vinno==>当前mac"+mac);
        // Rejects null, empty, the literal text "null" and the all-zero address before the adapter
        // is asked.
        if (mac != null && !StringUtils.isEmpty(mac) && !mac.equals("null") && !mac.equals("00:00:00:00:00:00")) {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws IllegalArgumentException for an address that is not a valid
            // colon-separated hardware address, and this method does not catch it.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
            LogUtil.d("vinno==>device.getBondState() "+device.getBondState());

            // 检查设备状态
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                LogUtil.d("vinno==>未绑定,请先綁定");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than isBound: only BOND_BONDED returns true, so a device that is still bonding
     * returns false.
     */
    @SuppressLint("MissingPermission")
    public boolean isBounded(String mac) {
        LogUtil.d("vinno==>当前mac"+mac);
        if (mac != null && !StringUtils.isEmpty(mac) && !mac.equals("null") && !mac.equals("00:00:00:00:00:00")) {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
            LogUtil.d("vinno==>device.getBondState() "+device.getBondState());

            // 检查设备状态
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                return true;
            } else {
                LogUtil.d("vinno==>正在绑定中或者和未绑定");
                return false;
            }
        }
        return false;
    }

    /**
     * The listener may be unset, in which case the status is dropped without notice. Until
     * operation() sets the device field, this form sends TYPE and MODEL empty; the form with DATA
     * needs it set.
     */
    public void callBack(int status) {
        if (onBleMeasureResultListener != null) {
            onBleMeasureResultListener.onMeasureResult(new MeasureResultUtils(status,device == null ? "" : device.PROJECT_MODEL_VALUE,device == null ? "" : device.model).toJSONObject());
        }
    }
    public <T> void callBack(int status, T DATA) {
        if (onBleMeasureResultListener != null) {
            onBleMeasureResultListener.onMeasureResult(new MeasureResultUtils(status,device.PROJECT_MODEL_VALUE,device.model,DATA).toJSONObject());
        }
    }

    public void setOnBleMeasureResultListener(OnBleMeasureResultListener onBleMeasureResultListener) {
        this.onBleMeasureResultListener = onBleMeasureResultListener;
    }

    /**
     * Reached through operation() dispatch and only records the address; it does not connect. When
     * the MAC key is missing, the RuntimeException comes back out of method.invoke as
     * InvocationTargetException and is reported as BLE_InvocationTargetException.
     */
    public void BLUETOOTH_CONNECT(JSONObject params)  {
        String mac=null;
        try {
            mac=params.getString("MAC");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LogUtil.d("当前mac"+mac);
        this.mac=mac;
    }
    /**
     * 连接
     *
     * @param mac
     * @param onBleConnectSuccessListener
     */

    public void connect(String mac, OnBleConnectSuccessListener onBleConnectSuccessListener) {
        // A call made while a connection attempt is running is dropped, with no status sent. The
        // flag is only set inside onStartConnect, so calls made before that callback runs are not
        // blocked.
        if(isConnecting){
            return;
        }
        // When the link is already up, the listener gets the cached bleDeviceConnection with code
        // 1; a new connection passes code 0.
        if (BleManager.getInstance().isConnected(mac)) {
            LogUtil.d("vinno==>设备已经连接");
            callBack(StatusConstant.BLE_CONNECT_SUCCESS);
            onBleConnectSuccessListener.onBleConnectSuccess(bleDeviceConnection, 1);
        } else {
            goConnect(mac, onBleConnectSuccessListener);
        }
    }

    /**
     * Each callback ends or marks the attempt through isConnecting and reports a status. Only a
     * successful connect reaches the success listener, and a failure is reported only through
     * callBack().
     */
    void goConnect(String mac, OnBleConnectSuccessListener onBleConnectSuccessListener) {
        LogUtil.d("vinno==>BleManager---> mac：" + mac);
        BleManager.getInstance().connect(mac, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                isConnecting=true;
                LogUtil.d("vinno==>BleManager---> start connect ");
                callBack(StatusConstant.BLE_CONNECTING);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtil.d("vinno==>BleManager---> connect fail：" + exception.getDescription());
                isConnecting=false;
                callBack(StatusConstant.BLE_CONNECT_FAIL);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Stored before the listeners run, so they can already use isConnected() and
                // disConnectDevice().
                bleDeviceConnection = bleDevice;
                isConnecting=false;
                LogUtil.d("vinno==>BleManager---> connect success "+bleDevice.getName()+"："+bleDevice.getMac());
                callBack(StatusConstant.BLE_CONNECT_SUCCESS);
                onBleConnectSuccessListener.onBleConnectSuccess(bleDevice, 0);

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                isConnecting=false;
                // Reported the same way whether the disconnect was requested or not.
                // bleDeviceConnection is kept, so isConnected() then relies on BleManager's
                // answer.
                LogUtil.d("vinno==>BleManager---> disconnect "+isActiveDisConnected+" "+ device.getName()+"："+device.getMac());
                callBack(StatusConstant.BLE_DISCONNECT);
            }

        });


    }

    //断开设备
    public void disConnectDevice() {
        // BLE_DISCONNECT is sent and the flag is cleared even when no device was held, so calling
        // this method twice reports twice.
        if (bleDeviceConnection != null) {
            LogUtil.d("断开连接");
            BleManager.getInstance().disconnect(bleDeviceConnection);
            BleManager.getInstance().removeConnectGattCallback(bleDeviceConnection);
            bleDeviceConnection=null;
        }
        callBack(StatusConstant.BLE_DISCONNECT);
        isConnecting=false;
    }

    //判断是否连接
    public boolean isConnected() {
        // Asks BleManager for the live state instead of trusting the cached device alone.
        if (bleDeviceConnection != null) {
            LogUtil.d("判断是否连接");
            return BleManager.getInstance().isConnected(bleDeviceConnection.getMac());
        }
        return false;
    }

    /**
     * By default this only logs.
     */
    public void autoTest(){
        LogUtil.d("自动测试开始");
    }
    /**
     * 解析数据
     * @param data
     */
    public abstract void parseData(byte[] data);


    /**
     * 指令的操作
     * @param operation 指令的具体的操作
     * @param params 软件跟蓝牙设备交互需要的参数
     */
    public void operation(final String operation, final JSONObject params) {
        // A missing DEVICE key or a malformed DEVICE object leaves _device null, and the null
        // check below then reports PARAMS_ERROR.
        Device _device;
        JSONObject DEVICE=null;
        try {
            DEVICE=params.getJSONObject("DEVICE");
            _device = JSONUtil.DeserializeObject(DEVICE.toString(), Device.class);
        }catch (JSONException e){
            _device=null;
        }

        if(_device==null) {
            callBack(StatusConstant.PARAMS_ERROR);
            return;
        }

        // Stored before dispatch, so the device is replaced even when the named method is not
        // found or fails.
        device=_device;


        LogUtil.d("vinno==>operation:" + operation + " params:" + params.toString());
        try {
            // Only a public method taking exactly one JSONObject is found, whether the runtime
            // subclass declares or inherits it. An unknown name reports BLE_SUPPORT_METHOD, and an
            // exception thrown inside the target arrives as InvocationTargetException.
            Method method = this.getClass().getMethod(operation, JSONObject.class);
            method.invoke(this, params);
        } catch (IllegalAccessException e) {
            callBack(StatusConstant.BLE_IllegalAccessException);
        } catch (InvocationTargetException e) {
            callBack(StatusConstant.BLE_InvocationTargetException);
        } catch (NoSuchMethodException e) {
            callBack(StatusConstant.BLE_SUPPORT_METHOD);
        }

    }




}
