/*
 * Drives the SDK under Robolectric through the request helpers of SdkTestBase and compares the
 * STATUS codes it reports, in order, with expected lists. The cases cover debug logging to Logcat
 * and to a file, and re-initialising after destroyAll. They also cover how requests with missing
 * or wrong keys, Bluetooth off or location permission denied are refused. The rest cover classic
 * discovery, which listener each operation answers, and connection-state queries around a classic
 * disconnect.
 */
package vinno.sportinspect.sdk;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import vinno.sportinspect.SdkTestBase;
import vinno.sportinspect.utils.log.LogUtil;

public class VinnnoVnoteSdkTest extends SdkTestBase {

    @Test
    public void debugInitLogsToTheConsoleAndToFilesAndDestroyAllAllowsANewInit() throws Exception {
        // destroyAll comes first so that this init, with the debug flag on, is the one in effect.
        sdk.destroyAll();
        sdk.init(app, true);
        request("ACTION", "SEARCH_STOP");
        File folder = new File(app.getExternalFilesDir(null), "VitalDeviceSDK");
        String logged = "";
        // Polls the first file in the VitalDeviceSDK folder every 50 ms, up to 100 times (about 5
        // s), until it mentions the request. The folder may be missing or empty until the first
        // entry is written, which the null and length checks allow for.
        for (int wait = 0; wait < 100 && !logged.contains("SEARCH_STOP"); wait++) {
            Thread.sleep(50);
            File[] files = folder.listFiles();
            logged = files == null || files.length == 0 ? "" : Files.readString(files[0].toPath());
        }
        assertTrue(logged, logged.contains("vinno===>当前测试：SEARCH_STOP"));
        // Logcat gets the same entry under the tag VitalDeviceSdk, and a call made straight to
        // LogUtil.e must land under that tag too.
        assertTrue(ShadowLog.getLogsForTag("VitalDeviceSdk").stream().anyMatch(log -> log.msg.contains("SEARCH_STOP")));
        LogUtil.e("reader closed", "code 100%");
        assertTrue(ShadowLog.getLogsForTag("VitalDeviceSdk").stream().anyMatch(log -> log.msg.contains("reader closed")));

        // A second destroyAll and an init without debug must still leave a working SDK: the urine
        // search then reports 0x69 alone.
        sdk.destroyAll();
        sdk.init(app, false);
        request("ACTION", "SEARCH_START", "TYPE", "urine");
        assertEquals(List.of(0x69), statuses());
    }

    @Test
    public void requestsAreCheckedBeforeTheyRun() throws Exception {
        // Six requests give six statuses. No ACTION gives 0x60, BLE_DISCONNECT without MODEL gives
        // 0x60, and an unknown MODEL gives 0x61. An unknown ACTION with a known model gives 0x71,
        // BLUETOOTH_CONNECT with neither model nor MAC gives 0x60, and SEARCH_START with fine
        // location denied gives 0x5A.
        request("MODEL", "Ui-10C");
        request("ACTION", "BLE_DISCONNECT");
        request("ACTION", "BLUETOOTH_CONNECT", "MODEL", "nope", "MAC", ANALYSER_MAC);
        request("ACTION", "nope", "MODEL", "Ui-10C");
        request("ACTION", "BLUETOOTH_CONNECT");
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        request("ACTION", "SEARCH_START");
        assertEquals(List.of(0x60, 0x60, 0x61, 0x71, 0x60, 0x5a), statuses());
        // The refusal of an unknown action echoes the model it came with.
        assertEquals("Ui-10C", last(0x71).getString("MODEL"));
    }

    @Test
    public void aModelCommandWithBluetoothOffIsRefused() throws Exception {
        // With the adapter switched off, even a well-formed connect to a known model and MAC
        // reports only 0x62.
        shadowOf(adapter).setEnabled(false);
        request("ACTION", "BLUETOOTH_CONNECT", "MODEL", "Ui-10C", "MAC", ANALYSER_MAC);
        assertEquals(List.of(0x62), statuses());
    }

    @Test
    public void classicSearchReportsTheTwelveLeadEcg() throws Exception {
        // Starting classic discovery twice adds no status of its own: the only statuses expected
        // are 0x68, which carries the device's details, and 0x6A.
        request("ACTION", "SEARCH_START_BT");
        request("ACTION", "SEARCH_START_BT");
        BluetoothDevice ecg = adapter.getRemoteDevice("AA:BB:CC:00:12:12");
        // The "-01" suffix of the advertised name is not part of the MODEL expected below.
        shadowOf(ecg).setName("ECGWS12-01");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, ecg));
        idle();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals(List.of(0x68, 0x6a), statuses());
        assertEquals("ECGWS12", last(0x68).getString("MODEL"));
        assertEquals("AA:BB:CC:00:12:12", last(0x68).getString("MAC"));
        assertEquals("twelveheart", last(0x68).getString("TYPE"));

        // A destroyed SDK hears no more discovery.
        sdk.destroyAll();
        sdk.init(app, false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        // The list is unchanged, because the re-initialised SDK reports nothing for a discovery it
        // never started.
        assertEquals(List.of(0x68, 0x6a), statuses());
    }

    @Test
    public void aModelCommandAnswersTheListenerItCameWith() throws Exception {
        List<JSONObject> first = new ArrayList<>();
        List<JSONObject> second = new ArrayList<>();
        // Both calls carry an unknown action, and each refusal must reach the listener passed with
        // its own call. The first list therefore still holds exactly one result after the second
        // call.
        sdk.operation("nope", "Ui-10C", new JSONObject(), first::add);
        sdk.operation("nope", "Ui-10C", new JSONObject(), second::add);
        assertEquals(1, first.size());
        assertEquals(0x71, second.get(0).getInt("STATUS"));
    }

    @Test
    public void connectionStateIsAnsweredAndClassicDisconnectCloses() throws Exception {
        // Before any connection, both the BLE and the classic queries give 0x66.
        request("ACTION", "BLE_IS_CONNECTED", "MODEL", "Ui-10C");
        request("ACTION", "BT_IS_CONNECTED", "MODEL", "Ui-10C");
        assertEquals(List.of(0x66, 0x66), statuses());
        results.clear();
        BluetoothDevice device = analyser();
        connectAnalyser(device);
        request("ACTION", "BLE_IS_CONNECTED", "MODEL", "Ui-10C");
        request("ACTION", "BT_IS_CONNECTED", "MODEL", "Ui-10C");
        assertTrue(sdk.isConnected("Ui-10C"));
        // After the classic disconnect the BLE query reports 0x66 again, and the analyser's GATT
        // must have been closed.
        request("ACTION", "BT_DISCONNECT", "MODEL", "Ui-10C");
        request("ACTION", "BLE_IS_CONNECTED", "MODEL", "Ui-10C");
        assertEquals(List.of(0x64, 0x64, 0x66, 0x66), statuses());
        assertEquals("Ui-10C", last(0x64).getString("MODEL"));
        assertTrue(shadowOf(gattOf(device)).isClosed());
    }
}
