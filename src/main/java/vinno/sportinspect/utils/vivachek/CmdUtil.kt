/*
 * Holds fixed command frames as byte arrays and builds a time-setting frame from the current
 * clock. Every frame starts with '{', then the bytes 1, 16, 1, 32, and ends with '}'. setTime
 * keeps that layout, adding six time bytes and a checksum from CRC16Util. That checksum covers the
 * eight bytes after '{' plus the time bytes.
 */
package vinno.sportinspect.utils.vivachek

import java.text.SimpleDateFormat
import java.util.Locale

object CmdUtil {


    val sn = byteArrayOf(
        '{'.toByte(),
        0x01,
        0x10,
        0x01,
        0x20,
        'w'.toByte(),  //SN  0x77
        'U'.toByte(),  //SN  0x55
        0x00,
        0x00,
        0x01,
        0x0B,
        0x0B,
        0x04,
        '}'.toByte()
    )

    val unit = byteArrayOf(
        '{'.toByte(),
        0x01,
        0x10,
        0x01,
        0x20,
        0xAA.toByte(),  // 0xaa
        'U'.toByte(),
        0x00,
        0x00,
        0x02,
        0x01,
        0x0D,
        0x08,
        '}'.toByte()
    )


    val replyMeasure = byteArrayOf(
        '{'.toByte(),
        0x01,
        0x10,
        0x01,
        0x20,
        0x12,  // 0x12
        0x99.toByte(),  //  0X99
        0x00,
        0x00,
        0x0C,
        0x05,
        0x04,
        0x07,
        '}'.toByte()
    )

    val deviceVersion = byteArrayOf(
        '{'.toByte(),
        0x01,
        0x10,
        0x01,
        0x20,
        0x66,
        0x55,
        0x00,
        0x00,
        0x01,
        0x0E,
        0x08,
        0x08,
        '}'.toByte()
    )

    val history = byteArrayOf(
        '{'.toByte(),
        0x01,
        0x10,
        0x01,
        0x20,
        0xDD.toByte(),
        0x55,
        0x00,
        0x00,
        0x03,
        0x0A,
        0x06,
        0x0C,
        '}'.toByte()
    )

    /**
     * Unlike the other fixed frames, which hold fourteen bytes each, this one holds fifteen, with
     * one more byte before the closing brace.
     */
    val deleteHistory = byteArrayOf(
        '{'.toByte(),
        0x01,
        0x10,
        0x01,
        0x20,
        0x55,
        0x66,
        0x00,
        0x01,
        0x11,
        0x0C,
        0x02,
        0x0D,
        0x04,
        '}'.toByte()
    )

    /**
     * Builds a 20-byte frame carrying the current local date and time, or returns an empty array
     * if any step throws.
     */
    fun setTime(): ByteArray {
        val result = ByteArray(0)
        try {
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // Formats with a four-digit year, then drops its first two digits, so twelve digits
            // remain, two per field from year to second.
            val currentTime = sdf.format(System.currentTimeMillis()).substring(2)
            val sb = StringBuilder()
            for (i in 0 until currentTime.length/2){
                // Each decimal pair is turned into hex text, so after the parse below every byte
                // holds the field's plain value: seconds 59 become "3B" and then byte 0x3B.
                val hexStr = Integer.toHexString(Integer.parseInt(currentTime.substring(2 * i, 2 * i + 2))).toUpperCase(Locale.getDefault())
                // Pairs never exceed 99, so the hex text has one or two characters; a single
                // character is left-padded with 0 to keep two characters per byte.
                sb.append(if(hexStr.length < 2){
                    var newStr = hexStr
                    for (j in 0 until 2 - hexStr.length) newStr = "0${newStr}"
                    newStr
                } else hexStr)
            }
            val bytes = ByteArray(sb.length/2)
            for (i in 0 until sb.length/2){
                bytes[i] = Integer.parseInt(sb.substring(i*2, i*2+2), 16).toByte()
            }
            // The checksum input is the frame without braces and checksum: eight fixed bytes
            // followed by the six time bytes.
            val crcByte0 = byteArrayOf(
                1, 16, 1, 32,
                68, 102, 0, 6,
                bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]
            )
            val crc16Code = String.format("%04X", CRC16Util.calcCrc16(crcByte0))
            val finalBytes = ByteArray(crc16Code.length)
            for (i in 0 until crc16Code.length){
                // Each hex digit of the CRC becomes its own byte holding 0 to 15, so the checksum
                // takes four bytes, one per nibble.
                finalBytes[i] = Integer.parseInt("0" + crc16Code.substring(i, i + 1), 16).toByte()
            }
            // The checksum digits go low byte first: for a CRC of 0x1A2F the digits 1, A, 2, F are
            // placed as 2, F, 1, A.
            val final = byteArrayOf(
                '{'.toByte(),
                1, 16, 1, 32,
                68, 102, 0, 6,
                bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5],
                finalBytes[2], finalBytes[3], finalBytes[0], finalBytes[1],
                '}'.toByte()
            )
            return final
        }catch (e: Exception){
            // Failures are only printed and the empty result is returned, so callers get a
            // zero-length frame instead of an exception.
            e.printStackTrace()
        }
        return result

    }

}
