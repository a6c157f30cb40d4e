/*
 * Tests the iDR211-L2 ID-card reader. Its work runs on its own threads, and its answers arrive
 * through the main looper. BleImpl.placeCard and placeFailingRead put a card, or a read that fails
 * with a code, before the reader at a MAC, and return whether a reader took it. await and
 * awaitEvents poll with a five-second wall-clock limit and drain the looper between checks,
 * because one idle() cannot wait for other threads. readerThreads finds live threads named
 * ReaderHandler, so a test can show that connect started one and disconnect ended it.
 */
package vinno.sportinspect.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.routon.plsy.reader.sdk.ble.BleImpl;
import com.routon.plsy.reader.sdk.common.Info;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

import vinno.sportinspect.SdkTestBase;
import vinno.sportinspect.utils.routon.ReaderCallback;
import vinno.sportinspect.utils.routon.ReaderEvent;
import vinno.sportinspect.utils.routon.ReaderTask;

public class ICReaderByIDR211Test extends SdkTestBase {
    private static final String MODEL = "iDR211-L2";
    private static final String MAC = "DC:0D:30:11:22:33";

    @Test
    public void connectReadsCardAndDisconnectReleasesReader() throws Exception {
        // Threads alive before the connect are removed, so exactly one new ReaderHandler must
        // remain.
        Set<Thread> before = readerThreads();
        connect();
        Set<Thread> handlerThreads = readerThreads();
        handlerThreads.removeAll(before);
        assertEquals(1, handlerThreads.size());
        assertEquals(0x64, connectionState("BLE_IS_CONNECTED", MODEL));

        Info.IDCardInfo card = new Info.IDCardInfo();
        card.name = "张三";
        card.gender = "男";
        card.nation = "汉";
        card.birthday = "19900102";
        card.address = "北京市东城区景山前街4号";
        card.id = "110101199001021234";
        // A 4x4 bitmap is enough to give PHOTO a non-empty data URI.
        card.photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(BleImpl.placeCard(MAC, card));
        JSONObject data = await(1801).getJSONObject("DATA");
        assertEquals("张三", data.getString("NAME"));
        assertEquals("男", data.getString("GENDER"));
        assertEquals("汉", data.getString("NATION"));
        // BIRTHDAY is reformatted from yyyyMMdd, so 19900102 becomes 1990-01-02.
        assertEquals("1990-01-02", data.getString("BIRTHDAY"));
        assertEquals("北京市东城区景山前街4号", data.getString("ADDRESS"));
        assertEquals("110101199001021234", data.getString("CARD_NO"));
        assertTrue(data.getString("PHOTO").startsWith("data:image/png;base64,"));
        assertTrue(data.getString("PHOTO").length() > "data:image/png;base64,".length());

        disconnect();
        assertEquals(0x66, connectionState("BLE_IS_CONNECTED", MODEL));
        // The reader closes its port on the reader's own thread; a closed reader takes no card.
        long end = System.currentTimeMillis() + 3000;
        // The loop ends when placeCard is refused or after 3 seconds, and the assertion below
        // decides the outcome.
        while (BleImpl.placeCard(MAC, card) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(BleImpl.placeCard(MAC, card));
        // Disconnect must also remove the EventBus subscriber for ReaderEvent and let the reader
        // thread end within 3 seconds.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ReaderEvent.class));
        Thread handlerThread = handlerThreads.iterator().next();
        handlerThread.join(3000);
        assertFalse(handlerThread.isAlive());
    }

    @Test
    public void stoppedReaderReadsAgainAfterStart() throws Exception {
        List<String> events = new ArrayList<>();
        // ReaderTask is driven here in loop mode without the SDK, to show that stop followed by
        // start connects again and still reads.
        ReaderTask task = new ReaderTask(app, ReaderTask.ReadIDCardMode.loop);
        task.setCallback(new ReaderCallback() {
            @Override public void onConnectSuccess() { events.add("connected"); }
            @Override public void onConnectFail() { events.add("failed"); }
            @Override public void onReadSuccess(Info.IDCardInfo info) { events.add(info.name); }
            @Override public void onReadFail(String code) { events.add(code); }
        });
        task.init();
        task.setBleDevice(adapter.getRemoteDevice(MAC));
        task.start();
        // awaitEvents returns on timeout without failing, so the final list comparison is what
        // catches a missing event.
        awaitEvents(events, 1);
        task.stop();
        task.start();
        awaitEvents(events, 2);
        Info.IDCardInfo card = new Info.IDCardInfo();
        card.name = "李四";
        assertTrue(BleImpl.placeCard(MAC, card));
        awaitEvents(events, 3);
        task.release();
        assertEquals(List.of("connected", "connected", "李四"), events);
    }

    @Test
    public void failedReadGivesCode() throws Exception {
        connect();
        assertTrue(BleImpl.placeFailingRead(MAC, -5));
        // The failing read's code -5 comes back as MSG "CODE:-5" in the 1800 answer.
        assertEquals("CODE:-5", await(1800).getJSONObject("DATA").getString("MSG"));
    }

    private void connect() throws Exception {
        request("ACTION", "BLUETOOTH_CONNECT", "MODEL", MODEL, "MAC", MAC);
        // This waits for 0x64 instead of checking at once, because the reader connects on another
        // thread.
        await(0x64);
    }

    private void disconnect() throws Exception {
        // Clearing first makes the single expected answer the disconnect's own.
        results.clear();
        request("ACTION", "BLE_DISCONNECT", "MODEL", MODEL);
        assertEquals(List.of(0x66), statuses());
    }

    private static void awaitEvents(List<String> events, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            // idle() runs the posted callbacks, and the 10 ms sleep gives the reader's threads
            // time to run.
            idle();
            Thread.sleep(10);
        }
    }

    private static Set<Thread> readerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only live threads count, so a ReaderHandler that has ended drops out of the set.
            if (thread.getName().equals("ReaderHandler") && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /**
     * The reader answers on its own threads and the results come through the main looper.
     */
    private JSONObject await(int status) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Every answer is scanned each round, so one that arrived before await was called also
            // matches, and the first match is returned.
            for (JSONObject result : results) {
                if (result.getInt("STATUS") == status) {
                    return result;
                }
            }
            Thread.sleep(10);
        }
        // fail always throws AssertionError. The return only meets Java's rule that the method
        // returns a value.
        fail("no STATUS " + status + " in " + results);
        return null;
    }
}
