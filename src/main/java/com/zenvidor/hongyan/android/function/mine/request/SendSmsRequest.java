/*
 * Posts one mobile value to whatever url the caller supplies, using the map filled in the
 * constructor; the callback is typed for a JSONObject.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SendSmsRequest extends BaseRequest {
    private Map<String, String> params = new HashMap<>();

    public SendSmsRequest(String url, String mobile, ApiCallbacks.ResultCallback<JSONObject> callback) {
        super(url, callback);
        params.put("mobile", mobile);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
