package vinno.sportinspect.devices;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.utils.log.LogUtil;

/**
 * Write callback for the Ui-1 analyser, which runs on UrineByUi. Success is only logged, and a
 * failed write is reported to the owning device as a urine measurement failure.
 */
class UrineByUi1WriteCallback extends BleWriteCallback {
    final UrineByUi urineByUi1;

    UrineByUi1WriteCallback(UrineByUi urineByUi1) {
        this.urineByUi1 = urineByUi1;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        LogUtil.d("bleManager--->onWriteSuccess");
    }

    @Override
    public void onWriteFailure(BleException exception) {
        LogUtil.d("bleManager--->onWriteFailure" + exception);
        this.urineByUi1.callBack(StatusConstant.BLE_MEASURE_URINE_FAIL);
    }
}
