/*
 * Callback receiving search events as JSONObjects; startSearch and startSearchBT report start,
 * discovery, completion and errors through it.
 */
package vinno.sportinspect.minterface;

import org.json.JSONObject;

public interface OnBleSearchResultListener {
    void  onSearchResult(JSONObject jsonObject);

}
