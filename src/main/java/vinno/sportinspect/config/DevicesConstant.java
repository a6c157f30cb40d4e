/*
 * Builds one shared, ordered catalog of the measuring devices the program knows about. The catalog
 * is a static list that is filled once, when the class is first initialized. Each of its 29
 * entries pairs a type name from EnumDeviceTypes and a connection kind from EnumDevicesType with
 * string keys, display labels and an icon name. Entries with the same first number sit next to
 * each other, so a walk over the list meets each group's entries together.
 */
package vinno.sportinspect.config;

import java.util.LinkedList;

import vinno.sportinspect.bean.Device;
import vinno.sportinspect.enums.EnumDeviceTypes;
import vinno.sportinspect.enums.EnumDevicesType;

/**
 * Has no instance state; the catalog is built in the field initializer rather than in any method.
 */
public class DevicesConstant {

    /**
     * 设备mac与设备信息
     */
    public static final LinkedList<Device> deviceMaps = new LinkedList<Device>() {
        {
            // The outer braces create an anonymous LinkedList subclass whose instance initializer
            // runs these add calls top to bottom, so list order is source order. The field is
            // final but the list is not, so an add or remove by any caller is seen everywhere. The
            // indurated entries pass empty sixth, seventh and eighth arguments.
            add(new Device(1, EnumDeviceTypes.HEART.typeName(), "xm3000-heart", "心电", "心电", "", "", "", true, "心电测量", "heart", true, EnumDevicesType.indurated.value()));//心电
            add(new Device(2, EnumDeviceTypes.SPO2.typeName(), "xm3000-spo2", "血氧", "血氧", "", "", "", true, "血氧测量", "icon_spo2", false, EnumDevicesType.indurated.value()));//血氧
            // Same SPO2 type and first number as the entry above, but over BLE and with non-empty
            // seventh and eighth arguments.
            add(new Device(2, EnumDeviceTypes.SPO2.typeName(), "AOJ-70B", "血氧", "血氧(奥极)", "00:00:00:00:00:00", "AOJ-70B", "Spo2ByAOJ70B", true, "血氧测量", "icon_spo2", true, EnumDevicesType.BLE.value()));//血氧
            add(new Device(3, EnumDeviceTypes.NIBP.typeName(), "xm3000-pressure", "血压", "血压", "", "", "", true, "血压测量", "xueyaceliang", false, EnumDevicesType.indurated.value()));//血压
            add(new Device(3, EnumDeviceTypes.NIBP.typeName(), "AOJ-30B", "血压", "血压(奥极)", "00:00:00:00:00:00", "AOJ-30B", "NibpByAOJ30B", true, "血压测量", "xueyaceliang", true, EnumDevicesType.BLE.value()));//血压
            // This entry and the BP700B one share the eighth argument NibpByBP750X and differ in
            // the third and seventh arguments.
            add(new Device(3, EnumDeviceTypes.NIBP.typeName(), "BP750X_pressure", "血压", "血压(威宝龙)", "00:00:00:00:00:00", "750X-", "NibpByBP750X", true, "血压测量", "xueyaceliang", false, EnumDevicesType.BLE.value()));//血压
            add(new Device(3, EnumDeviceTypes.NIBP.typeName(), "BP700B", "血压", "血压(威宝龙)", "00:00:00:00:00:00", "700B-00150307", "NibpByBP750X", true, "血压测量", "xueyaceliang", false, EnumDevicesType.BLE.value()));//血压
            add(new Device(3, EnumDeviceTypes.NIBP.typeName(), "YE620C", "血压", "血压(鱼跃)", "00:00:00:00:00:00", "YE620C", "NibpByYE620C", true, "血压测量", "xueyaceliang", false, EnumDevicesType.BLE.value()));//血压

            // Group 4 holds three BLE entries, each with its own seventh and eighth values.
            add(new Device(4, EnumDeviceTypes.TEMP.typeName(), "DT-8836", "体温计", "体温计(家测宝)", "00:00:00:00:00:00", "IR Thermo", "TempByDT", true, "额温枪", "temp", false, EnumDevicesType.BLE.value()));//体温
            add(new Device(4, EnumDeviceTypes.TEMP.typeName(), "YHW-6", "体温计", "体温计(鱼跃)", "00:00:00:00:00:00", "Yuwell", "TempByYuwell", true, "额温枪", "temp", true, EnumDevicesType.BLE.value()));//体温
            add(new Device(4, EnumDeviceTypes.TEMP.typeName(), "AOJ-20A", "体温计", "体温计(奥极)", "00:00:00:00:00:00", "AOJ-20A", "TempByAOJ20A", true, "额温枪", "temp", false, EnumDevicesType.BLE.value()));//体温

            add(new Device(5, EnumDeviceTypes.WEIGHT.typeName(), "FSC-351BF-WEIGHT", "体重秤", "体重秤(FSC-351BF)", "00:00:00:00:00:00", "FSC-351BF", "WeightDialogByFSC351BF", true, "体重秤", "bmi", false, EnumDevicesType.BLE.value()));//体重
            // Reuses the eighth argument WeightDialogByFSC351BF from the entry above; only the
            // third, fifth and seventh arguments differ.
            add(new Device(5, EnumDeviceTypes.WEIGHT.typeName(), "BS-9207", "体重秤", "体重秤(BS-9207)", "00:00:00:00:00:00", "BS-9207", "WeightDialogByFSC351BF", true, "体重秤", "bmi", false, EnumDevicesType.BLE.value()));//体重
            add(new Device(5, EnumDeviceTypes.WEIGHT.typeName(), "CF398BLE", "体重秤", "体重秤(CF398BLE)", "00:00:00:00:00:00", "Health", "WeightEHome", true, "体重秤", "bmi", true, EnumDevicesType.BLE.value()));//体重

            // Its seventh argument FSC-351BF equals that of the FSC-351BF-WEIGHT entry, so a
            // WEIGHT entry and a FAT entry carry the same value there; their third arguments stay
            // distinct through the -WEIGHT suffix.
            add(new Device(6, EnumDeviceTypes.FAT.typeName(), "FSC-351BF", "体脂秤", "体脂秤(FSC-351BF)", "00:00:00:00:00:00", "FSC-351BF", "FatDialogByFSC351BF", true, "体脂秤", "bmi", false, EnumDevicesType.BLE.value()));//体脂

            add(new Device(7, EnumDeviceTypes.SUGAR.typeName(), "i-sens630", "血糖仪", "血糖仪(isens)", "00:00:00:00:00:00", "F038", "BoolSugarIsens", true, "血糖", "yuwell", true, EnumDevicesType.BLE.value()));//血糖
            add(new Device(7, EnumDeviceTypes.SUGAR.typeName(), "VGM04", "血糖仪", "血糖仪(微策)", "00:00:00:00:00:00", "BLE-Vivachek", "BoolSugarVivachek", true, "血糖", "yuwell", false, EnumDevicesType.BLE.value()));//血糖
            // Shares the eighth argument BoolSugarVivachek with VGM04 but has a different seventh
            // argument.
            add(new Device(7, EnumDeviceTypes.SUGAR.typeName(), "VGM55", "血糖仪", "血糖仪(好糖)", "00:00:00:00:00:00", "BLE_GLUCOWELL", "BoolSugarVivachek", true, "血糖", "yuwell", false, EnumDevicesType.BLE.value()));//血糖
            // Kept in group 7 with the SUGAR type even though its labels differ from the other
            // group 7 entries.
            add(new Device(7, EnumDeviceTypes.SUGAR.typeName(), "BK6-20MD", "三合一", "三合一(百捷)", "00:00:00:00:00:00", "BeneCheck", "BoolSugarBeneCheck", true, "三合一", "yuwell", false, EnumDevicesType.BLE.value()));//三合一

            // A manual entry: the sixth and seventh arguments are empty and only the eighth is
            // set.
            add(new Device(8, EnumDeviceTypes.WAIST.typeName(), "waist", "腰围尺", "腰围尺", "", "", "WaistToHipDialog", true, "腰臀比", "yaotunbi", true, EnumDevicesType.manual.value()));//腰围

            add(new Device(9, EnumDeviceTypes.LUNG.typeName(), "SP80B", "肺活仪", "肺活仪(SP80B)", "00:00:00:00:00:00", "PULMO80B", "LungByContec", true, "肺活仪", "lung", false, EnumDevicesType.BLE.value()));//肺活

            // This entry and Ui-1 are identical except for the third argument and the fifth label.
            add(new Device(10, EnumDeviceTypes.URINE.typeName(), "Ui-10C", "尿液分析仪", "尿液分析(Ui-10C)", "00:00:00:00:00:00", "BLE-EMP-Ui", "UrineByUi", true, "尿液分析", "urine", false, EnumDevicesType.BLE.value()));
            add(new Device(10, EnumDeviceTypes.URINE.typeName(), "Ui-1", "尿液分析仪", "尿液分析(Ui-1)", "00:00:00:00:00:00", "BLE-EMP-Ui", "UrineByUi", true, "尿液分析", "urine", false, EnumDevicesType.BLE.value()));
            add(new Device(10, EnumDeviceTypes.URINE.typeName(), "BC401BT", "尿液分析仪", "尿液分析(BT401)", "00:00:00:00:00:00", "BC01", "UrineByBC401BT", true, "尿液分析", "urine", false, EnumDevicesType.BLE.value()));

            // A jump entry: the sixth and seventh arguments are empty, like the manual one.
            add(new Device(11, EnumDeviceTypes.TWELVEHEART.typeName(), "pe1204", "十二导心电", "十二导心电(华清心仪)", "", "", "UrineBC401BTDialog", true, "十二导心电", "heart", false, EnumDevicesType.jump.value()));//十二导心电
            // The only entry in the list that uses EnumDevicesType.BT.
            add(new Device(11, EnumDeviceTypes.TWELVEHEART.typeName(), "ECGWS12", "十二导心电", "十二导心电(康泰)", "00:00:00:00:00:00", "ECGWS12", "HeartByECGWS12", true, "十二导心电", "heart", false, EnumDevicesType.BT.value()));//十二导心电
            // Uses first number 11 with the ONEHEART type, and its seventh argument "750X-"
            // matches the BP750X_pressure entry.
            add(new Device(11, EnumDeviceTypes.ONEHEART.typeName(), "BP750X-heart", "单导心电", "单导心电(威宝龙)", "00:00:00:00:00:00", "750X-", "HeartByBP750X", true, "单导心电", "heart", false, EnumDevicesType.BLE.value()));//单导心电

            // The only BLE entry whose seventh argument is empty.
            add(new Device(12, EnumDeviceTypes.BLOODFAT.typeName(), "xuezhi", "血脂", "血脂(三诺)", "00:00:00:00:00:00", "", "UrineBC401BTDialog", true, "血脂", "bloodfat", false, EnumDevicesType.BLE.value()));//血脂(三诺)

            add(new Device(13, EnumDeviceTypes.ICREADER.typeName(), "iDR211-L2", "人证阅读器", "人证阅读器(精伦)", "00:00:00:00:00:00", "iDR2", "ICReaderByIDR211", true, "人证阅读器", "bloodfat", false, EnumDevicesType.BLE.value()));//人证
        }
    };


    /**
     * The body is empty, so running the class only triggers class initialization, which builds the
     * catalog.
     */
    public static void main(String[] args) {
    }
}
