/*
 * Builds request frames for an AOJ-30B blood pressure monitor and parses its reply frames into
 * NibpSystemInfo, NibpEntity and ErrorEntity objects. Every request made by getCmdNibp and
 * getOrDeleteUserNIBPData is a byte array whose last slot is left empty and then filled by crc8,
 * which checksums every byte but the last. isCheckPass runs the same routine on a received frame.
 * The parsers read fixed offsets and test neither length nor checksum, so the checksum test is a
 * separate call.
 */
package vinno.sportinspect.devices.parse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import vinno.sportinspect.bean.ErrorEntity;
import vinno.sportinspect.bean.NibpEntity;
import vinno.sportinspect.bean.NibpSystemInfo;

/**
 * AOJ-30B 血压计指令生成与数据解析
 */

public class NibpAoj30bUtils {
    /**
     * Command codes; those with a case in getCmdNibp go into byte 3 of a request frame, while the
     * runtime, result and error codes have no case there.
     */
    public static final byte NIBP_CMD_QUERY_ONLINE = (byte) 0xb0;        //查询设备是否在线
    public static final byte NIBP_CMD_TIME_SYSNC = (byte) 0xb1;          //主机时间同步
    public static final byte NIBP_CMD_STOP_MEASURE = (byte) 0xc1;        //停止测量
    public static final byte NIBP_CMD_STOP_PLAY_SOUND = (byte) 0xc2;     //停止测量时停止发出语音
    public static final byte NIBP_CMD_RUNTIME_DATA = (byte) 0xcb;        //设备运行中返回实时运行数据
    public static final byte NIBP_CMD_RETURN_MEASURE = (byte) 0xcc;      //返回测量结果
    public static final byte NIBP_CMD_RETURN_MEASURE_ERROR = (byte) 0x04;  //返回测量结果错误码
    public static final byte NIBP_CMD_CLOSE_NIBP = (byte) 0xd0;          //关机
    public static final byte NIBP_CMD_NIBP_SN = (byte) 0xd6;             //获取血压SN
    public static final byte NIBP_CMD_NIBP_SYS_INFO = (byte) 0xd8;       //获取血压系统设置信息
    public static final byte NIBP_CMD_USER_ONE_DATA = (byte) 0xf1;       //获取离线用户1测量的所有数据
    public static final byte NIBP_CMD_USER_TWO_DATA = (byte) 0xf2;       //获取离线用户2测量的所有数据
    public static final byte NIBP_CMD_USER_ALL_DATA = (byte) 0xf3;       //获取所有离线用户测量的数据
    public static final byte NIBP_CMD_DEL_USER_ONE_DATA = (byte) 0xe1;    //删除离线用户1的所有数据
    public static final byte NIBP_CMD_DEL_USER_TWO_DATA = (byte) 0xe2;    //删除离线用户2的所有数据
    public static final byte NIBP_CMD_DEL_USER_ALL_DATA = (byte) 0xe3;    //删除所有离线用户的数据
    public static final byte NIBP_CMD_USER_DATA_CALLBACK = (byte) 0xfe;   //接收离线数据后的回调命令
    public static final byte NIBP_CMD_DEL_USER_DATA = (byte) 0xd7;       //获取或删除测量的历史数据

    /**
     * Fixed reply frames: two header bytes, a length byte counting the payload bytes that follow
     * it, the payload, then a final byte.
     */
    public static final byte[] CMD_EXECU_SUCCESS = {
            (byte) 0xd0, (byte) 0xc2, (byte) 0x02, (byte) 0x00, (byte) 0x00,
            (byte) 0x2f,
    };
    public static final byte[] CMD_EXECU_BUSY = {
            (byte) 0xd0, (byte) 0xc2, (byte) 0x02, (byte) 0xff, (byte) 0xff,
            (byte) 0x9b,
    };
    public static final byte[] CMD_EXECU_INVALID = {
            (byte) 0xd0, (byte) 0xc2, (byte) 0x02, (byte) 0x00, (byte) 0xff,
            0x1a,
    };
    public static final byte[] CMD_NO_NIBP_DATA = {
            (byte) 0xd0, (byte) 0xc2, (byte) 0x03, (byte) 0xd7, (byte) 0xff, (byte) 0x01,
            (byte) 0x51,
    };

    /**
     * Maps a command code to its request frame: header 0xbe 0xb0, a length byte counting byte 3
     * plus the payload, byte 3 (the command code, except the callback frame, which sends two zero
     * bytes), the payload, then the crc8 byte. Codes without a case, such as
     * NIBP_CMD_RUNTIME_DATA, NIBP_CMD_RETURN_MEASURE or NIBP_CMD_DEL_USER_DATA, return null.
     */
    public static byte[] getCmdNibp(byte CMDTYPE) {
        byte[] cmd = null;
        switch (CMDTYPE) {
            case NIBP_CMD_QUERY_ONLINE:
                cmd = new byte[5];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x01;
                cmd[3] = NIBP_CMD_QUERY_ONLINE;
                // crc8 skips the last slot, so it must run only after every other slot is filled.
                cmd[4] = crc8(cmd);
                break;
            case NIBP_CMD_TIME_SYSNC:
                cmd = new byte[12];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x08;
                cmd[3] = NIBP_CMD_TIME_SYSNC;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so January (0) is sent as 1.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DATE);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                // The year is sent big-endian in two bytes, high byte first; the other fields fit
                // in one byte each.
                int hyear = (year >> 8) & 0xff;
                int lyear = year & 0xff;
                cmd[4] = (byte) hyear;
                cmd[5] = (byte) lyear;
                cmd[6] = (byte) month;
                cmd[7] = (byte) day;
                cmd[8] = (byte) hour;
                cmd[9] = (byte) minute;
                cmd[10] = (byte) second;
                cmd[11] = crc8(cmd);
                break;
            case NIBP_CMD_STOP_MEASURE:
                cmd = new byte[5];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x01;
                cmd[3] = NIBP_CMD_STOP_MEASURE;
                cmd[4] = crc8(cmd);
                break;
            case NIBP_CMD_STOP_PLAY_SOUND:
                cmd = new byte[5];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x01;
                cmd[3] = NIBP_CMD_STOP_PLAY_SOUND;
                cmd[4] = crc8(cmd);
                break;
            case NIBP_CMD_USER_DATA_CALLBACK:
                cmd = new byte[6];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x02;
                cmd[3] = 0x00;
                cmd[4] = 0x00;
                cmd[5] = crc8(cmd);
                break;
            case NIBP_CMD_CLOSE_NIBP:
                cmd = new byte[5];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x01;
                cmd[3] = NIBP_CMD_CLOSE_NIBP;
                cmd[4] = crc8(cmd);
                break;
            case NIBP_CMD_NIBP_SN:
                cmd = new byte[6];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x02;
                cmd[3] = NIBP_CMD_NIBP_SN;
                cmd[4] = 0x00;
                cmd[5] = crc8(cmd);
                break;
            case NIBP_CMD_NIBP_SYS_INFO:
                cmd = new byte[5];
                cmd[0] = (byte) 0xbe;
                cmd[1] = (byte) 0xb0;
                cmd[2] = (byte) 0x01;
                cmd[3] = NIBP_CMD_NIBP_SYS_INFO;
                cmd[4] = crc8(cmd);
                break;
            case NIBP_CMD_USER_ONE_DATA:
                // The six user data codes share one frame: user 1, 2 or 0xFF for all, and function
                // 1 to fetch or 0 to delete.
                cmd = getOrDeleteUserNIBPData((byte) 0x01, (byte) 0x01);
                break;
            case NIBP_CMD_USER_TWO_DATA:
                cmd = getOrDeleteUserNIBPData((byte) 0x02, (byte) 0x01);
                break;
            case NIBP_CMD_USER_ALL_DATA:
                cmd = getOrDeleteUserNIBPData((byte) 0xFF, (byte) 0x01);
                break;
            case NIBP_CMD_DEL_USER_ONE_DATA:
                cmd = getOrDeleteUserNIBPData((byte) 0x01, (byte) 0x00);
                break;
            case NIBP_CMD_DEL_USER_TWO_DATA:
                cmd = getOrDeleteUserNIBPData((byte) 0x02, (byte) 0x00);
                break;
            case NIBP_CMD_DEL_USER_ALL_DATA:
                cmd = getOrDeleteUserNIBPData((byte) 0xFF, (byte) 0x00);
                break;
            default:
                break;
        }
        return cmd;
    }

    /**
     * Seven-byte frame whose length byte 3 covers 0xd7, the user byte and the function byte; user
     * and function are copied without checks.
     */
    public static byte[] getOrDeleteUserNIBPData(byte user, byte function) {
        byte[] data = new byte[7];
        data[0] = (byte) 0xbe;
        data[1] = (byte) 0xb0;
        data[2] = (byte) 0x03;
        data[3] = NIBP_CMD_DEL_USER_DATA;
        data[4] = user;
        data[5] = function;//function为1表示获取数据，为0表示删除数据
        data[6] = crc8(data);
        return data;
    }

    /**
     * Reads offsets 7 to 14 only, so data needs at least 15 bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static NibpSystemInfo getSysInfo(byte[] data) {
        NibpSystemInfo nibpSystemInfo = new NibpSystemInfo();
        nibpSystemInfo.unit = data[7] & 0x01;// 压力单位

        // The user 2 count comes before the user 1 count; each is an unsigned byte, 0 to 255.
        nibpSystemInfo.user2_offline_data_count = data[8] & 0xff;// 用户2测量的离线数据总数
        nibpSystemInfo.user1_offline_data_count = data[9] & 0xff;// 用户1测量的离线数据总数

        int swVersionName_h = data[10] & 0xff;
        int swVersionName_l = data[11] & 0xff;
        // Only the low nibble of the high byte is used, and the low byte splits into two nibbles,
        // so 0x01, 0x23 gives "V1.2.3"; the hardware version below uses the same layout.
        nibpSystemInfo.swVersionName = "V"
                + (swVersionName_h & 0x0f) + "."
                + ((swVersionName_l >> 4) & 0x0f) + "."
                + (swVersionName_l & 0x0f);// 软件版本

        int hwVersionName_h = data[12] & 0xff;
        int hwVersionName_l = data[13] & 0xff;
        nibpSystemInfo.hwVersionName = "V"
                + (hwVersionName_h & 0x0f) + "."
                + ((hwVersionName_l >> 4) & 0x0f) + "."
                + (hwVersionName_l & 0x0f);// 硬件版本

        // Byte 14 packs three fields: bits 0–4 user, bit 5 voice flag, bits 6–7 battery level 0–3;
        // e.g. 0xA2 gives user 2, voice flag 1, level 2.
        int other = data[14] & 0xff;
        nibpSystemInfo.currentUser = other & 0x1f;// 当前使用哪个用户获取历史数据
        nibpSystemInfo.isVoice = (other >> 5) & 0x01;// 1:关闭语音,0:语音开启
        nibpSystemInfo.energy = (other >> 6) & 0x03;// 电池电量等级
        return nibpSystemInfo;
    }

    /**
     * Indexes from the end so the header length does not matter: pressure is the big-endian pair
     * at length-4 and length-3, pulse status is at length-2, and the last byte is skipped. E.g.
     * ..., 0x00, 0x96, 0x01, last gives pressure 150 and status 1. Needs at least 4 bytes.
     */
    public static NibpEntity getRuntimeData(byte[] data) {
        int length = data.length;
        NibpEntity nibpEntity = new NibpEntity();
        nibpEntity.PRESSURE = ((data[length - 4] & 0xff) << 8) | (data[length - 3] & 0xff);
        nibpEntity.PULSE_STATUS = data[length - 2] & 0xff;
        return nibpEntity;
    }

    /**
     * Reads three unsigned bytes at offsets 4, 5 and 6, each 0 to 255; data needs at least 7
     * bytes.
     */
    public static NibpEntity getMeasureData(byte[] data) {
        NibpEntity nibpEntity = new NibpEntity();
        nibpEntity.SSY = data[4] & 0xff;
        nibpEntity.SZY = data[5] & 0xff;
        nibpEntity.PULSE = data[6] & 0xff;
        return nibpEntity;
    }

    /**
     * Holds codes 0x01 to 0x07 only; double-brace initialisation makes an anonymous HashMap
     * subclass filled once when the class loads.
     */
    public static final HashMap<Integer, String> errorMsgMap = new HashMap<Integer, String>() {{
        put(0x01, "传感器震荡异常");
        put(0x02, "检测不到足够的心跳或算不出血压");
        put(0x03, "测量结果异常");
        put(0x04, "袖带过松或漏气(10秒内加压不到30mmHg)");
        put(0x05, "气管被堵住");
        put(0x06, "测量时压力波动大");
        put(0x07, "压力超过上限");
    }};

    /**
     * A code missing from errorMsgMap leaves MSG null while CODE still holds the code.
     */
    public static ErrorEntity getErrorMsg(int errorCode) {
        ErrorEntity errorEntity = new ErrorEntity();
        errorEntity.CODE = errorCode;
        errorEntity.MSG = errorMsgMap.get(errorCode);
        return errorEntity;
    }

    public static NibpSystemInfo getSN(byte[] data) {
        NibpSystemInfo nibpSystemInfo = new NibpSystemInfo();
        int length = data[4] & 0xff;
        byte[] snArr = Arrays.copyOfRange(data, 5, 5 + length);
        nibpSystemInfo.numberSn = asciiToString(snArr);
        return nibpSystemInfo;
    }

    /**
     * Compares crc8 over all bytes but the last with the last byte; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isCheckPass(byte[] data) {
        byte crcValue = crc8(data);
        if (crcValue == data[data.length - 1])
            return true;
        return false;
    }

    /**
     * Reflected CRC-8 with polynomial 0x8C, initial value 0 and no final XOR, over every byte
     * except the last, which is reserved for the result; arrays of length 0 or 1 give 0.
     */
    public static byte crc8(byte[] data) {
        int crc = 0;
        for (int i = 0; i < data.length - 1; i++) {
            crc = (crc ^ (data[i] & 0xff));
            for (int j = 0; j < 8; j++) {
                // One bit shifts out per round; when that bit is 1 the polynomial is XORed in.
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0x8c;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        return (byte) (crc & 0xff);
    }

    public static String asciiToString(byte[] data) {
        StringBuffer sbu = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sbu.append((char) data[i]);
        }
        return sbu.toString();
    }

    /**
     * Prints a two-step HALF_UP rounding: 3365 / 10 = 336.5, rounded to 337.0, then 337.0 / 10
     * rounded to one place gives 33.7. BigDecimal(double) takes the exact binary value, and 336.5
     * is exact, so it rounds up.
     */
    public static void main(String[] args) {
        int value = 3365;
        double tempValue = value * 1.0 / 10;
        System.out.println(tempValue);
        BigDecimal bigD = new BigDecimal(tempValue);
        tempValue = bigD.setScale(0, RoundingMode.HALF_UP).doubleValue();
        System.out.println(tempValue);
        bigD = new BigDecimal(tempValue * 1.0 / 10);
        tempValue = bigD.setScale(1, RoundingMode.HALF_UP).doubleValue();
        System.out.println(tempValue);
    }
}
