package vinno.sportinspect.bean;

import androidx.annotation.Keep;

/**
 * What every found device reports beside its own fields: the device type and the model name.
 */
@Keep
public class BasicDevice {

    String TYPE;

    String MODEL;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }
}
