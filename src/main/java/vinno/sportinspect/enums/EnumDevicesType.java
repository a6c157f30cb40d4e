package vinno.sportinspect.enums;

/**
 * 检测设备接入方式 枚举
 */

public enum EnumDevicesType {
    /**
     * value is not the ordinal: jump is -1 and jumpBle is 4, so store value(), not ordinal().
     */
    indurated(0), //夹硬式检测
    manual(1),//手动录入
    BLE(2),//带有ble的设备
    serialPort(3),//串口设备
    jump(-1),//跳过不录入
    jumpBle(4),
    BT(5) ;//经典蓝牙
    int value;

    EnumDevicesType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
