/*
 * Checks the command helpers in this package: CRC16Util against the MODBUS check value, and
 * CmdUtil's fixed and time-setting frames for their braces, header and CRC digits. It also checks
 * parseSnFromScanRecord, which must decode a serial from a matching record and give an empty
 * string for each mismatch tried.
 */
package vinno.sportinspect.utils.vivachek;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;

public class VivachekCmdTest {
    private static final CmdUtil CMD = CmdUtil.INSTANCE;

    /** Frame bytes before '}' hold hex digits 2,3,0,1 of the CRC-16 of the bytes after '{'. */
    private static void assertBracedWithCrcNibbles(byte[] frame) {
        int n = frame.length;
        assertEquals('{', frame[0]);
        assertEquals('}', frame[n - 1]);
        // The CRC covers everything between '{' and the four digit bytes. For a CRC of 0x4B37
        // those bytes must be 0x3, 0x7, 0x4, 0xB: the low byte comes first, and each digit is
        // stored as its value 0 to 15 rather than as an ASCII character.
        String crc = String.format("%04X", CRC16Util.INSTANCE.calcCrc16(Arrays.copyOfRange(frame, 1, n - 5)));
        for (int i = 0; i < 4; i++)
            assertEquals(Character.digit(crc.charAt((i + 2) % 4), 16), frame[n - 5 + i]);
    }

    @Test
    public void crc16IsModbusVariant() {
        // "123456789" is the standard check input, and 0x4B37 is the check value of CRC-16/MODBUS.
        assertEquals(0x4B37, CRC16Util.INSTANCE.calcCrc16("123456789".getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void fixedFramesCarryTheirCrc() {
        // Each fixed command is checked only for its braces and CRC digits, not for its payload.
        for (byte[] frame : new byte[][]{CMD.getSn(), CMD.getUnit(), CMD.getReplyMeasure(),
                CMD.getDeviceVersion(), CMD.getHistory(), CMD.getDeleteHistory()})
            assertBracedWithCrcNibbles(frame);
    }

    @Test
    public void setTimeFrameHoldsHeaderDateAndCrc() {
        Calendar now = Calendar.getInstance();
        byte[] frame = CMD.setTime();
        // The 20 bytes are '{', eight fixed header bytes, the year's last two digits, month and
        // day, three bytes not asserted here, four CRC digits and '}'.
        assertEquals(20, frame.length);
        assertArrayEquals(new byte[]{1, 16, 1, 32, 68, 102, 0, 6}, Arrays.copyOfRange(frame, 1, 9));
        assertEquals(now.get(Calendar.YEAR) % 100, frame[9]);
        // Calendar months start at 0, so the frame's month is one more.
        assertEquals(now.get(Calendar.MONTH) + 1, frame[10]);
        assertEquals(now.get(Calendar.DATE), frame[11]);
        assertBracedWithCrcNibbles(frame);
    }

    private static final String ADDRESS = "C0:FF:EE:12:34:56";
    private static final int[] ADDRESS_BYTES = {0xc0, 0xff, 0xee, 0x12, 0x34, 0x56};

    /**
     * Builds a 28-byte record with the device address in bytes 13 to 18, 0x09 and 0x16 in bytes 19
     * and 20, and the seven encoded serial bytes in 21 to 27; bytes 0 to 12 stay zero.
     */
    private static byte[] record(int[] serial) {
        byte[] record = new byte[28];
        for (int i = 0; i < 6; i++) record[13 + i] = (byte) ADDRESS_BYTES[i];
        record[19] = 0x09;
        record[20] = 0x16;
        for (int i = 0; i < 7; i++) record[21 + i] = (byte) serial[i];
        return record;
    }

    /** Serial byte XOR key XOR address byte (the last with the first); key as written in the code. */
    private static String expectedSerial(int[] serial) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // There are only six address bytes, so the seventh serial byte reuses address byte 0.
            // For example, 0x58 ^ 0xC0 ^ 0x0A decodes back to 0x0A.
            int value = serial[i] ^ 'X' ^ ADDRESS_BYTES[i == 6 ? 0 : i];
            // The first six values are padded to two digits and the last is not, so 5 gives "5"
            // while 0x67 gives "67".
            sb.append(i == 6 ? Integer.toHexString(value) : String.format("%02x", value));
        }
        return sb.toString().toUpperCase();
    }

    private static String parse(String address, byte[] record) {
        return ExtensitionKt.parseSnFromScanRecord(address, record);
    }

    @Test
    public void serialFromMatchingRecord() {
        // The first byte decodes to 0x0A and the last, 0xFF ^ 0x58 ^ 0xC0 = 0x67, to two digits,
        // so the serial is 14 characters starting "0A".
        int[] serial = {0x58 ^ 0xc0 ^ 0x0a, 0x10, 0x20, 0x30, 0x40, 0x50, 0xff};
        String full = parse(ADDRESS, record(serial));
        assertEquals(expectedSerial(serial), full);
        assertTrue(full, full.matches("0A[0-9A-F]{12}"));
        // The last byte now decodes to 5, a single digit, so the serial is 13 characters. The
        // extra leading octet in the address does not change the first twelve.
        serial[6] = 0x58 ^ 0xc0 ^ 0x05; // last byte 5, not padded
        String shortOne = parse("AA:" + ADDRESS, record(serial));
        assertEquals(full.substring(0, 12) + "5", shortOne);
    }

    @Test
    public void mismatchesGiveEmpty() {
        int[] serial = {0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70};
        byte[] good = record(serial);
        byte[] wrongFlag = record(serial);
        // Only byte 20 differs from the good record.
        wrongFlag[20] = 0x17;
        assertEquals("", parse(null, good));
        assertEquals("", parse("", good));
        assertEquals("", parse(ADDRESS, null));
        assertEquals("", parse(ADDRESS, new byte[0]));
        // This record is one byte short of the 28 that record builds.
        assertEquals("", parse(ADDRESS, Arrays.copyOf(good, 27)));
        assertEquals("", parse(ADDRESS, wrongFlag));
        // This address differs from the record's only in its last octet.
        assertEquals("", parse("C0:FF:EE:12:34:57", good));
        assertEquals("", parse(ADDRESS, record(new int[]{1, 1, 1, 1, 1, 1, 0x20})));
        // The unchanged record does parse, so each empty result above comes from its one change.
        assertNotEquals("", parse(ADDRESS, good));
    }
}
