/*
 * Sends the old and new password as oldpwd and newpwd to the url the caller passes; the map is
 * filled once in the constructor and returned by getParams without copying.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordRequest extends BaseRequest {
    private Map<String, String> params = new HashMap<>();

    public ChangePasswordRequest(String url, String oldpwd, String newpwd, ApiCallbacks.ResultCallback<JSONObject> callback) {
        super(url, callback);
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
