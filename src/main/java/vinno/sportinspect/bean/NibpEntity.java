/*
 * Holds five int readings: SSY, SZY, PULSE, inflation PRESSURE and PULSE_STATUS.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class NibpEntity {
    public int SSY;
    public int SZY;
    public int PULSE;
    public int PRESSURE;//充气气压
    public int PULSE_STATUS;
}
