/*
 * Shared state for a twelve-lead reading: a lock-free concurrent queue of short samples that one
 * thread can fill while another drains it, the heart rate, an in-progress flag, the latest
 * conclusion and lead-off text.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 十二导心电的返回实体类，用于图表的数据存放和报告的相关计算
 */
@Keep
public class TwelveHeartEntity {
    //波形
    public ConcurrentLinkedQueue<Short> POINT = new ConcurrentLinkedQueue<>();
    public int HR = 0;//心率
    public boolean CURRENTOPERATION = false;//当前是否处于操作中
    /**
     * Stays null until a conclusion is assigned, so readers must check it first.
     */
    public TwelveHeartResultEntity RESULTCONCLUSION = null;//当前结论
    public String LEADOFF = ""; //导联线断开信息
}
