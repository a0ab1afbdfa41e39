/*
 * Calls user/bind_status with no parameters of its own; response parsing is whatever BaseRequest
 * does by default.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.BaseRequest;

import org.json.JSONObject;

public class BindStatusRequest extends BaseRequest {

    public BindStatusRequest(ApiCallbacks.ResultCallback<JSONObject> callback) {
        super(ApiUrls.getUrl("user/bind_status"), callback);
    }
}
