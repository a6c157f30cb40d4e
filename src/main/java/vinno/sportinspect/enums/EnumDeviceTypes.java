package vinno.sportinspect.enums;

public enum EnumDeviceTypes {
    HEART("heart"), //心电
    SPO2("spo2"),//血氧
    NIBP("nibp"),//血压
    TEMP("temp"),//体温
    WEIGHT("weight"),//体重
    SUGAR("sugar"),//血糖
    LUNG("lung"),//肺功能
    FAT("fat"),//体脂肪
    WAIST("waist"),//腰围
    TWELVEHEART("twelveheart"),//十二导联
    /**
     * Shares "heart" with HEART, so a lookup by typeName cannot tell the two apart.
     */
    ONEHEART("heart"),//单导
    BLOODFAT("bloodfat"),//血脂
    ICREADER("ic_reader"),//读卡器
    URINE("urine");//尿常规
    String typeName;//检测设备类型名称

    EnumDeviceTypes(String typeName) {
        this.typeName = typeName;
    }

    public String typeName() {
        return this.typeName;
    }
}
