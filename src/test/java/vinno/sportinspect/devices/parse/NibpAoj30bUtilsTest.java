/*
 * Checks the frame codec in NibpAoj30bUtils. Every command frame from getCmdNibp is checked for
 * its 0xBE 0xB0 header, its length byte, its code byte and a trailing CRC-8; that CRC is
 * recomputed here by expectedCrc8 and must also satisfy isCheckPass. Other cases build reply
 * arrays by hand and read them back through getSysInfo, getRuntimeData, getMeasureData and getSN,
 * confirm that codes with no frame give null, and map error codes to messages. Each test builds
 * its own input, so none depends on another or on run order.
 */
package vinno.sportinspect.devices.parse;

import static org.junit.Assert.*;
import static vinno.sportinspect.devices.parse.NibpAoj30bUtils.*;

import java.util.Calendar;
import org.junit.Test;
import vinno.sportinspect.bean.NibpEntity;
import vinno.sportinspect.bean.NibpSystemInfo;

public class NibpAoj30bUtilsTest {

    /** Reflected CRC-8, polynomial 0x8C, init 0, over all bytes but the last. */
    private static byte expectedCrc8(byte[] frame) {
        int crc = 0;
        // The last byte is left out because that is where the CRC itself sits.
        for (int i = 0; i < frame.length - 1; i++) {
            crc ^= frame[i] & 0xff;
            // Bits are taken from the low end, and the polynomial 0x8C is XORed in whenever the
            // bit shifted out is 1. For a single covered byte 0x01 the register runs 0x8C, 0x46,
            // 0x23, 0x9D, 0xC2, 0x61, 0xBC, 0x5E, so the expected CRC is 0x5E.
            for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8c : crc >>> 1;
        }
        return (byte) crc;
    }

    @Test
    public void commandFramesCarryHeaderLengthCodeAndCrc8() {
        // code, frame length, byte 3, then bytes 4 and 5 (user, function) of the 0xd7 frames
        int[][] cases = {{0xb0, 5, 0xb0}, {0xb1, 12, 0xb1}, {0xc1, 5, 0xc1}, {0xc2, 5, 0xc2},
                {0xfe, 6, 0x00}, {0xd0, 5, 0xd0}, {0xd6, 6, 0xd6}, {0xd8, 5, 0xd8},
                {0xf1, 7, 0xd7, 1, 1}, {0xf2, 7, 0xd7, 2, 1}, {0xf3, 7, 0xd7, 0xff, 1},
                {0xe1, 7, 0xd7, 1, 0}, {0xe2, 7, 0xd7, 2, 0}, {0xe3, 7, 0xd7, 0xff, 0}};
        for (int[] c : cases) {
            byte[] frame = getCmdNibp((byte) c[0]);
            String name = Integer.toHexString(c[0]);
            assertEquals(name, c[1], frame.length);
            assertEquals(name, (byte) 0xbe, frame[0]);
            assertEquals(name, (byte) 0xb0, frame[1]);
            // The length byte counts the bytes after the three leading bytes, not counting the
            // CRC. A 5-byte frame therefore carries 1, and the 12-byte 0xB1 frame carries 8.
            assertEquals(name, frame.length - 4, frame[2]);
            assertEquals(name, (byte) c[2], frame[3]);
            if (c.length > 3) {
                assertEquals(name, (byte) c[3], frame[4]);
                assertEquals(name, (byte) c[4], frame[5]);
            }
            // The CRC must equal the reference computed above, not merely pass isCheckPass, so
            // both routines are held to the same algorithm.
            assertEquals(name, expectedCrc8(frame), frame[frame.length - 1]);
            assertTrue(name, isCheckPass(frame));
            // Flipping one bit of the code byte must make the check fail; otherwise an isCheckPass
            // that accepted every frame would still pass.
            frame[3] ^= 0x10;
            assertFalse(name, isCheckPass(frame));
        }
        // The reply frames exported by the utility must also carry valid CRCs.
        for (byte[] reply : new byte[][]{CMD_EXECU_SUCCESS, CMD_EXECU_BUSY, CMD_EXECU_INVALID, CMD_NO_NIBP_DATA})
            assertTrue(isCheckPass(reply));
    }

    @Test
    public void timeSyncFrameSendsTodayWithMonthFromOne() {
        Calendar now = Calendar.getInstance();
        byte[] frame = getCmdNibp(NIBP_CMD_TIME_SYSNC);
        // The year goes out big-endian in bytes 4 and 5. Both bytes are masked so that a low byte
        // of 0x80 or more is not sign-extended.
        assertEquals(now.get(Calendar.YEAR), (frame[4] & 0xff) << 8 | (frame[5] & 0xff));
        // Calendar counts months from 0, so January must appear as 1 in byte 6; byte 7 holds the
        // day of the month.
        assertEquals(now.get(Calendar.MONTH) + 1, frame[6]);
        assertEquals(now.get(Calendar.DATE), frame[7]);
    }

    @Test
    public void codesWithoutACaseGiveNull() {
        // 0xD7 is refused as well, even though it is the code byte of the user frames; those
        // frames are requested through the F and E codes.
        for (int code : new int[]{0xcb, 0xcc, 0x04, 0xd7, 0x00}) assertNull(getCmdNibp((byte) code));
    }

    @Test
    public void decodesDeviceReplies() {
        byte[] sys = new byte[15];
        // 200 is stored as the signed byte -56, so reading back 200 shows that the counts are
        // taken unsigned.
        sys[7] = 0x01; sys[8] = 5; sys[9] = (byte) 200;                  // unit, user 2 count, user 1 count
        // Each version name comes from the low nibble of the first byte and both nibbles of the
        // second. For example, 0xF1 0x23 must read "V1.2.3", so the high nibble F is dropped.
        sys[10] = (byte) 0xf1; sys[11] = 0x23; sys[12] = 0x04; sys[13] = 0x56; // versions
        sys[14] = (byte) 0b1010_0010; // battery 2, voice off, user 2
        NibpSystemInfo info = getSysInfo(sys);
        assertEquals(1, info.unit);
        assertEquals(5, info.user2_offline_data_count);
        assertEquals(200, info.user1_offline_data_count);
        assertEquals("V1.2.3", info.swVersionName);
        assertEquals("V4.5.6", info.hwVersionName);
        assertEquals(2, info.currentUser);
        assertEquals(1, info.isVoice);
        assertEquals(2, info.energy);

        // Bytes 4 and 5 form one big-endian pressure, and 0x81 as the high byte checks that it is
        // not sign-extended: 0x81B4 = 33204. Byte 6 is the pulse status.
        NibpEntity runtime = getRuntimeData(new byte[]{(byte) 0xd0, (byte) 0xc2, 4, (byte) 0xcb, (byte) 0x81, (byte) 0xb4, 0x41, 0});
        assertEquals(0x81b4, runtime.PRESSURE);
        assertEquals(0x41, runtime.PULSE_STATUS);

        // The three values sit in bytes 4, 5 and 6, and 200 again checks that they are read
        // unsigned.
        NibpEntity measure = getMeasureData(new byte[]{(byte) 0xd0, (byte) 0xc2, 4, (byte) 0xcc, (byte) 200, 90, 72, 0});
        assertEquals(200, measure.SSY);
        assertEquals(90, measure.SZY);
        assertEquals(72, measure.PULSE);

        // Byte 4 is a length of 3, and the serial is the next three characters; the trailing 0x77
        // must not become part of it.
        assertEquals("A1Z", getSN(new byte[]{(byte) 0xd0, (byte) 0xc2, 4, (byte) 0xd6, 3, 'A', '1', 'Z', 0x77}).numberSn);
    }

    @Test
    public void errorMessageByCodeAndUnknownCodeKeepsCode() {
        // Code 4 is compared word for word; each of codes 1 to 7 only needs some message.
        assertEquals("袖带过松或漏气(10秒内加压不到30mmHg)", getErrorMsg(4).MSG);
        for (int code = 1; code <= 7; code++) assertNotNull(getErrorMsg(code).MSG);
        // Code 8, past the known codes, still gives an entity that keeps the code but has no
        // message; code 0 also has no message.
        assertEquals(8, getErrorMsg(8).CODE);
        assertNull(getErrorMsg(8).MSG);
        assertNull(getErrorMsg(0).MSG);
    }
}
