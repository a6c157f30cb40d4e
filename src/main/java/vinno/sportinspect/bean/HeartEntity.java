/*
 * Holds a waveform as a list of shorts, an int heart rate and analysis strings.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HeartEntity {
    //波形
    public ArrayList<Short> POINT = new ArrayList<>();
    public int HR = 0;//心率

    public ArrayList<String> ANALYSIS = new ArrayList<>();
}
