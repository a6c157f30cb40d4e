package vinno.sportinspect.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class ClsUtils {

    /**
     * Starts bonding with the device through the class's createBond method; the answer is whether
     * bonding started. The outcome arrives later as ACTION_BOND_STATE_CHANGED.
     */
    public static Boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }
}
