/*
 * Drives the SDK from start to finish under Robolectric against a simulated urine analyser. run()
 * grants permissions, turns the adapter on, queues one advertised device and installs a GATT
 * interceptor. It then sends search, connect, auto-test, connection-state and disconnect requests
 * in that order. request() builds each JSON request from key/value pairs and drains the main
 * looper, so the listener prints each answer before the next step. acceptConnection() builds the
 * ffe0/ffe1 service when the SDK connects and stores the GATT in link. analyserAnswers() then
 * replies on link to the frame the SDK wrote last, so it must only be called after a connect has
 * reached the interceptor.
 */
package vinno.sportinspect.example;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.UUID;

import vinno.sportinspect.sdk.VinnnoVnoteSdk;

/**
 * A short run of the SDK as an app uses it, under Robolectric, the Android host here: the app holds
 * the Bluetooth permissions with Bluetooth on, and prints every answer. This class also plays a
 * urine analyser through Robolectric's Bluetooth shadows. Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class UrineAnalyserExample {
    private static final String MAC = "AA:BB:CC:00:11:22";
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * These are the frames the SDK writes. analyserAnswers compares them byte for byte, so if the
     * SDK's framing changes, these must change too or no reply is sent.
     */
    private static final byte[] VERIFICATION = {-109, -114, 8, 0, 8, 1, 67, 79, 78, 84, 69};
    private static final byte[] AUTO_CHECK = {-109, -114, 5, 0, 8, 0x0B, 0, 0x18};
    /** 16 Dec 2024 09:30: LEU +-, NIT +, PRO +1, PH 7.0, SG 1.015, the rest negative. */
    private static final byte[] RESULT = {0, 0, 0, 0, 0, 0, 1, 0, 1, 0, (byte) 0x86, 0x18, 0x0B, (byte) 0xC9, 0x06, (byte) 0x81, 0, 0x03, 0};

    private final VinnnoVnoteSdk sdk = VinnnoVnoteSdk.getInstance();
    /**
     * This is set only by acceptConnection and stays null until the SDK opens a GATT to the
     * analyser.
     */
    private BluetoothGatt link;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These are granted before init and before any request, as an installed app would already
        // hold them.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_ADVERTISE, BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice analyser = adapter.getRemoteDevice(MAC);
        shadowOf(analyser).setName("BLE-EMP-Ui-01");
        // The scan result, with RSSI -50 and timestamp 0, is queued on the shadow scanner, so the
        // SEARCH_START below finds this named device.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(analyser, null, -50, 0));
        // Each GATT the SDK opens to this device is passed to acceptConnection.
        shadowOf(analyser).setGattConnectionInterceptor(this::acceptConnection);

        sdk.init(app, false);
        sdk.setOnGlobalResultListener(answer -> System.out.println(answer));

        request("ACTION", "SEARCH_START", "SCAN_TIMEOUT", "3000");
        // Three simulated seconds let the 3000 ms scan timeout fire before the connect is sent.
        ShadowLooper.idleMainLooper(3, SECONDS);
        request("ACTION", "BLUETOOTH_CONNECT", "MODEL", "Ui-10C", "MAC", MAC);
        // After the connect, the last frame written is VERIFICATION, which is echoed back.
        analyserAnswers();
        request("ACTION", "AUTO_TEST", "MODEL", "Ui-10C");
        // AUTO_TEST writes AUTO_CHECK, which is answered with RESULT for the SDK to decode and
        // report.
        analyserAnswers();
        request("ACTION", "BLE_IS_CONNECTED", "MODEL", "Ui-10C");
        request("ACTION", "BLE_DISCONNECT", "MODEL", "Ui-10C");
        sdk.destroyAll();
    }

    private void request(String... keysAndValues) throws Exception {
        JSONObject params = new JSONObject();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. For
        // example, ("ACTION","AUTO_TEST","MODEL","Ui-10C") becomes
        // {"ACTION":"AUTO_TEST","MODEL":"Ui-10C"}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        sdk.request(params);
        // Draining the main looper runs the work the SDK has posted, so the printed answers follow
        // each request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The analyser offers ffe0/ffe1 with notifications and accepts the connection. */
    private void acceptConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The standard 0x2902 Client Characteristic Configuration descriptor is needed for
        // notifications on ffe1 to be enabled.
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        // notifyConnection reports the link as up to the GATT callback during the connect itself.
        shadowOf(gatt).notifyConnection(MAC);
        link = gatt;
    }

    /** To the frame just written, the analyser echoes verification and answers auto-check with a result. */
    private void analyserAnswers() {
        byte[] written = shadowOf(link).getLatestWrittenBytes();
        // Only two frames get a reply: VERIFICATION is echoed and AUTO_CHECK gets RESULT. Any
        // other frame, or null when nothing was written, gets none.
        byte[] answer = Arrays.equals(written, VERIFICATION) ? VERIFICATION : Arrays.equals(written, AUTO_CHECK) ? RESULT : null;
        if (answer != null && shadowOf(link).isConnected()) {
            // The reply is delivered as an ffe1 change on the client's callback, and the looper is
            // then drained so the SDK's answer reaches the listener.
            shadowOf(link).getGattCallback().onCharacteristicChanged(link, link.getService(SERVICE).getCharacteristic(CHARACTERISTIC), answer);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
