/*
 * Public entry point of the SDK: a lazily created singleton that routes JSON requests onto the
 * BaseSdk search, connection and operation methods. A caller registers an OnGlobalResultListener,
 * then calls request with a JSONObject holding ACTION and optionally MODEL, TYPE and SCAN_TIMEOUT.
 * Results, including permission and parameter errors, come back through that listener. An action
 * not recognized by name but carrying a MODEL goes to operation with the whole params object.
 */
package vinno.sportinspect.sdk;

import android.app.Application;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vinno.sportinspect.config.StatusConstant;
import vinno.sportinspect.minterface.OnGlobalResultListener;
import vinno.sportinspect.utils.MeasureResultUtils;
import vinno.sportinspect.utils.SearchResultUtils;
import vinno.sportinspect.utils.log.LogUtil;

/**
 * 常规蓝牙工具类  *
 */
public class VinnnoVnoteSdk extends BaseSdk {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static VinnnoVnoteSdk instance = null;

    /**
     * The lock is taken only while the instance is still null, and the second check inside it
     * stops two threads from each creating one.
     */
    public static VinnnoVnoteSdk getInstance() {
        if (instance == null) {
            synchronized (VinnnoVnoteSdk.class) {
                if (instance == null) {
                    instance = new VinnnoVnoteSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Null before init and after destroyAll.
     */
    public Application getContext() {
        return context;
    }

    /**
     * Receives the results of request; each setOnGlobalResultListener call replaces it.
     */
    public OnGlobalResultListener onGlobalResultListener;

    public void setOnGlobalResultListener(OnGlobalResultListener onGlobalResultListener) {
        this.onGlobalResultListener = onGlobalResultListener;
    }

    /**
     * Permissions are checked first, then ACTION must be non-empty. Search and stop actions need
     * no MODEL, while disconnect, connection check and AUTO_TEST need one; missing keys read as
     * empty strings. For example {"ACTION":"SEARCH_START","TYPE":"X"} scans type X with the
     * default 10000 ms timeout.
     */
    public void request(JSONObject params) {
        if (onGlobalResultListener == null) {
            // No listener registered, so the result cannot be delivered
            return;
        }
        JSONObject checkRes = checkPermission();

        if (checkRes != null) {
            onGlobalResultListener.onResult(checkRes);
            return;
        }
        try {
            String action = params.has("ACTION") ? params.getString("ACTION") : "";
            String model = params.has("MODEL") ? params.getString("MODEL") : "";
            String type = params.has("TYPE") ? params.getString("TYPE") : "";
            LogUtil.d("当前测试：" + action);
            LogUtil.d("当前测试：" + model);
            LogUtil.d("当前测试：" + type);
            // A SCAN_TIMEOUT that cannot be read as an int throws JSONException, which is rethrown
            // below as RuntimeException.
            int SCAN_TIMEOUT = params.has("SCAN_TIMEOUT") ? params.getInt("SCAN_TIMEOUT") : ScanTimeOut;
            if (StringUtils.isEmpty(action)) {
                onGlobalResultListener.onResult(new SearchResultUtils(StatusConstant.PARAMS_ERROR).toJSONObject());
                return;
            }
            if (action.equals("SEARCH_START")) {
                startSearch(type, SCAN_TIMEOUT, (jsonObject) -> {
                    LogUtil.d("当前测试：" + type);
                    LogUtil.d("当前测试：" + SCAN_TIMEOUT);
                    LogUtil.d("当前测试：" + jsonObject);
                    onGlobalResultListener.onResult(jsonObject);
                });
                return;
            }
            if (action.equals("SEARCH_START_BT")) {
                startSearchBT(type, SCAN_TIMEOUT, (jsonObject) -> {
                    onGlobalResultListener.onResult(jsonObject);
                });
                return;
            }
            // SEARCH_STOP sends no result to the listener.
            if (action.equals("SEARCH_STOP")) {
                stopSearch();
                return;
            }
            // No result is sent here; the handler is disconnected and dropped from the cache.
            if (action.equals("BLE_DISCONNECT") || action.equals("BT_DISCONNECT")) {
                if (StringUtils.isEmpty(model)) {
                    onGlobalResultListener.onResult(new SearchResultUtils(StatusConstant.PARAMS_ERROR).toJSONObject());
                    return;
                }
                disConnectDevice(model);
                return;
            }
            if (action.equals("BLE_IS_CONNECTED") || action.equals("BT_IS_CONNECTED")) {
                if (StringUtils.isEmpty(model)) {
                    onGlobalResultListener.onResult(new SearchResultUtils(StatusConstant.PARAMS_ERROR).toJSONObject());
                    return;
                }
                // Replies BLE_CONNECT_SUCCESS or BLE_DISCONNECT with the model, judged only by the
                // cached handler.
                onGlobalResultListener.onResult(new MeasureResultUtils(isConnected(model) ? StatusConstant.BLE_CONNECT_SUCCESS : StatusConstant.BLE_DISCONNECT, "", model).toJSONObject());
                return;
            }
            if (action.equals("AUTO_TEST")) {
                if (StringUtils.isEmpty(model)) {
                    onGlobalResultListener.onResult(new SearchResultUtils(StatusConstant.PARAMS_ERROR).toJSONObject());
                    return;
                }
                autoTest(model);
                return;
            }
            // Any other action, unknown names included, reaches operation when MODEL is set, and
            // the device handler decides what the action means.
            if (!StringUtils.isEmpty(model)) {
                operation(action, model, params, (jsonObject) -> {
                    onGlobalResultListener.onResult(jsonObject);
                });
                return;
            }
            // Reached only when the action is unrecognized and MODEL is empty.
            onGlobalResultListener.onResult(new SearchResultUtils(StatusConstant.PARAMS_ERROR).toJSONObject());
            return;

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }
}
