/*
 * Callback through which VinnnoVnoteSdk.request delivers its results, search events and errors as
 * JSONObjects.
 */
package vinno.sportinspect.minterface;

import org.json.JSONObject;

public interface OnGlobalResultListener {
    void onResult(JSONObject jsonObject);

}
