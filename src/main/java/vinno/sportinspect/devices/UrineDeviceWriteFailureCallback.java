package vinno.sportinspect.devices;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.utils.log.LogUtil;

/**
 * Write callback that only logs success. A failed write is reported as a urine measurement failure
 * through the urine device held by the enclosing UrineByUi1WriteCallback.
 */
class UrineDeviceWriteFailureCallback extends BleWriteCallback {
    final UrineByUi1WriteCallback writeCallback;

    UrineDeviceWriteFailureCallback(UrineByUi1WriteCallback writeCallback) {
        this.writeCallback = writeCallback;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        LogUtil.d("bleManager--->onWriteSuccess");
    }

    @Override
    public void onWriteFailure(BleException exception) {
        LogUtil.d("bleManager--->onWriteFailure" + exception);
        this.writeCallback.urineByUi1.callBack(StatusConstant.BLE_MEASURE_URINE_FAIL);
    }
}
