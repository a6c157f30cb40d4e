/*
 * Holds a single double temperature reading in the TEMP field.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class TempEntity {
    public double TEMP;//体温
}
