/*
 * Adds MAC, BLE name and BLE product name strings to BasicDevice, each exposed through a plain
 * getter and setter with no checks or conversion.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class SearchBleDevice extends BasicDevice {

    /**
     * These fields are package-private and start null, so code in the same package can read or
     * write them without the accessors.
     */
    String MAC;

    String BLE_NAME;
    String BLE_PRODUCT_NAME;

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getBLE_NAME() {
        return BLE_NAME;
    }

    public void setBLE_NAME(String BLE_NAME) {
        this.BLE_NAME = BLE_NAME;
    }

    public String getBLE_PRODUCT_NAME() {
        return BLE_PRODUCT_NAME;
    }

    public void setBLE_PRODUCT_NAME(String BLE_PRODUCT_NAME) {
        this.BLE_PRODUCT_NAME = BLE_PRODUCT_NAME;
    }
}
