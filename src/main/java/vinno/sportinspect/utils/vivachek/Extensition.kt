/*
 * Shared constants and a parser that pulls a serial number out of a scan record. The constants
 * give measurement step codes, error codes 5 to 16, reading types, the two glucose unit strings
 * and the hex text of the '{' and '}' frame delimiters. parseSnFromScanRecord turns the record
 * into hex text and checks that it matches the given address and carries a fixed flag. It then
 * unscrambles seven bytes into the serial number.
 */
package vinno.sportinspect.utils.vivachek

import java.util.Locale

const val INSERTED_TEST_STRIP      = 2       //试纸插入步骤
const val WAITING_COLLECTION_BLOOD = 3       //采集等待步骤
const val FINISH_COLLECTION_BLOOD  = 4       //结束测量步骤


const val MEASURE_ERROR_DEFAULT = 5
const val MEASURE_ERROR_APPLICATION_OF_SAMPLE = 6      //涂抹错误(采样错误)
const val MEASURE_ERROR_USED_OR_CONTAMINATED_TESTSTRIP = 7   //试纸被沾染或者已经使用
const val MEASURE_ERROR_DAMAGED_OR_MISMATCHED_TESTSTRIP = 8   //试纸已经损坏或适配错误
const val MEASURE_ERROR_SAMPLE = 9   //样本错误
const val MEASURE_ERROR_TEMPERATURE_BEYOND_RANGE = 10    //温度超范围
const val MEASURE_ERROR_SOFTWARE = 11              //程序故障
const val MEASURE_ERROR_HARDWARE = 12              //硬件故障
const val MEASURE_ERROR_INSERT_TESTSTRIP_WHEN_CHARGING = 13                     //仪器充电时不可插入试纸
const val MEASURE_ERROR_INSUFFICIENT_SAMPLE_SIZE = 14                  //样本量不足
const val MEASURE_ERROR_MEASURE_RESULT_HIGHER_THAN_SYSTEM_DETECTION_RANGE = 15 //测量结果高于系统检测范围
const val MEASURE_ERROR_MEASURE_RESULT_LOWER_THAN_SYSTEM_DETECTION_RANGE = 16 //测量结果低于系统检测范围

const val BLOOD = 0
const val CTRL = 1
const val ERROR_CODE = 2


/**
 * These are the hex texts of the ASCII codes of '}' and '{', the braces that wrap every frame in
 * CmdUtil.
 */
const val END_7D = "7D"
const val START_7B = "7B"

const val MMOL = "mmol/L"
const val MG = "mg/dL"


/**
 * Returns the decoded serial in uppercase, or "" when the address or record is null or empty or
 * the record fails any check below.
 */
fun parseSnFromScanRecord(address: String?, scanRecord: ByteArray?): String {
    if (address.isNullOrEmpty()) {
        return ""
    } else if (scanRecord == null || scanRecord.isEmpty()) {
        return ""
    }

    // Each byte becomes two hex characters, so every character offset below is twice the byte
    // offset.
    var scanRecordString = ""
    scanRecord.forEach {
        var newStr = Integer.toHexString(it.toInt() and 0xFF)
        if (newStr.length == 1) {
            newStr = "0${newStr}"
        }
        scanRecordString += newStr.uppercase(Locale.getDefault())
    }

    // 56 characters means at least 28 bytes, enough to reach the end of the scrambled field.
    if (scanRecordString.length < 56) return ""

    // Characters 26 to 37 are record bytes 13 to 18, six bytes that must appear in the colon-free
    // address; bytes 19 and 20 must read 09 16.
    val tempAddress = scanRecordString.substring(26, 38)
    val flag = scanRecordString.substring(38, 42)
    val addressHex = address.replace(":", "")

    if (!addressHex.contains(tempAddress) || flag != "0916") {
        return ""
    }

    // Record bytes 21 to 27 hold the seven scrambled serial bytes.
    val snEncrypted = scanRecordString.substring(42, 56)
    if (snEncrypted.contains("010101010101")) return ""

    // XOR key for the encrypted serial number
    val keyword = charArrayOf('X', 'X', 'X', 'X', 'X', 'X', 'X')
    StringBuilder().run {
        for (i in 0..6) {
            val snEncrypt = snEncrypted.substring(i * 2, 2 * i + 2)
            // Each scrambled byte is XORed with the key character at the same index, then with the
            // matching address byte.
            val snUnEncrypt =
                (Integer.parseInt(snEncrypt, 16) xor keyword[i].code)
            // the last byte is combined with the first address byte
            val j = if (i == 6) 0 else i
            val other =
                Integer.parseInt(tempAddress.substring(2 * j, 2 * j + 2), 16)
            var snByteHex = Integer.toHexString(snUnEncrypt xor other)
            if (i == 6) {
                this.append(snByteHex)
            } else {
                // Only the first six results are padded to two digits; a last value below 0x10
                // yields one character and a shorter serial.
                this.append(if (snByteHex.length == 1) "0${snByteHex}" else snByteHex)
            }
        }
        return this.toString().uppercase(Locale.getDefault())
    }
}
