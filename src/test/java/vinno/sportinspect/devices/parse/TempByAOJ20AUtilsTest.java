/*
 * Checks that TempByAOJ20AUtils.isCheckPass wants the last byte to equal the XOR of the bytes
 * between the first and the last; here 0xC1 ^ 0x01 ^ 0x6C = 0xAC.
 */
package vinno.sportinspect.devices.parse;

import static org.junit.Assert.*;

import org.junit.Test;

public class TempByAOJ20AUtilsTest {
    @Test
    public void lastByteIsXorOfInnerBytes() {
        byte[] frame = {(byte) 0xaa, (byte) 0xc1, 0x01, 0x6c, (byte) (0xc1 ^ 0x01 ^ 0x6c)};
        assertTrue(TempByAOJ20AUtils.isCheckPass(frame));
        frame[0] = 0x55; // the first byte is outside the check
        assertTrue(TempByAOJ20AUtils.isCheckPass(frame));
        frame[2] = 0x02;
        assertFalse(TempByAOJ20AUtils.isCheckPass(frame));
    }
}
