/*
 * Shared fixture for the SDK tests. Before each test it grants the Bluetooth permissions, turns
 * the shadow adapter on, initialises the SDK and records every global answer in results. After
 * each test it calls destroyAll. Subclasses drive the SDK with request(), which drains the main
 * looper, and read answers through statuses(), last() and connectionState(). analyser() installs
 * an interceptor that builds the ffe0/ffe1 service on every connect, gattOf() picks the device's
 * newest GATT, and analyserSends() injects a notification on it. connectAnalyser() checks a fresh
 * connection and then clears results.
 */
package vinno.sportinspect;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import vinno.sportinspect.sdk.VinnnoVnoteSdk;

/**
 * An app with the Bluetooth permissions granted and Bluetooth on, that has initialised the SDK and
 * collects every answer; and a urine analyser on ffe0/ffe1 that accepts a GATT connection.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static final UUID URINE_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    protected static final UUID URINE_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    protected static final String ANALYSER_MAC = "AA:BB:CC:00:11:22";

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    protected final VinnnoVnoteSdk sdk = VinnnoVnoteSdk.getInstance();
    /**
     * This holds the answers in arrival order. Tests clear it so they assert only on later
     * answers.
     */
    protected final List<JSONObject> results = new ArrayList<>();

    @Before
    public void startApp() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_ADVERTISE, BLUETOOTH_SCAN);
        shadowOf(adapter).setEnabled(true);
        sdk.init(app, false);
        // JUnit makes a new instance for each test, so results starts empty and the listener is
        // attached again every time.
        sdk.setOnGlobalResultListener(results::add);
    }

    @After
    public void stopApp() {
        // This teardown pairs with the init in startApp and runs even when a test fails.
        sdk.destroyAll();
    }

    /** Sends a request built from key/value pairs and runs the main looper. */
    protected void request(String... keysAndValues) throws Exception {
        JSONObject params = new JSONObject();
        // The pair rule is the same as in the example: an odd number of arguments throws on the
        // last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        sdk.request(params);
        idle();
    }

    protected static void idle() {
        // Only work that is already due runs; the clock does not move, so timeouts need
        // ShadowLooper.idleMainLooper with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The STATUS values are kept in answer order. An answer without STATUS throws JSONException.
     */
    protected List<Integer> statuses() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        for (JSONObject result : results) {
            statuses.add(result.getInt("STATUS"));
        }
        return statuses;
    }

    /** Asks for the model's connection state with the given action and returns the answer's STATUS. */
    protected int connectionState(String action, String model) throws Exception {
        request("ACTION", action, "MODEL", model);
        // This assumes the request answered during idle(). Otherwise it reads an older answer's
        // STATUS, or throws IndexOutOfBoundsException when results is empty.
        return results.get(results.size() - 1).getInt("STATUS");
    }

    protected JSONObject last(int status) throws Exception {
        // The search runs from the newest answer back, so when a status repeats, the latest DATA
        // is returned. If none matches, an AssertionError lists every answer.
        for (int i = results.size() - 1; i >= 0; i--) {
            if (results.get(i).getInt("STATUS") == status) {
                return results.get(i).getJSONObject("DATA");
            }
        }
        throw new AssertionError("no " + status + " in " + results);
    }

    /** The analyser offers ffe0/ffe1 with notifications and accepts every connection at once. */
    protected BluetoothDevice analyser() {
        BluetoothDevice device = adapter.getRemoteDevice(ANALYSER_MAC);
        // The interceptor runs for every GATT opened on the device, so each reconnect gets a
        // freshly built service.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(URINE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(URINE_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(characteristic);
            // The link reports up at once, so a connect request completes within the same looper
            // drain.
            shadowOf(gatt).notifyConnection(ANALYSER_MAC);
        });
        return device;
    }

    protected BluetoothGatt gattOf(BluetoothDevice device) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // A reconnect or retry adds another GATT, so the last one is the one in use. With none
        // opened, this throws IndexOutOfBoundsException.
        return gatts.get(gatts.size() - 1);
    }

    /** The analyser notifies a frame on ffe1. */
    protected void analyserSends(BluetoothDevice device, byte[] frame) {
        BluetoothGatt gatt = gattOf(device);
        // The client's own callback is called as if ffe1 had changed. This needs a GATT already
        // opened on the device.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt,
                gatt.getService(URINE_SERVICE).getCharacteristic(URINE_CHARACTERISTIC), frame);
        idle();
    }

    protected void connectAnalyser(BluetoothDevice device) throws Exception {
        request("ACTION", "BLUETOOTH_CONNECT", "MODEL", "Ui-10C", "MAC", device.getAddress());
        // Exactly these two answers must follow a connect, in this order. Clearing results
        // afterwards leaves callers only what comes next.
        assertEquals(List.of(0x63, 0x64), statuses());
        results.clear();
    }
}
