/*
 * String command keys for Bluetooth search, connect, disconnect and connection state (BLE and
 * classic), and for SpO2, blood-pressure and twelve-lead ECG actions. Each value equals its field
 * name.
 */
package vinno.sportinspect.config;

/**
 * Because every value equals its field name, a key is recognized by its string content.
 */
public class RequestConstant {

    //蓝牙搜索
    public static final String SEARCH_START = "SEARCH_START";
    //蓝牙搜索（经典蓝牙）
    public static final String SEARCH_START_BT = "SEARCH_START_BT";
    //停止蓝牙搜索
    public static final String SEARCH_STOP = "SEARCH_STOP";

    //连接蓝牙
    public static final String BLUETOOTH_CONNECT = "BLUETOOTH_CONNECT";

    //断开蓝牙连接
    public static final String BLE_DISCONNECT = "BLE_DISCONNECT";
    //蓝牙连接状态
    public static final String BLE_IS_CONNECTED = "BLE_IS_CONNECTED";
    //断开蓝牙连接（经典蓝牙）
    public static final String BT_DISCONNECT = "BT_DISCONNECT";
    //蓝牙连接状态（经典蓝牙）
    public static final String BT_IS_CONNECTED = "BT_IS_CONNECTED";
    //血氧自动上传测量数据指令
    public static final String AUTO_TEST = "AUTO_TEST";
    //开始血压测量
    public static final String START_NIBP = "START_NIBP";
    //停止血压测量
    public static final String STOP_NIBP = "STOP_NIBP";
    //血压最近一次测量结果
    public static final String RESULT_NIBP = "RESULT_NIBP";
    //存储
    public static final String SAVE_TWELVE_ECG_RESULT = "SAVE_TWELVE_ECG_RESULT";
    //取消存储
    public static final String CANCEL_SAVE_TWELVE_ECG_RESULT = "CANCEL_SAVE_TWELVE_ECG_RESULT";
    //解析
    public static final String PARSE_TWELVE_ECG_RESULT = "PARSE_TWELVE_ECG_RESULT";
}
