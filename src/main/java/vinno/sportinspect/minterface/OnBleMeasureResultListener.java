/*
 * Single-method callback that receives a result as a JSONObject; operation forwards device handler
 * results through it.
 */
package vinno.sportinspect.minterface;

import org.json.JSONObject;

public interface OnBleMeasureResultListener {
    void  onMeasureResult(JSONObject jsonObject);

}
