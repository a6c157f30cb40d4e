/*
 * Tests the Ui-10C urine analyser through the SDK, using Robolectric's scanner and GATT shadows.
 * It covers search over named and unnamed adverts, refused searches, the verification then
 * auto-check exchange, result decoding, disconnect with reconnect, and a connect that never
 * answers. resultFrame packs hour, minute and a chosen LEU code so that a test can vary only LEU.
 * The base class's analyser(), connectAnalyser and analyserSends provide the device, and gattOf
 * reads back what the SDK wrote.
 */
package vinno.sportinspect.devices;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import vinno.sportinspect.SdkTestBase;

public class UrineByUiTest extends SdkTestBase {
    private static final byte[] VERIFICATION = {-109, -114, 8, 0, 8, 1, 67, 79, 78, 84, 69};
    private static final byte[] AUTO_CHECK = {-109, -114, 5, 0, 8, 0x0B, 0, 0x18};

    /** A result frame: 16 Dec (20)24 09:30, LEU code leu, NIT 1, PRO 2, PH 3, SG 3. */
    private static byte[] resultFrame(int leu) {
        byte[] frame = new byte[19];
        frame[10] = (byte) 0x86;
        frame[11] = 0x18;
        // LEU sits from bit 11 up, the minute in bits 5 to 10 and the hour in bits 0 to 4, written
        // high byte first. For leu 1 this is 0x0800 | 0x03C0 | 9 = 0x0BC9, so byte 12 is 0x0B and
        // byte 13 is 0xC9.
        int hourMinuteLeu = leu << 11 | 30 << 5 | 9;
        frame[12] = (byte) (hourMinuteLeu >> 8);
        frame[13] = (byte) hourMinuteLeu;
        frame[14] = 0x06;
        frame[15] = (byte) 0x81;
        frame[17] = 0x03;
        return frame;
    }

    private void advertise(String name, String mac) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Each call queues one more scan result on the shadow scanner, with RSSI -50.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    @Test
    public void searchReportsNamedAnalysersUntilTheTimeOut() throws Exception {
        advertise("BLE-EMP-Ui-01", ANALYSER_MAC);
        advertise(null, "AA:BB:CC:00:11:33");
        advertise("xyz", "AA:BB:CC:00:11:44");
        request("ACTION", "SEARCH_START", "SCAN_TIMEOUT", "5000");
        // Of the three adverts, only the one named BLE-EMP-Ui-01 is reported. The unnamed one and
        // the one named xyz give no 0x68.
        assertEquals(List.of(0x69, 0x68), statuses());
        JSONObject found = last(0x68);
        assertEquals(ANALYSER_MAC, found.getString("MAC"));
        assertEquals("BLE-EMP-Ui-01", found.getString("BLE_NAME"));
        assertEquals("urine", found.getString("TYPE"));
        assertTrue(List.of("Ui-10C", "Ui-1").contains(found.getString("MODEL")));
        assertTrue(found.getString("BLE_PRODUCT_NAME").startsWith("尿液分析"));

        ShadowLooper.idleMainLooper(5, SECONDS);
        // Advancing five simulated seconds lets the 5000 ms timeout add the final 0x6a.
        assertEquals(List.of(0x69, 0x68, 0x6a), statuses());
    }

    @Test
    public void searchRefusesAnUnknownTypeAndBluetoothOff() throws Exception {
        request("ACTION", "SEARCH_START", "TYPE", "nope");
        // The unknown type is refused while Bluetooth is on. Bluetooth is switched off only before
        // the second request, so each refusal has a single cause.
        shadowOf(adapter).setEnabled(false);
        request("ACTION", "SEARCH_START");
        assertEquals(List.of(0x67, 0x62), statuses());
    }

    @Test
    public void autoTestMeasuresAfterTheAnalyserVerifies() throws Exception {
        BluetoothDevice device = analyser();
        connectAnalyser(device);
        BluetoothGatt gatt = gattOf(device);
        // The first frame the SDK writes after connecting is the verification frame.
        assertArrayEquals(VERIFICATION, shadowOf(gatt).getLatestWrittenBytes());

        // The echoed verification is what lets AUTO_TEST write AUTO_CHECK. Without it, AUTO_TEST
        // answers 1401.
        analyserSends(device, VERIFICATION);
        request("ACTION", "AUTO_TEST", "MODEL", "Ui-10C");
        assertArrayEquals(AUTO_CHECK, shadowOf(gatt).getLatestWrittenBytes());

        analyserSends(device, resultFrame(1));
        JSONObject result = last(1400);
        // resultFrame(1) gives LEU "+-", and its PRO, PH and SG codes of 2, 3 and 3 read "+1",
        // "7.0" and "1.015".
        assertEquals("+-", result.getString("LEU"));
        assertEquals("+", result.getString("NIT"));
        assertEquals("+1", result.getString("PRO"));
        assertEquals("7.0", result.getString("PH"));
        assertEquals("-", result.getString("BLD"));
        assertEquals("1.015", result.getString("SG"));
        assertEquals("-", result.getString("VC"));
        assertEquals("24-12-16 9:30", result.getString("TmYear") + "-" + result.getString("TmMon") + "-"
                + result.getString("TmDay") + " " + result.getString("TmHour") + ":" + result.getString("TmMinute"));
        assertEquals("Ui-10C", result.getString("MODEL"));

        analyserSends(device, resultFrame(5));
        // A second frame with LEU code 5 gives 1401 rather than another 1400.
        assertEquals(List.of(1400, 1401), statuses());
    }

    @Test
    public void autoTestBeforeTheAnalyserAnswersFails() throws Exception {
        connectAnalyser(analyser());
        request("ACTION", "AUTO_TEST", "MODEL", "Ui-10C");
        assertEquals(List.of(1401), statuses());
    }

    @Test
    public void otherShortFramesSelectTheQuickCheck() throws Exception {
        BluetoothDevice device = analyser();
        connectAnalyser(device);
        analyserSends(device, new byte[7]);
        request("ACTION", "AUTO_TEST", "MODEL", "Ui-10C");
        // A 7-byte notification other than the verification echo makes AUTO_TEST write a different
        // frame and give no answer.
        assertArrayEquals(new byte[]{-109, -114, 5, 0, 8, -19, 0, -6}, shadowOf(gattOf(device)).getLatestWrittenBytes());
        assertEquals(List.of(), statuses());
    }

    @Test
    public void disconnectClosesTheLinkAndTheNextConnectBuildsAFreshDevice() throws Exception {
        BluetoothDevice device = analyser();
        connectAnalyser(device);
        // instanceDevices holds one device object per model name, and this one is compared after
        // reconnecting.
        BaseDevices first = sdk.instanceDevices.get("Ui-10C");
        BluetoothGatt gatt = gattOf(device);

        request("ACTION", "BLE_DISCONNECT", "MODEL", "Ui-10C");
        assertEquals(List.of(0x66), statuses());
        // The disconnect must close the GATT, not only drop the link.
        assertTrue(shadowOf(gatt).isClosed());

        results.clear();
        connectAnalyser(device);
        assertNotSame(first, sdk.instanceDevices.get("Ui-10C"));
    }

    @Test
    public void aConnectThatNeverAnswersFailsAfterItsRetry() throws Exception {
        request("ACTION", "BLUETOOTH_CONNECT", "MODEL", "Ui-10C", "MAC", "AA:BB:CC:00:11:99");
        // Forty-five simulated seconds cover the connect timeout and its one retry, and the two
        // GATTs opened on the device show that the retry happened.
        ShadowLooper.idleMainLooper(45, SECONDS);
        assertEquals(List.of(0x63, 0x65), statuses());
        assertEquals(2, shadowOf(adapter.getRemoteDevice("AA:BB:CC:00:11:99")).getBluetoothGatts().size());
    }
}
