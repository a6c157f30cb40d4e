// Stand-in for serial.jni.BluConnectionStateListener of the twelve-lead ECG unit's vendor SDK
// (serial.jni, not served). Only the members HeartByECGWS12 uses.
package serial.jni;

/**
 * How the unit's Bluetooth link reports its state to the SDK user.
 */
public interface BluConnectionStateListener {
    void OnBluConnectionInterrupted();

    void OnBluConnectSuccess();

    void OnBluConnectStart();

    void OnBluConnectFaild();
}
