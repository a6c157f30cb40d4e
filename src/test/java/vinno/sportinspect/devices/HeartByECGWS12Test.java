/*
 * Drives the ECGWS12 twelve-lead ECG through sdk.request, with DataUtils.unit(MAC) acting as the
 * device side. Tests report link results, wave packets, lead-off, heart rate and stability from it
 * and read the SDK's answers from results. connectBonded marks the device bonded before
 * connecting, so the unbonded path is used only by the test that skips it. sendPackets and
 * bondChanged each drain the looper, so answers are ready when they return.
 */
package vinno.sportinspect.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import serial.jni.DataUtils;
import vinno.sportinspect.SdkTestBase;

/**
 * Twelve-lead ECG ECGWS12 through VinnnoVnoteSdk.request, the unit played by serial.jni.DataUtils's
 * device side.
 */
public class HeartByECGWS12Test extends SdkTestBase {
    private static final String MAC = "00:11:22:33:44:55";

    private final BluetoothDevice device = adapter.getRemoteDevice(MAC);

    private void request(String action) throws Exception {
        // Every action here carries the ECGWS12 model and this MAC.
        request("ACTION", action, "MODEL", "ECGWS12", "MAC", MAC);
    }

    /** Connects a bonded unit; its link reports the given result. */
    private DataUtils connectBonded(boolean linkUp) throws Exception {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        request("BLUETOOTH_CONNECT");
        // The unit is fetched after the connect request, and only then does it report its link
        // result.
        DataUtils unit = DataUtils.unit(MAC);
        unit.deviceConnectResult(linkUp);
        idle();
        return unit;
    }

    private static void sendPackets(DataUtils unit, int count) {
        // Each packet holds 60 samples, and sample i of packet p is p+i, so packet 2 starts 2, 3,
        // 4. One array is refilled for every packet.
        short[] wave = new short[60];
        for (int p = 0; p < count; p++) {
            for (int i = 0; i < wave.length; i++) {
                wave[i] = (short) (p + i);
            }
            unit.deviceWave(wave);
        }
        idle();
    }

    @Test
    public void bondedUnitSamplesThenSavesAndConcludes() throws Exception {
        DataUtils unit = connectBonded(true);
        assertEquals(List.of(0x63, 0x64), statuses());
        assertEquals(0x64, connectionState("BT_IS_CONNECTED", "ECGWS12"));

        sendPackets(unit, 400);
        // 400 packets of 60 give 24000 samples, and the latest 1901 answer is expected to carry
        // 4800 points.
        assertEquals(4800, last(1901).getJSONArray("POINT").length());

        unit.deviceLeadOff("V1");
        unit.deviceHeartRate((short) 72);
        idle();
        assertEquals("V1", last(1907).getString("LEADOFF"));

        results.clear();
        unit.deviceStable(true);
        sendPackets(unit, 10);
        // Thirty simulated seconds let the delayed steps run, and the sequence must end with the
        // 1906 conclusion.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of(1905, 1902, 1903, 0x66, 1906), statuses());

        JSONObject conclusion = last(1906).getJSONObject("RESULTCONCLUSION");
        assertEquals("72", conclusion.getString("HR"));
        List<String> lines = Files.readAllLines(
                new File(app.getExternalFilesDir("ECG"), "conclusion.cn").toPath(), StandardCharsets.UTF_8);
        // The advice must match a whole line of conclusion.cn in the app's external ECG folder,
        // and its text is the failure message.
        assertTrue(conclusion.getString("advice"), lines.contains(conclusion.getString("advice")));
        assertEquals(0x66, connectionState("BT_IS_CONNECTED", "ECGWS12"));

        // The conclusion disconnected the unit; the app's own disconnect after it is answered too.
        results.clear();
        request("BT_DISCONNECT");
        assertEquals(List.of(0x66), statuses());
    }

    private void bondChanged() {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    @Test
    public void unbondedUnitIsBondedThenReportsTheBond() throws Exception {
        request("BLUETOOTH_CONNECT");
        assertEquals(List.of(0x75), statuses());

        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        bondChanged();
        assertEquals(List.of(0x75, 0x76), statuses());

        // Disconnecting a unit that never sampled stops its bond reports, and so does destroyAll.
        request("BT_DISCONNECT");
        bondChanged();
        request("BLUETOOTH_CONNECT");
        sdk.destroyAll();
        sdk.init(app, false);
        bondChanged();
        // Neither bond broadcast after the disconnect or after the new init adds an answer. The
        // second connect finds the device already marked bonded above.
        assertEquals(List.of(0x75, 0x76, 0x66, 0x63, 0x66), statuses());
    }

    @Test
    public void cancelledSaveWritesNothingToAnalyse() throws Exception {
        connectBonded(true);
        results.clear();

        request("SAVE_TWELVE_ECG_RESULT");
        request("CANCEL_SAVE_TWELVE_ECG_RESULT");
        // After the cancel, thirty simulated seconds produce only the single 1902 answer.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of(1902), statuses());

        // With no case saved the analysis fails, and no conclusion is given.
        request("PARSE_TWELVE_ECG_RESULT");
        assertEquals(List.of(1902, 0x66, 0x70), statuses());
    }

    @Test
    public void failedLinkDropsWaves() throws Exception {
        DataUtils unit = connectBonded(false);
        assertEquals(List.of(0x63, 0x65), statuses());

        sendPackets(unit, 400);
        // With the link reported down, 400 packets add no answer.
        assertEquals(List.of(0x63, 0x65), statuses());
    }
}
