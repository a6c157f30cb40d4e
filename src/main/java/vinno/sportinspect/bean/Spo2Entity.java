/*
 * Holds an integer waveform list plus SPO2 and PULSE readings as ints.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Spo2Entity {
    //波形
    public ArrayList<Integer> POINT = new ArrayList<>();
    public int SPO2;//血氧
    public int PULSE;//脉率
}
