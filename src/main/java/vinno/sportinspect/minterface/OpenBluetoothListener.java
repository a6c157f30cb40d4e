/*
 * Single-method callback that receives one boolean flag, isOpen.
 */
package vinno.sportinspect.minterface;

public interface OpenBluetoothListener {

    void onOpenBluetoothListener(boolean isOpen);


}
