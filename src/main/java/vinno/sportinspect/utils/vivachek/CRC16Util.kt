package vinno.sportinspect.utils.vivachek

/**
 * The meter's frame check: CRC-16 with polynomial 0x8005 taken reflected (0xA001), initial value
 * 0xFFFF and no final XOR.
 */
object CRC16Util {

    fun calcCrc16(data: ByteArray): Int {
        var crc = 0xFFFF
        for (b in data) {
            crc = crc xor (b.toInt() and 0xFF)
            for (i in 0 until 8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        return crc
    }
}
