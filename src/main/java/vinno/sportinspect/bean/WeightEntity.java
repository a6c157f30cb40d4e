/*
 * Holds a single double weight reading in the WEIGHT field.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class WeightEntity {
    public double WEIGHT;//体重
}
