/*
 * Wraps a status code and a JSON payload for measurement results, adding TYPE and MODEL keys to
 * that payload. The payload is taken as given, built by serializing an object through JSONUtil and
 * parsing the text back, or starts empty. toJSONObject wraps status and payload under STATUS and
 * DATA.
 */
package vinno.sportinspect.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureResultUtils {

    public int STATUS = -1;
    public JSONObject DATA;

    /**
     * The given object is changed in place. Any existing TYPE or MODEL keys in it are overwritten.
     */
    public MeasureResultUtils(int status, String type, String model, JSONObject data) {
        STATUS = status;
        DATA = data;

        try {
            DATA.put("TYPE", type);
            DATA.put("MODEL", model);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * data must not be null, and it must serialize to a JSON object text. Parse failures are
     * rethrown unchecked.
     */
    public <T> MeasureResultUtils(int status, String type, String model, T data) {
        STATUS = status;
        String json = JSONUtil.Serializable(data, data.getClass());
        try {
            DATA = new JSONObject(json);
            DATA.put("TYPE", type);
            DATA.put("MODEL", model);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public MeasureResultUtils(int status, String type, String model) {
        STATUS = status;
        DATA = new JSONObject();
        try {
            DATA.put("TYPE", type);
            DATA.put("MODEL", model);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serializes the whole instance through JSONUtil, unlike toJSONObject, which builds the
     * wrapper by hand.
     */
    public String toJSONString() {
        return JSONUtil.Serializable(this);
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("STATUS", STATUS);
            object.put("DATA", DATA);
        } catch (JSONException e) {
        } catch (Throwable e) {
        }
        return object;
    }
}
