/*
 * Carries an error message string and an integer code.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class ErrorEntity {
    public String MSG;
    public int CODE;
}
