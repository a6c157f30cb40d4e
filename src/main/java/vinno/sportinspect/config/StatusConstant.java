/*
 * Integer status codes reported by the Bluetooth layer. Hex codes 0x58 to 0x77 (88 to 119) run
 * without gaps and cover missing permissions, setup errors, connection and scan progress,
 * reflection failures, command dispatch and classic pairing. Measurement results use decimal
 * blocks by hundreds: 1000 temperature, 1100 weight, 1200 sugar, uric acid and cholesterol, 1300
 * lung, 1400 urine, 1500 remote command replies, 1600 SpO2, 1700 heart, 1800 card reader and 1900
 * twelve-lead ECG.
 */
package vinno.sportinspect.config;

/**
 * The hex codes stay below 1000, so they never collide with the decimal measurement codes, and no
 * two fields share a value. The fields are static but not final, so an assignment anywhere changes
 * the code for every reader. BLE_DISCONNECT here is an int, unlike the string of the same name in
 * RequestConstant.
 */
public class StatusConstant {
    /**
     * 权限未注册
     */
    public static int NO_PERMISSION_BLUETOOTH = 0x58;
    //权限未注册
    public static int NO_PERMISSION_BLUETOOTH_ADMIN = 0x59;
    //权限未注册
    public static int NO_PERMISSION_ACCESS_FINE_LOCATION = 0x5a;
    //权限未注册
    public static int NO_PERMISSION_ACCESS_COARSE_LOCATION = 0x5b;
    //权限未注册， android 12
    public static int NO_PERMISSION_BLUETOOTH_SCAN = 0x5c;
    //权限未注册， android 12
    public static int NO_PERMISSION_BLUETOOTH_ADVERTISE = 0x5d;
    //权限未注册， android 12
    public static int NO_PERMISSION_BLUETOOTH_CONNECT = 0x5e;
    //没有注册初始化接口
    public static int NO_REGISTER_INTERFACE = 0x5f;

    //参数不合法
    public static int PARAMS_ERROR = 0x60;

    //无法支持蓝牙
    public static int BLE_NO_SUPPORT = 0x61;

    //蓝牙未开启
    public static int BLE_NO_OPEN = 0x62;
    //连接中
    public static int BLE_CONNECTING = 0x63;
    //连接成功
    public static int BLE_CONNECT_SUCCESS = 0x64;
    //连接失败
    public static int BLE_CONNECT_FAIL = 0x65;
    //失去蓝牙连接
    public static int BLE_DISCONNECT = 0x66;
    //未找到指定设备
    public static int BLE_NOTFOUND = 0x67;
    //搜索到的外设
    public static int BLE_Discovery = 0x68;
    //搜索开启
    public static int BLE_SEARCH_START = 0x69;
    //搜索完毕
    public static int BLE_SEARCH_COMPLETE = 0x6a;

    //注册监听失败
    public static int BLE_REGISTER_NOTIFY_FAIL = 0x6b;
    //未绑定
    public static int BLE_NO_BOUND = 0x6c;
    //检查有效
    public static int BLE_VALID = 0x6d;
    //支持方法
    public static int BLE_SUPPORT_FUNCTION = 0x6e;
    //传入参数不合法或者反射命令不合法
    public static int BLE_IllegalAccessException = 0x6f;
    //方法调用内部异常
    public static int BLE_InvocationTargetException = 0x70;
    //没有反射的支持的方法
    public static int BLE_SUPPORT_METHOD = 0x71;

    //响应远程命令，指令已发送成功
    public static int BLE_ACTION_CMD_SEND_SUCC = 0x72;
    //响应远程命令，指令已发送失败
    public static int BLE_ACTION_CMD_SEND_ERR = 0x73;
    //响应远程命令，如果命令不合法的情况下回调该状态
    public static int BLE_ACTION_CMD_CHECK_FAIL = 0x74;

    /**
     * 经典蓝牙配对中
     */
    public static int BT_BOUNDING = 0x75;
    /**
     * 经典蓝牙配对成功
     */
    public static int BT_BOUND_SUCCESS = 0x76;
    /**
     * 经典蓝牙配对失败
     */
    public static int BT_BOUND_FAIL = 0x77;

    //测量体温成功
    public static int BLE_MEASURE_TEMP_SUCCESS = 1000;
    //测量体温失败
    public static int BLE_MEASURE_TEMP_FAIL = 1001;
    //体温过低
    public static int BLE_MEASURE_TEMP_LOW = 1002;
    //体温过高
    public static int BLE_MEASURE_TEMP_HEIGHT = 1003;
    //测量体重成功
    public static int BLE_MEASURE_WEIGHT_SUCCESS = 1100;
    //测量体重失败
    public static int BLE_MEASURE_WEIGHT_FAIL = 1101;
    //测量血糖成功
    public static int BLE_MEASURE_SUGAR_SUCCESS = 1200;
    //测量血糖失败
    public static int BLE_MEASURE_SUGAR_FAIL = 1201;

    //测量尿酸成功
    public static int BLE_MEASURE_URIC_ACID_SUCCESS = 1202;
    //测量尿酸失败
    public static int BLE_MEASURE_URIC_ACID_FAIL = 1203;

    //测量胆固醇成功
    public static int BLE_MEASURE_CHOLESTEROL_SUCCESS = 1204;
    //测量胆固醇失败
    public static int BLE_MEASURE_CHOLESTEROL_FAIL = 1205;

    //未找到历史数据
    public static int BLE_MEASURE_NO_DATA = 1206;
    //血糖上传预警值，表秤将血糖测量数据上传时，需要提示患者历史数据超过了预警值
    public static int BLE_MEASURE_SUGAR_WARN = 1207;
    //血糖上传预警值，表秤将血糖测量状态
    public static int BLE_MEASURE_SUGAR_STATUS = 1208;

    // 肺活测量结果
    public static int BLE_MEASURE_LUNG_SUCCESS = 1300;
    //肺活测量失败
    public static int BLE_MEASURE_LUNG_FAIL = 1301;
    //未找到历史数据
    public static int BLE_NODATA_MEASURE_LUNG = 1302;

    //测量尿液成功
    public static int BLE_MEASURE_URINE_SUCCESS = 1400;
    //测量尿液失败
    public static int BLE_MEASURE_URINE_FAIL = 1401;
    //未找到历史数据
    public static int BLE_NODATA_MEASURE_URINE = 1402;

    //响应远程命令，指令在目标设备执行成功
    public static int BLE_ACTION_CMD_SUCCESS = 1500;
    //响应远程命令，目标设备正忙，请稍后重试
    public static int BLE_ACTION_CMD_BUSY = 1501;
    //响应远程命令，指令无效，不知道是啥指令
    public static int BLE_ACTION_CMD_INVALID = 1502;
    //响应远程命令，系统信息
    public static int BLE_ACTION_CMD_SYSTEM_INFO = 1503;
    //响应远程命令，运行时数据
    public static int BLE_ACTION_CMD_RUNTIME_DATA = 1504;
    //响应远程命令，测量数据
    public static int BLE_ACTION_CMD_MEASURE_DATA = 1505;
    //响应远程命令，返回测量异常
    public static int BLE_ACTION_CMD_MEASURE_ERR = 1506;
    //响应远程命令，返回删除成功
    public static int BLE_ACTION_CMD_DEL_SUCCESS = 1507;
    //响应远程命令，返回未找到SN
    public static int BLE_ACTION_CMD_NOMUMBER_SN = 1508;
    //响应远程命令，返回已找到SN
    public static int BLE_ACTION_CMD_MUMBER_SN = 1509;
    //未找到历史数据
    public static int BLE_ACTION_CMD_NO_NIBP_DATA = 1510;

    //血氧耦合成功，血氧测量值
    public static int BLE_MEASURE_SPO2_VALUE = 1600;
    //血氧耦合成功，脉搏值，绿色光测量数据
    public static int BLE_MEASURE_SPO2_WAVE = 1601;
    //血氧耦合成功，血氧探头已脱落
    public static int BLE_SPO2_PROBE_OFF = 1602;

    //连接心电失败
    public static int BLE_CONNECT_HEART_FAIL = 1700;
    //心电检测到手指脱落，无法根据脉搏波计算出心率
    public static int BLE_HEART_FALL = 1701;
    //心电测量，心率值
    public static int BLE_MEASURE_HEART_VALUE = 1702;
    //心电测量结果
    public static int BLE_MEASURE_HEART_RESULT = 1703;
    //噪声状态
    public static int BLE_MEASURE_NOISE = 1704;

    //读卡失败，请通过message查看报错信息
    public static int BLE_ICREADER_FAIL = 1800;
    //读卡成功，
    public static int BLE_ICREADER_SUCCESS = 1801;

    //十二导心电测量测量值
    public static int BT_MEASURE_HEART_TWELVE_VALUE = 1900;
    //十二导心电测量结果
    public static int BT_MEASURE_HEART_TWELVE_RESULT = 1901;
    //十二导心电测量开始测量，进入采集
    public static int BT_MEASURE_HEART_TWELVE_START_SAVE_RESULT = 1902;
    //十二导心电测量开始测量并采集完毕
    public static int BT_MEASURE_HEART_TWELVE_START_SAVE_RESULT_SUCCESS = 1903;
    //十二导心电测量开始测量，未稳定
    public static int BT_MEASURE_HEART_TWELVE_START_SAVE_RESULT_PROGRESS = 1904;

    //十二导稳定
    public static int BT_MEASURE_HEART_TWELVE_STABLE = 1905;
    //诊断结论
    public static int BT_MEASURE_HEART_TWELVE_RESULT_CONCLUSION = 1906;

    //十二导脱落
    public static int BT_MEASURE_HEART_TWELVE_LEADOFF = 1907;
}
