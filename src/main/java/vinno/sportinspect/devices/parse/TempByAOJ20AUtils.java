/*
 * Holds a frame code and an XOR checksum test for thermometer frames.
 */
package vinno.sportinspect.devices.parse;

/**
 * AOJ20A体温枪
 */

public class TempByAOJ20AUtils {
    public static final byte TEMP_UPLOAD_MEASURE_DATA = (byte) 0xc1;

    /**
     * 校验帧数据是否有效
     */
    public static boolean isCheckPass(byte[] data) {
        byte res = 0x00;
        // XOR covers bytes 1 to second-to-last, skipping the first; the last must match.
        for (int i = 1; i < (data.length - 1); i++) {
            res ^= data[i];
        }
        if (res == data[data.length - 1])
            return true;
        return false;
    }
}
