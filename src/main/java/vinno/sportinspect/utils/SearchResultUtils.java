/*
 * Wraps a status code and a JSON payload for search results, with no TYPE or MODEL keys added. The
 * payload comes as given, from a serialized object, or is absent.
 */
package vinno.sportinspect.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultUtils {

    public int STATUS = -1;
    public JSONObject DATA;

    public SearchResultUtils(int status, JSONObject data) {
        STATUS = status;
        DATA = data;
    }

    /**
     * data must not be null and must serialize to a JSON object text.
     */
    public <T> SearchResultUtils(int status, T data) {
        STATUS = status;
        String json = JSONUtil.Serializable(data, data.getClass());
        try {
            DATA = new JSONObject(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * DATA stays null here. org.json's put removes a key given a null value, so toJSONObject then
     * holds only STATUS.
     */
    public SearchResultUtils(int status) {
        STATUS = status;
    }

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
