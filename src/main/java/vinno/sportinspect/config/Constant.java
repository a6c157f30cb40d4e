/*
 * Bluetooth LE service, characteristic and descriptor identifiers, grouped by device family; the
 * isens_630 entries are parsed once into java.util.UUID objects, and all the others are strings.
 * Several families reuse the same values, for example ffe0/ffe1/ffe2 and fff0/fff1, so a UUID
 * alone does not identify the device; the connecting code has to choose the constant set by
 * device. UUID.toString() returns lowercase, but some entries here are uppercase, so compare them
 * with equalsIgnoreCase or after UUID.fromString, not with String.equals.
 */
package vinno.sportinspect.config;

import java.util.UUID;

public class Constant {

    //体温
    public static final String TEP_SERVER_UUID = "0000feba-0000-1000-8000-00805f9b34fb";
    /**
     * The service follows the Bluetooth base form 0000xxxx-0000-1000-8000-00805f9b34fb for a
     * 16-bit UUID; this characteristic does not, so it is a full 128-bit value.
     */
    public static final String TEP_CHARACTERISTICS_UUID = "0000fec8-feba-f1f1-99c0-7e0ce07d0c03";

    //英泰菲特(体成分)
    public static final String FAT_SERVER_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String FAT_CHARACTERISTICS_READ_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String FAT_CHARACTERISTICS_WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, which is written to
     * turn on notifications or indications.
     */
    public static final String FAT_CHARACTERISTICS_Descriptor_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    //英泰菲特（二合一）
    public static final String EJEH_SERVER_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * Same service as FAT, but the roles differ: here fff1 is written and fff4 is read, whereas
     * FAT reads fff1 and writes fff2.
     */
    public static final String EJEH_CHARACTERISTICS_WRITE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String EJEH_CHARACTERISTICS_READ_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";


    //稳象
    public static final String AOJ_70B_SERVER_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * The 70B, 30B and 20A entries hold identical values, so these three models share one service,
     * write and read characteristic.
     */
    public static final String AOJ_70B_CHARACTERISTICS_WRITE_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String AOJ_70B_CHARACTERISTICS_READ_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";

    public static final String AOJ_30B_SERVER_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String AOJ_30B_CHARACTERISTICS_WRITE_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String AOJ_30B_CHARACTERISTICS_READ_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";

    public static final String AOJ_20A_SERVER_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String AOJ_20A_CHARACTERISTICS_WRITE_UUID = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String AOJ_20A_CHARACTERISTICS_READ_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";


    //    云峰体温
    public static final String YUWELL_TEP_SERVER_UUID = "00001809-0000-1000-8000-00805f9b34fb";
    /**
     * These are the standard Health Thermometer service (0x1809) and Temperature Measurement
     * characteristic (0x2A1C).
     */
    public static final String YUWELL_TEP_CHARACTERISTICS_UUID = "00002a1c-0000-1000-8000-00805f9b34fb";


//    云峰ye620c血压
    public static final String YUWELL_YE620C_SERVER_UUID = "00001810-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Blood Pressure service (0x1810); the WRITE and READ constants below both hold Blood
     * Pressure Measurement (0x2A35), and ICP holds Intermediate Cuff Pressure (0x2A36).
     */
    public static final String YUWELL_YE620C_CHARACTERISTICS_WRITE_UUID = "00002A35-0000-1000-8000-00805f9b34fb";

    public static final String YUWELL_YE620C_CHARACTERISTICS_WRITE_ICP_UUID = "00002A36-0000-1000-8000-00805f9b34fb";//获取共阻

    public static final String YUWELL_YE620C_CHARACTERISTICS_READ_UUID = "00002A35-0000-1000-8000-00805f9b34fb";//获取血压 脉搏


    /**
     * Same ffe0/ffe1 pair as the AOJ read path and HUXIJIA.
     */
    public static final String EMP_SERVER_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String EMP_CHARACTERISTICS_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Glucose (0x1808) and Device Information (0x180A) services, kept as UUID objects for
     * direct use with the Android GATT calls.
     */
    public static final UUID isens_630_BLE_SERVICE_GLUCOSE = UUID
            .fromString("00001808-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_SERVICE_DEVICE_INFO = UUID
            .fromString("0000180A-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_SERVICE_CUSTOM_TIME = UUID
            .fromString("0000FFF0-0000-1000-8000-00805f9b34fb");
    /**
     * The custom time function has two service/characteristic pairs, FFF0/FFF1 and this 128-bit
     * _NEW pair; keep each service with its own characteristic.
     */
    public static final UUID isens_630_BLE_SERVICE_CUSTOM_TIME_NEW = UUID
            .fromString("C4DEA010-5A9D-11E9-8647-D663BD873D93");

    public static final UUID isens_630_BLE_CHAR_GLUCOSE_MEASUREMENT = UUID
            .fromString("00002A18-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_CHAR_GLUCOSE_CONTEXT = UUID
            .fromString("00002A34-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_CHAR_DEVICE_INFO_SERIALNO = UUID
            .fromString("00002A25-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_CHAR_DEVICE_INFO_SOFTWARE_REVISION = UUID
            .fromString("00002A28-0000-1000-8000-00805f9b34fb");
    /**
     * Record Access Control Point (0x2A52), the standard characteristic for requesting stored
     * glucose records.
     */
    public static final UUID isens_630_BLE_CHAR_RACP = UUID
            .fromString("00002A52-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_CHAR_CUSTOM_TIME = UUID
            .fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    public static final UUID isens_630_BLE_CHAR_CUSTOM_TIME_NEW = UUID
            .fromString("C4DEA3BC-5A9D-11E9-8647-D663BD873D93");
    public static final UUID isens_630_BLE_DESCRIPTOR = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final int SOFTWARE_REVISION_BASE = 0x01;
    public static final int SOFTWARE_REVISION_1 = 0x01;


    //维策  血氧
    public static final String WEICE_SERVER_UUID = "0003cdd0-0000-1000-8000-00805f9b0131";
    /**
     * Unlike most entries, these do not end in the Bluetooth base suffix, so they are vendor
     * 128-bit UUIDs, while the descriptor is the standard 0x2902.
     */
    public static final String WEICE_CHARACTERISTICS_UUID1 = "0003cdd1-0000-1000-8000-00805f9b0131";
    public static final String WEICE_CHARACTERISTICS_UUID2 = "0003cdd2-0000-1000-8000-00805f9b0131";
    public static final String WEICE_DESCRIPT_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    //百捷  血脂四项
    public static final String BAIJIE_SERVER_UUID = "00001808-0000-1000-8000-00805f9b34fb";
    /**
     * Same values as the isens_630 glucose service and measurement characteristic, here as
     * strings.
     */
    public static final String BAIJIE_CHARACTERISTICS_UUID = "00002a18-0000-1000-8000-00805f9b34fb";
    public static final String BAIJIE_DESCRIPT_UUID = "00002902-0000-1000-8000-00805f9b34fb";


    //鑫海达  心电
    public static final String XIN_HAI_SERVER_UUID = "0000FFF0-0000-1000-8000-00805f9b34fb";
    /**
     * Same fff0/fff1 values as the FAT and EJEH entries, written in uppercase.
     */
    public static final String XIN_HAI_READ_UUID = "0000FFF1-0000-1000-8000-00805f9b34fb";


    //江苏虎溪科技
    public static final String HUXIJIA_SERVER_UUID = "0000FFE0-0000-1000-8000-00805f9b34fb";
    /**
     * Same ffe0/ffe1 pair as the EMP entries, in uppercase.
     */
    public static final String HUXIJIA_CHARACTERISTICS_UUID = "0000FFE1-0000-1000-8000-00805f9b34fb";

    //万全  血压
    public static final String VIAN_BP700X_SERVER_UUID = "0000a000-0000-1000-8000-00805f9b34fb";
    /**
     * Service 0xa000 is a vendor value on the base UUID, while 0x2a37 and 0x2a36 are standard
     * characteristic numbers used here for writing and reading.
     */
    public static final String VIAN_BP700X_CHARACTERISTICS_WRITE_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
    public static final String VIAN_BP700X_CHARACTERISTICS_READ_UUID = "00002a36-0000-1000-8000-00805f9b34fb";
}
