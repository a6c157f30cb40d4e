/*
 * Name/value pair that the KeysValues() methods build to pair each field name with its value.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class ResultEntity {
    public String key;
    public Object value;

    /**
     * Leaves both key and value null.
     */
    public  ResultEntity(){

    }
    public ResultEntity(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
