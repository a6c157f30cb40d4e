/*
 * Checks operation on an anonymous BaseDevices whose parsing does nothing. It is called once
 * without a MAC or DEVICE and once with both.
 */
package vinno.sportinspect.devices;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import vinno.sportinspect.SdkTestBase;

/**
 * BaseDevices.operation called on a device that declares no commands of its own.
 */
public class BaseDevicesTest extends SdkTestBase {
    private final BaseDevices device = new BaseDevices() {
        @Override
        public void parseData(byte[] data) {
        }
    };

    @Test
    public void operationChecksItsDeviceAndRunsInheritedCommands() throws Exception {
        device.setOnBleMeasureResultListener(results::add);
        device.operation("BLUETOOTH_CONNECT", new JSONObject());
        assertEquals(List.of(0x60), statuses());

        JSONObject params = new JSONObject().put("MAC", ANALYSER_MAC)
                .put("DEVICE", new JSONObject().put("model", "Ui-10C"));
        device.operation("BLUETOOTH_CONNECT", params);
        // The list still holds a single entry, so the second call, which has a MAC and DEVICE,
        // added no answer but did store the MAC.
        assertEquals(List.of(0x60), statuses());
        assertEquals(ANALYSER_MAC, device.mac);
    }
}
