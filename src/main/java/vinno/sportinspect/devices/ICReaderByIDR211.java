/*
 * Reads ID cards through a Bluetooth card reader driven by ReaderTask. The constructor builds and
 * initialises the task in loop mode, with a callback that turns connect events into isConnecting
 * and status reports, and turns each read into an IDCardEntity or an ErrorEntity.
 * BLUETOOTH_CONNECT hands the task the device at mac and starts it, and disConnectDevice stops and
 * releases it.
 */
package vinno.sportinspect.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.Keep;

import com.clj.fastble.BleManager;
import com.routon.plsy.reader.sdk.common.Info;

import org.json.JSONObject;

import vinno.sportinspect.bean.ErrorEntity;
import vinno.sportinspect.bean.IDCardEntity;
import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.utils.Utils;
import vinno.sportinspect.utils.log.LogUtil;
import vinno.sportinspect.utils.routon.ReaderCallback;
import vinno.sportinspect.utils.routon.ReaderTask;

@Keep
public class ICReaderByIDR211 extends BaseDevices {
    private ReaderTask readerTask;
    /**
     * The task is built and initialised here rather than on connect, so BLUETOOTH_CONNECT reuses
     * it.
     */
    public ICReaderByIDR211() {
        Context context = BleManager.getInstance().getContext();
        readerTask = new ReaderTask(context, ReaderTask.ReadIDCardMode.loop);

        readerTask.setCallback( new  ReaderCallback() {
            @Override public void  onConnectSuccess()  {
                isConnecting = true;
                callBack(StatusConstant.BLE_CONNECT_SUCCESS);
            }

            @Override
            public void  onConnectFail()  {
                isConnecting = false;
                callBack(StatusConstant.BLE_CONNECT_FAIL);
            }

            @Override
            public void  onReadSuccess(Info.IDCardInfo info) {
                IDCardEntity entity = new IDCardEntity();
                entity.NAME = info.name;
                entity.GENDER = info.gender;
                entity.NATION = info.nation;
                // birthday must hold at least 8 characters, read as year, month and day, so
                // "19900102" becomes "1990-01-02"; a shorter string throws
                // StringIndexOutOfBoundsException.
                entity.BIRTHDAY = info.birthday.substring(0,4)+"-"+info.birthday.substring(4,6)+"-"+info.birthday.substring(6,8);
                entity.ADDRESS = info.address;
                entity.CARD_NO = info.id;
                // The photo is sent as a PNG data URI built from Utils.bitmapToBase64.
                entity.PHOTO = "data:image/png;base64,"+Utils.bitmapToBase64(info.photo);
                callBack(StatusConstant.BLE_ICREADER_SUCCESS,entity);
            }

            @Override
            public void onReadFail(String message) {
                ErrorEntity error = new ErrorEntity();
                error.MSG = message;
                callBack(StatusConstant.BLE_ICREADER_FAIL,error);
            }
        });
        readerTask.init();
    }
    @Override
    public void BLUETOOTH_CONNECT(JSONObject jsonObject) {
        super.BLUETOOTH_CONNECT(jsonObject);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        BluetoothDevice remoteDevice = adapter.getRemoteDevice(mac);
        readerTask.setBleDevice(remoteDevice);
        readerTask.start();
        LogUtil.d("TESTER==>Connect ICReader Start!");
    }

    @Override
    public void parseData(byte[] data) {

    }

    @Override
    public void disConnectDevice() {
        // The task is stopped before it is released, and then the base disconnect runs.
        readerTask.stop();
        readerTask.release();
        super.disConnectDevice();
        LogUtil.d("TESTER==> ICReader Disconnect!");
    }

    @Override
    public boolean isConnected() {
        return isConnecting;
    }

}
