package vinno.sportinspect.bean;

import androidx.annotation.Keep;

/**
 * energy runs 0 to 8 (0x08); isVoice and unit take 0 or 1; currentUser takes 1 or 2.
 */
@Keep
public class NibpSystemInfo {

    public String numberSn;
    //数据存储个数
    public int user1_offline_data_count;
    public int user2_offline_data_count;
    //电量
    public int energy;// 电池电量（0~0x08）
    public int isVoice;//启用声音（0~1）
    public int unit;// 单位：0 mmgh 1kPa
    public int currentUser;//当前用户1~2
    //硬件版本号
    public String hwVersionName;
    //软件版本号
    public String swVersionName;



}
