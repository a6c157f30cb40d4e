/*
 * Plain holder of three double readings named for sugar, cholesterol and uric acid.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class BoolSugarEntity {
    public double SUGAR_VALUE;
    public double CHOLESTEROL_VALUE;
    public double URIC_ACID_VALUE;
}
