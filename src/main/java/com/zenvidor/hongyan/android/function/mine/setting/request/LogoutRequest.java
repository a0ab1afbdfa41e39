/*
 * Calls the account logout endpoint and hands the callback the data field as a string.
 */
package com.zenvidor.hongyan.android.function.mine.setting.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

public class LogoutRequest extends BaseRequest {

    public LogoutRequest(ApiCallbacks.ResultCallback<String> callback) {
        super(ApiUrls.getAccountUrl("logout"), callback);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        // optString yields an empty string when data is missing.
        return response.optString("data");
    }
}
