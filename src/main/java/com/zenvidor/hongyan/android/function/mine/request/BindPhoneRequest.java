/*
 * Sends phone binding values to a caller-supplied url; all five are put in the map at
 * construction, with bind converted to its decimal string.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneRequest extends BaseRequest {
    /**
     * getParams returns this map itself, not a copy.
     */
    private Map<String, String> params = new HashMap<>();

    public BindPhoneRequest(String url, String type, String mobile, String code, String password, int bind, ApiCallbacks.ResultCallback<JSONObject> callback) {
        super(url, callback);
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        // For example bind 1 is sent as "1".
        params.put("bind", String.valueOf(bind));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
