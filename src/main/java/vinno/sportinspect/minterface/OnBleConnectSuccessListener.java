/*
 * Single-method callback that hands over a fastble BleDevice together with an integer status.
 */
package vinno.sportinspect.minterface;

import com.clj.fastble.data.BleDevice;

public interface OnBleConnectSuccessListener {
    void onBleConnectSuccess(BleDevice bleDevice, int status);
}
